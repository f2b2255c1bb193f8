/*
 * Drives an expense claim through its amount, content and submit screens, then reads the row the
 * test server stored in its "oa" table. Every case logs in with PHONE and opens the amount screen
 * from the first cell of the home work grid, which openContent wraps for the later cases. A screen
 * gets pictures when the test answers the album intent it started with a parcelable list of
 * MyImage under "images"; pickPicture and png do this, and HolidayTest reuses them. The cases
 * cover a full claim, refused amounts, the modify path, a recycled approver row, recreation after
 * the process died, and pictures that are deleted or unreadable.
 */
package com.dordetra.newteacherproject;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dordetra.newteacherproject.takephoto.activity.MyAlbumSelectActivity;
import com.dordetra.newteacherproject.takephoto.modle.MyImage;
import com.dordetra.newteacherproject.ui.activity.expense.ExpenseSubmitActivity;
import com.dordetra.newteacherproject.ui.activity.expense.ExpenseSumActivity;
import com.dordetra.newteacherproject.ui.activity.expense.ExpensecontentActivity;
import com.dordetra.newteacherproject.ui.activity.history.OAHistoryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An expense claim with an amount, a text and a photo goes to the approvers. */
public class ExpenseTest extends AppTestCase {

    /**
     * A full claim of 35.5 with one photo; the stored row must carry type 1, sender id 101, a
     * title made of the sender's name, a colon and the content, approver ids 102 and 103 joined by
     * a comma, and an uploaded picture path.
     */
    @Test
    public void claimWithAPhotoGoesToTheApprovers() throws Exception {
        clickWork(login(PHONE), R.id.grid_fragment_homewoek_top, 0);
        ExpenseSumActivity sum = next(ExpenseSumActivity.class);
        settle(500);
        ((EditText) sum.findViewById(R.id.edit_activity_expense_sum)).setText("35.5");
        sum.findViewById(R.id.text_base_title_right).performClick();

        ExpensecontentActivity content = next(ExpensecontentActivity.class);
        ((EditText) content.findViewById(R.id.edit_activity_expense_content)).setText("打车费");
        AdapterView<?> photos = content.findViewById(R.id.grid_activity_expense_content_imgs);
        // The grid starts with only its add cell, and waiting for that child keeps the click at
        // index 0 from finding no view.
        waitFor(() -> photos.getChildCount() == 1);
        clickItem(photos, 0);
        clickInDialog(R.id.text_cicle_dialog_picture);
        // Taking the intent from the application's queue also removes it, so later checks on that
        // queue see only newer starts.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyAlbumSelectActivity.class.getName(), pick.getComponent().getClassName());
        // A real PNG is needed, because a path with no file behind it fails to compress and is
        // dropped, as the last case shows.
        File picture = File.createTempFile("receipt", ".png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        ArrayList<MyImage> picked = new ArrayList<>();
        picked.add(new MyImage(1, "receipt", picture.getPath(), true));
        shadowOf(content).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", picked));
        // Two items: the new photo plus the add cell, which stays last.
        waitFor(() -> photos.getAdapter().getCount() == 2);
        settle(800);
        content.findViewById(R.id.text_base_title_right).performClick();

        next(ExpenseSubmitActivity.class);
        clickInDialog(R.id.text_dialog_bottom_edit_submit);
        // The row appears only after the upload and send finish, so the test waits for it, keyed
        // by the amount exactly as typed, before it expects the history screen.
        waitFor(() -> server.store().find("oa", "money", "35.5") != null);
        next(OAHistoryActivity.class);
        JsonObject oa = server.store().find("oa", "money", "35.5");
        assertEquals("1", oa.get("type").getAsString());
        assertEquals("101", oa.get("teacherid").getAsString());
        assertEquals("王老师:打车费", oa.get("title").getAsString());
        assertEquals("打车费", oa.get("content").getAsString());
        assertEquals("102,103", oa.get("allcheakerteacherid").getAsString());
        assertTrue(oa.get("pic_str").getAsString().startsWith("/Uploads/"));
    }

    /**
     * An empty amount stops at the first step with a toast and starts nothing. Text that is not a
     * number passes the first two steps and is refused only at submit, with another toast, leaving
     * no row and no next screen.
     */
    @Test
    public void emptyOrUnreadableAmountIsRefused() {
        clickWork(login(PHONE), R.id.grid_fragment_homewoek_top, 0);
        ExpenseSumActivity sum = next(ExpenseSumActivity.class);
        settle(500);
        sum.findViewById(R.id.text_base_title_right).performClick();
        assertEquals("请输入报销金额", latestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        ((EditText) sum.findViewById(R.id.edit_activity_expense_sum)).setText("三十元");
        sum.findViewById(R.id.text_base_title_right).performClick();
        next(ExpensecontentActivity.class).findViewById(R.id.text_base_title_right).performClick();
        next(ExpenseSubmitActivity.class);
        clickInDialog(R.id.text_dialog_bottom_edit_submit);
        waitFor(() -> "请填写报销金额".equals(latestToast()));
        assertNull(server.store().find("oa", "money", "三十元"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /**
     * The approver rows live in a RecyclerView, so a row bound for an open node can be rebound for
     * a passed one.
     */
    @Test
    public void aPassedApproverRowReusedFromAnOpenOneOffersNoChange() {
        clickWork(login(PHONE), R.id.grid_fragment_homewoek_top, 0);
        ExpenseSumActivity sum = next(ExpenseSumActivity.class);
        settle(500);
        ((EditText) sum.findViewById(R.id.edit_activity_expense_sum)).setText("12");
        sum.findViewById(R.id.text_base_title_right).performClick();
        next(ExpensecontentActivity.class).findViewById(R.id.text_base_title_right).performClick();
        RecyclerView leaders = next(ExpenseSubmitActivity.class).findViewById(R.id.recyclerView);
        // The row of the open second node, reused by the list for the passed first node.
        View reused = row(leaders, 1);
        leaders.getAdapter().bindViewHolder(leaders.getChildViewHolder(reused), 0);
        TextView label = reused.findViewById(R.id.text_item_layout_expense_edit);
        assertEquals("提交", label.getText().toString());
        // performClick returns false when no click listener is set, so this proves the open row's
        // listener did not survive the rebind to position 0.
        assertFalse(label.performClick());
    }

    /** Logs in and takes a claim of the amount to its second step. */
    private static ExpensecontentActivity openContent(String amount) {
        clickWork(login(PHONE), R.id.grid_fragment_homewoek_top, 0);
        ExpenseSumActivity sum = next(ExpenseSumActivity.class);
        settle(500);
        ((EditText) sum.findViewById(R.id.edit_activity_expense_sum)).setText(amount);
        sum.findViewById(R.id.text_base_title_right).performClick();
        return next(ExpensecontentActivity.class);
    }

    /**
     * After the refusal, modify keeps the claim on the submit screen for correction. The typed
     * 36.8元 is stored as 36.8, so the unit is dropped before sending, and the approvers stay 102
     * and 103.
     */
    @Test
    public void aRefusedClaimCanBeCorrectedAndSentAgain() {
        openContent("三十元").findViewById(R.id.text_base_title_right).performClick();
        ExpenseSubmitActivity submit = next(ExpenseSubmitActivity.class);
        clickInDialog(R.id.text_dialog_bottom_edit_submit);
        waitFor(() -> "请填写报销金额".equals(latestToast()));

        clickInDialog(R.id.text_dialog_bottom_edit_modify);
        waitFor(() -> true);
        ((EditText) submit.findViewById(R.id.edit_activity_expense_submit_content)).setText("高铁票");
        ((EditText) submit.findViewById(R.id.edit_activity_expense_submit_sum)).setText("36.8元");
        submit.findViewById(R.id.text_base_title_right).performClick();
        waitFor(() -> server.store().find("oa", "money", "36.8") != null);
        JsonObject oa = server.store().find("oa", "money", "36.8");
        assertEquals("高铁票", oa.get("content").getAsString());
        assertEquals("102,103", oa.get("allcheakerteacherid").getAsString());
    }

    @Test
    public void submitStepIsRecreatedAfterTheProcessDied() throws ReflectiveOperationException {
        ExpensecontentActivity content = openContent("12");
        ((EditText) content.findViewById(R.id.edit_activity_expense_content)).setText("文具");
        content.findViewById(R.id.text_base_title_right).performClick();
        // The rebuilt screen, with the three named fields, must still show the title as name,
        // colon and content, and the amount with 元 appended.
        ExpenseSubmitActivity submit = recreated(ExpenseSubmitActivity.class, "myExpense", "expensePerson", "userInfo").get();
        assertEquals("王老师:文具", ((EditText) submit.findViewById(R.id.edit_activity_expense_submit_title)).getText().toString());
        assertEquals("12元", ((EditText) submit.findViewById(R.id.edit_activity_expense_submit_sum)).getText().toString());
    }

    @Test
    public void eachPictureOfTheContentStepIsSentOnce() throws Exception {
        ExpensecontentActivity content = openContent("48");
        GridView photos = content.findViewById(R.id.grid_activity_expense_content_imgs);
        // A picture deleted while the server holds its upload's reply is not sent.
        synchronized (server.store()) {
            pickPicture(content, photos, png("first"));
            waitFor(() -> photos.getAdapter().getCount() == 2);
            // With one picture plus the add cell, row 0 is the new picture, and its delete button
            // removes it before the server can answer that upload.
            row(photos, 0).findViewById(R.id.img_item_layout_resease_cicle_delete).performClick();
        }
        settle(800);
        pickPicture(content, photos, png("second"));
        // Only the second picture's path is kept, so the late reply for the deleted first picture
        // added nothing.
        waitFor(() -> uploaded(content) == 1);
        // A picture gone from the disk fails to compress; only it is tried, and it leaves the grid.
        pickPicture(content, photos, new File(System.getProperty("java.io.tmpdir"), "gone" + System.nanoTime() + ".png"));
        waitFor(() -> "没有可上传的文件".equals(latestToast()));
        settle(500);
        assertEquals(2, photos.getAdapter().getCount());
        content.findViewById(R.id.text_base_title_right).performClick();

        next(ExpenseSubmitActivity.class);
        clickInDialog(R.id.text_dialog_bottom_edit_submit);
        waitFor(() -> server.store().find("oa", "money", "48") != null);
        String pictures = server.store().find("oa", "money", "48").get("pic_str").getAsString();
        assertTrue(pictures.startsWith("/Uploads/"));
        assertFalse(pictures.contains(","));
    }

    static File png(String name) throws Exception {
        File picture = File.createTempFile(name, ".png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        return picture;
    }

    /** Taps the grid's add cell, picks 相册 and returns the file from the album screen. */
    static void pickPicture(Activity screen, GridView grid, File file) {
        // The add cell is the last item, so its index is count minus one; with one picture already
        // shown the count is 2 and the add cell is at index 1.
        int add = grid.getAdapter().getCount() - 1;
        waitFor(() -> grid.getChildCount() == add + 1);
        clickItem(grid, add);
        clickInDialog(R.id.text_cicle_dialog_picture);
        // This is the intent the screen started for a result; answering it on the same screen's
        // shadow routes the picked list back to that request.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<MyImage> picked = new ArrayList<>();
        picked.add(new MyImage(1, file.getName(), file.getPath(), true));
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", picked));
    }

    /** How many picture paths the screen holds from the server. */
    private static int uploaded(Activity screen) {
        // Reads the screen's private imageList by reflection and counts the upload paths it has
        // taken from the server.
        return ((List<?>) ReflectionHelpers.getField(screen, "imageList")).size();
    }
}
