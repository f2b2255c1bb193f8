/*
 * Drives leave requests through three steps: the time step with two date pickers, the edit step
 * with content, a recording and pictures, and the submit step whose dialog sends the request. It
 * then checks the test server's "oa" row, found by its start time. Leave rows carry type 2 and
 * take their approvers from the cheakers of the "oanodes" row of type 2. One case empties that
 * list and keeps the old value in leaveCheakers for the @After hook. openLeave opens the time
 * screen from the second home work cell, openEdit picks days in 2032 and reaches the edit step,
 * and start computes the matching start time.
 */
package com.dordetra.newteacherproject;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;

import com.dordetra.newteacherproject.jsondata.request.OARequest;
import com.dordetra.newteacherproject.ui.activity.history.OAHistoryActivity;
import com.dordetra.newteacherproject.ui.activity.holiday.EditHolidayActivity;
import com.dordetra.newteacherproject.ui.activity.holiday.SubmitHolidayActivity;
import com.dordetra.newteacherproject.ui.activity.holiday.TimeHolidayActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A leave request for the picked days goes to the leave approvers; the 补卡 request. */
public class HolidayTest extends AppTestCase {

    /**
     * Holds the approver list saved by the case that empties it; it stays null in every other
     * case, so nothing is restored then.
     */
    private String leaveCheakers;

    @After
    public void restoreLeaveApprovers() {
        if (leaveCheakers != null) {
            server.store().find("oanodes", "type", "2").addProperty("cheakers", leaveCheakers);
        }
    }

    private static TimeHolidayActivity openLeave() {
        clickWork(login(PHONE), R.id.grid_fragment_homewoek_top, 1);
        TimeHolidayActivity time = next(TimeHolidayActivity.class);
        settle(500);
        return time;
    }

    @Test
    public void leaveForThePickedDaysGoesToTheApprovers() throws Exception {
        TimeHolidayActivity time = openLeave();
        ((DatePicker) time.findViewById(R.id.timePic_holiday_begintime)).updateDate(2031, 4, 6);
        ((DatePicker) time.findViewById(R.id.timePic_holiday_endtime)).updateDate(2031, 4, 8);
        time.findViewById(R.id.text_base_title_right).performClick();
        EditHolidayActivity edit = next(EditHolidayActivity.class);
        ((EditText) edit.findViewById(R.id.edit_activity_expense_content)).setText("看病");
        edit.findViewById(R.id.text_base_title_right).performClick();
        next(SubmitHolidayActivity.class);
        clickInDialog(R.id.text_dialog_bottom_edit_submit);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Seconds since the epoch at local midnight of the first day, the form start_time is
        // stored in.
        String start = String.valueOf(format.parse("2031-05-06 00:00:00").getTime() / 1000);
        waitFor(() -> server.store().find("oa", "start_time", start) != null);
        next(OAHistoryActivity.class);
        JsonObject oa = server.store().find("oa", "start_time", start);
        assertEquals("2", oa.get("type").getAsString());
        assertEquals("101", oa.get("teacherid").getAsString());
        assertEquals("王老师:看病", oa.get("title").getAsString());
        // Leave goes to approver 103 alone, unlike the expense claim's 102 and 103.
        assertEquals("103", oa.get("allcheakerteacherid").getAsString());
        // The end day is taken to its last second, 23:59:59, not to midnight.
        assertEquals(String.valueOf(format.parse("2031-05-08 23:59:59").getTime() / 1000),
                oa.get("end_time").getAsString());
    }

    @Test
    public void signLinkOpensTheSignRequest() {
        openWorkTab(login(PHONE), R.id.text_fragment_my_oa_rework).performClick();
        assertEquals("补卡", ChatTest.title(next(TimeHolidayActivity.class)));
    }

