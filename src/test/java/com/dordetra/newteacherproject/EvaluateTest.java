/*
 * Evaluates from the work tab: first one student of a class on the child screen, then every
 * student of the classes at once through the quick evaluation, each confirmed in the evaluation
 * dialog. Results are checked in the stub server's evaluations table by text made unique with
 * nanoTime, so rows left by other runs never match. Refusals are checked by their toast text and
 * by nothing reaching the table. The last test recreates the child screen after process death and
 * expects it to rebuild from the classBean extra.
 */
package com.dordetra.newteacherproject;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dordetra.newteacherproject.ui.activity.evaluate.EvaluateChildActivity;
import com.dordetra.newteacherproject.ui.activity.evaluate.EvaluateClassActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Evaluate one child of a class, and whole classes at once, from the work tab. */
public class EvaluateTest extends AppTestCase {

    @Test
    public void evaluateAChildThenWholeClasses() {
        // Entry 0 of the work tab opens the class list, which must show two classes.
        openWorkEntry(0);
        EvaluateClassActivity classes = next(EvaluateClassActivity.class);
        RecyclerView classList = classes.findViewById(R.id.recyclerView);
        waitFor(() -> classList.getAdapter().getItemCount() == 2);

        row(classList, 0).findViewById(R.id.text_item_evaluate_child_name).performClick();
        EvaluateChildActivity child = next(EvaluateChildActivity.class);
        RecyclerView students = child.findViewById(R.id.recyclerView);
        waitFor(() -> students.getAdapter().getItemCount() > 0);
        // The first student is selected before the good button is pressed. Without a selection the
        // screen refuses, as the second test shows.
        row(students, 0).performClick();
        child.findViewById(R.id.text_evaluate_child_good).performClick();
        // nanoTime makes the text unique, so stored finds only the rows from this run.
        String childText = "上课认真 " + System.nanoTime();
        confirm(childText);
        waitFor(() -> "点评成功".equals(latestToast()));
        List<JsonObject> stored = stored(childText);
        assertEquals(1, stored.size());
        // The stored row carries class 11, the first class, and type 3 for this button.
        assertEquals("11", stored.get(0).get("classid").getAsString());
        assertEquals("3", stored.get(0).get("type").getAsString());

        // After the title's right button, the quick evaluation must store one row for each student
        // of classes 11 and 12, and the screen then finishes.
        classes.findViewById(R.id.text_base_title_right).performClick();
        classes.findViewById(R.id.text_evaluate_rapid).performClick();
        String classText = "全班进步 " + System.nanoTime();
        confirm(classText);
        waitFor(classes::isFinishing);
        int inClasses = server.store().where("students", "classid", "11").size()
                + server.store().where("students", "classid", "12").size();
        assertEquals(inClasses, stored(classText).size());
    }

    @Test
    public void nothingChosenOrNoTextIsRefused() {
        // Each refusal is answered by a toast without a server round trip, so the toast is read
        // right after confirm.
        openWorkEntry(0);
        EvaluateClassActivity classes = next(EvaluateClassActivity.class);
        RecyclerView classList = classes.findViewById(R.id.recyclerView);
        waitFor(() -> classList.getAdapter().getItemCount() == 2);
        classes.findViewById(R.id.text_evaluate_rapid).performClick();
        confirm("没有选班级");
        assertEquals("没有选中要评价的班级", latestToast());

        // Ticking the first class passes the class check, so the empty text is what gets refused.
        row(classList, 0).findViewById(R.id.image_item_evaluate_child_all).performClick();
        classes.findViewById(R.id.text_evaluate_rapid).performClick();
        confirm("");
        assertEquals("请填写评价内容吧", latestToast());

        row(classList, 0).findViewById(R.id.text_item_evaluate_child_name).performClick();
        EvaluateChildActivity child = next(EvaluateChildActivity.class);
        RecyclerView students = child.findViewById(R.id.recyclerView);
        waitFor(() -> students.getAdapter().getItemCount() > 0);
        child.findViewById(R.id.text_evaluate_child_best).performClick();
        confirm("没有选学生");
        assertEquals("没有选中要评价的学生", latestToast());
        // Neither refused text reached the server.
        assertTrue(stored("没有选班级").isEmpty() && stored("没有选学生").isEmpty());
    }

    /** Types the text into the open evaluation dialog and confirms it. */
    private static void confirm(String text) {
        // The dialog opened by the preceding tap must be the latest one created and must be
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_dialog_evaluate_content)).setText(text);
        dialog.findViewById(R.id.text_dialog_evaluate_sure).performClick();
        waitFor(() -> true);
    }

    private static List<JsonObject> stored(String content) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : server.store().table("evaluations")) {
            if (content.equals(e.get("content").getAsString())) {
                list.add(e);
            }
        }
        return list;
    }

    @Test
    public void aChildScreenReopenedAfterProcessDeathShowsItsClass() throws ReflectiveOperationException {
        openWorkEntry(0);
        RecyclerView classList = next(EvaluateClassActivity.class).findViewById(R.id.recyclerView);
        waitFor(() -> classList.getAdapter().getItemCount() == 2);
        row(classList, 0).findViewById(R.id.text_item_evaluate_child_name).performClick();
        // The process was killed with the screen open: the static class is gone.
        EvaluateChildActivity child = recreated(EvaluateChildActivity.class, "classBean").get();
        // The title is rebuilt from the saved class, whose name is followed by a suffix.
        assertEquals("一年级1班学生", ((TextView) child.findViewById(R.id.text_base_title_middle)).getText().toString());
        RecyclerView students = child.findViewById(R.id.recyclerView);
        waitFor(() -> students.getAdapter().getItemCount() > 0);
    }
}
