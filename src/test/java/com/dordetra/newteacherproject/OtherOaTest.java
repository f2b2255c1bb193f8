/*
 * Drives the form for a request on a process line from a logged-in main screen, then checks what
 * reaches the stub server's "oa" table, which validation toasts appear, how the drop-down of lines
 * fills and closes, and that the form survives being rebuilt. Most tests reach the form through
 * openSealRequest. In each test the title bar's right-hand text is the submit button. Stored
 * requests are looked up by their title or content rather than by counting rows.
 */
package com.dordetra.newteacherproject;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.dordetra.newteacherproject.modle.MyOAType;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.history.OAHistoryActivity;
import com.dordetra.newteacherproject.ui.activity.oaother.SubmitOtherActivity;
import com.dordetra.newteacherproject.ui.view.dialog.TopDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A request on one of the school's process lines, from the work tab's "其他" entries. */
public class OtherOaTest extends AppTestCase {

    /** Expands "其他" and opens the form of the first process line (用章申请, line 51). */
    private static SubmitOtherActivity openSealRequest(MainActivity main) {
        // Position 3 expands the grid, so the adapter must then hold seven items and position 4
        // becomes the first process line.
        AdapterView<?> grid = workGrid(main, R.id.grid_fragment_homewoek_top);
        // Pauses before the first click so the grid has its items.
        settle(500);
        clickItem(grid, 3);
        assertEquals(7, grid.getAdapter().getCount());
        clickItem(grid, 4);
        return next(SubmitOtherActivity.class);
    }

    @Test
    public void requestOnAProcessLineGoesToItsApprovers() {
        MainActivity main = login(PHONE);
        SubmitOtherActivity other = openSealRequest(main);
        ((EditText) other.findViewById(R.id.edit_activity_expense_submit_title)).setText("借公章");
        ((EditText) other.findViewById(R.id.edit_activity_expense_submit_content)).setText("盖毕业证明");
        other.findViewById(R.id.text_base_title_right).performClick();
        // Submission is asynchronous, so this polls the store. The stored title is the typed title
        // with the signed-in teacher's name and a colon in front.
        waitFor(() -> server.store().find("oa", "title", "王老师:借公章") != null);
        // A stored request is followed by the history screen.
        next(OAHistoryActivity.class);
        JsonObject oa = server.store().find("oa", "title", "王老师:借公章");
        // The record must carry the request type, the chosen line's id, the submitter's id and the
        // line's approver, alongside the typed content.
        assertEquals("4", oa.get("type").getAsString());
        assertEquals("51", oa.get("oaprocesslineid").getAsString());
        assertEquals("101", oa.get("teacherid").getAsString());
        assertEquals("103", oa.get("allcheakerteacherid").getAsString());
        assertEquals("盖毕业证明", oa.get("content").getAsString());

        // The drop-down of the same lines lists both lines and the web entry once they arrive.
        TopDialog top = new TopDialog(main);
        GridView lines = (GridView) top.getmPopupWindow().getContentView()
                .findViewById(R.id.grid_fragment_homewoek_top_other);
        // Polls because the adapter fills only after the lines arrive from the server.
        waitFor(() -> lines.getAdapter().getCount() == 3);
    }

    @Test
    public void emptyTitleOrContentIsRefused() {
        SubmitOtherActivity other = openSealRequest(login(PHONE));
        ((EditText) other.findViewById(R.id.edit_activity_expense_submit_content)).setText("无标题");
        // Only the content is filled, so the title check fails first.
        other.findViewById(R.id.text_base_title_right).performClick();
        assertEquals("标题不能为空", latestToast());
        ((EditText) other.findViewById(R.id.edit_activity_expense_submit_title)).setText("空内容");
        ((EditText) other.findViewById(R.id.edit_activity_expense_submit_content)).setText("");
        // Now the title is set and the content is empty, so the content check is the one that
        // fails.
        other.findViewById(R.id.text_base_title_right).performClick();
        assertEquals("内容不能为空不能为空", latestToast());
        // Gives any stray request time to land before checking that neither refused form was
        // stored. One is looked up by its content, the other by its prefixed title.
        settle(300);
        assertNull(server.store().find("oa", "content", "无标题"));
        assertNull(server.store().find("oa", "title", "王老师:空内容"));
    }

    @Test
    public void theDropDownListsTheLinesInTheirOrderAndTheSecondAsksForItsOwnApprovers() {
        MainActivity main = login(PHONE);
        TopDialog top = new TopDialog(main);
        GridView lines = (GridView) top.getmPopupWindow().getContentView()
                .findViewById(R.id.grid_fragment_homewoek_top_other);
        waitFor(() -> lines.getAdapter().getCount() == 3);
        // The adapter keeps the server's order: the seal request first, the item requisition
        // second.
        assertEquals("用章申请", ((MyOAType) lines.getAdapter().getItem(0)).getName());
        assertEquals("物品领用", ((MyOAType) lines.getAdapter().getItem(1)).getName());
        // The popup is shown, anchored on the bottom discovery button, so that clicking a line can
        // visibly close it.
        top.showPopDialog(main.findViewById(R.id.home_radio_button_bottom_discovery));
        // The second line's approvers arrive and the drop-down closes.
        clickItem(lines, 1);
        waitFor(() -> !top.getmPopupWindow().isShowing());
    }

    @Test
    public void aCancelledPressStopsTheRecording() {
        SubmitOtherActivity other = openSealRequest(login(PHONE));
        View record = other.findViewById(R.id.layout_activity_recoder_other_oa_submit);
        // The record area is pressed and the press is then cancelled. The recording dialog must
        // not be left showing.
        pressThenCancel(other, record);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void formIsRecreatedAfterTheProcessDied() throws ReflectiveOperationException {
        // Same path as openSealRequest, without the item-count check.
        AdapterView<?> grid = workGrid(login(PHONE), R.id.grid_fragment_homewoek_top);
        settle(500);
        clickItem(grid, 3);
        clickItem(grid, 4);
        // The form is rebuilt as after process death, with the fields dataBean and leaders handed
        // to recreated. The rebuilt form's title must still be the first line's name.
        SubmitOtherActivity other = recreated(SubmitOtherActivity.class, "dataBean", "leaders").get();
        assertEquals("用章申请", ChatTest.title(other));
    }
}