    @Test
    public void leaveWithoutApproversIsNotSent() {
        JsonObject node = server.store().find("oanodes", "type", "2");
        leaveCheakers = node.get("cheakers").getAsString();
        node.addProperty("cheakers", "");
        // Counts the rows first, since the refused request must add none.
        int before = server.store().table("oa").size();
        TimeHolidayActivity time = openLeave();
        time.findViewById(R.id.text_base_title_right).performClick();
        next(EditHolidayActivity.class).findViewById(R.id.text_base_title_right).performClick();
        next(SubmitHolidayActivity.class);
        clickInDialog(R.id.text_dialog_bottom_edit_submit);
        // Checked right after the click, so the refusal comes within the click itself, and the
        // unchanged row count after the pause confirms nothing was stored.
        assertEquals("还没有审批人,请联系管理员", latestToast());
        settle(300);
        assertEquals(before, server.store().table("oa").size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** Opens a leave for the days of the month and takes it to its edit step. */
    private static EditHolidayActivity openEdit(int month, int from, int to) {
        TimeHolidayActivity time = openLeave();
        ((DatePicker) time.findViewById(R.id.timePic_holiday_begintime)).updateDate(2032, month - 1, from);
        ((DatePicker) time.findViewById(R.id.timePic_holiday_endtime)).updateDate(2032, month - 1, to);
        time.findViewById(R.id.text_base_title_right).performClick();
        return next(EditHolidayActivity.class);
    }

    private static String start(int month, int day) throws Exception {
        // Parses text such as "2032-3-1", which SimpleDateFormat accepts with one-digit fields,
        // and returns local midnight in seconds, matching the start_time of openEdit's first day.
        return String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse("2032-" + month + "-" + day).getTime() / 1000);
    }

    @Test
    public void aRefusedLeaveCanBeCorrectedAndSentAgain() throws Exception {
        // Submitting with no content opens the dialog. Modify, an empty title and the title button
        // give the 请填写申请内容 toast. Modify again with content 发烧 sends the request to 103.
        openEdit(3, 1, 2).findViewById(R.id.text_base_title_right).performClick();
        SubmitHolidayActivity submit = next(SubmitHolidayActivity.class);
        clickInDialog(R.id.text_dialog_bottom_edit_modify);
        waitFor(() -> true);
        ((EditText) submit.findViewById(R.id.edit_activity_expense_submit_title)).setText("");
        submit.findViewById(R.id.text_base_title_right).performClick();
        waitFor(() -> "请填写申请内容".equals(latestToast()));

        clickInDialog(R.id.text_dialog_bottom_edit_modify);
        waitFor(() -> true);
        ((EditText) submit.findViewById(R.id.edit_activity_expense_submit_content)).setText("发烧");
        submit.findViewById(R.id.text_base_title_right).performClick();
        String start = start(3, 1);
        waitFor(() -> server.store().find("oa", "start_time", start) != null);
        JsonObject oa = server.store().find("oa", "start_time", start);
        assertEquals("发烧", oa.get("content").getAsString());
        assertEquals("103", oa.get("allcheakerteacherid").getAsString());
    }

    @Test
    public void submitStepIsRecreatedAfterTheProcessDied() throws ReflectiveOperationException {
        EditHolidayActivity edit = openEdit(4, 1, 2);
        ((EditText) edit.findViewById(R.id.edit_activity_expense_content)).setText("探亲");
        edit.findViewById(R.id.text_base_title_right).performClick();
        // After the rebuild, the title must still be the sender's name, a colon and 探亲.
        SubmitHolidayActivity submit = recreated(SubmitHolidayActivity.class, "myExpense", "expensePerson", "userInfo").get();
        assertEquals("王老师:探亲", ((EditText) submit.findViewById(R.id.edit_activity_expense_submit_title)).getText().toString());
    }

    /**
     * A recording pressed and then cancelled closes its dialog. A finished recording's upload
     * fills the sound field, and the one picked picture fills pic_str with a single .png path.
     */
    @Test
    public void aCancelledRecordingStopsAndItsUploadIsNoPicture() throws Exception {
        EditHolidayActivity edit = openEdit(5, 1, 2);
        View record = edit.findViewById(R.id.layout_activity_recoder);
        pressThenCancel(edit, record);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A finished recording (MediaRecorder writes no file under Robolectric), then a picture.
        File voice = File.createTempFile("voice", ".amr");
        // Writes an AMR header and a few bytes, so that a non-empty file exists before onStop
        // hands its path to the screen.
        Files.write(voice.toPath(), "#!AMR\n0123".getBytes());
        edit.onStop(voice.getPath());
        // Reads the static oaRequest that the edit step fills; its sound is set once the
        // recording's upload has returned.
        OARequest leave = ReflectionHelpers.getStaticField(EditHolidayActivity.class, "oaRequest");
        waitFor(() -> leave.getSound() != null);
        GridView photos = edit.findViewById(R.id.grid_activity_expense_content_imgs);
        ExpenseTest.pickPicture(edit, photos, ExpenseTest.png("leave"));
        // Waits until the picture's server path is held, so the request is not submitted before
        // that upload returns.
        waitFor(() -> !((List<?>) ReflectionHelpers.getField(edit, "imageList")).isEmpty());
        settle(300);
        edit.findViewById(R.id.text_base_title_right).performClick();
        next(SubmitHolidayActivity.class);
        clickInDialog(R.id.text_dialog_bottom_edit_submit);
        String start = start(5, 1);
        waitFor(() -> server.store().find("oa", "start_time", start) != null);
        JsonObject oa = server.store().find("oa", "start_time", start);
        // pic_str ends in .png and has no comma, so the recording went only to sound and not in
        // among the pictures.
        assertTrue(oa.get("pic_str").getAsString().endsWith(".png"));
        assertFalse(oa.get("pic_str").getAsString().contains(","));
        assertTrue(oa.get("sound").getAsString().endsWith(".amr"));
    }
}
