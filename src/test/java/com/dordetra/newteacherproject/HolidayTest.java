package com.dordetra.newteacherproject;

import android.widget.DatePicker;
import android.widget.EditText;

import com.dordetra.newteacherproject.ui.activity.history.OAHistoryActivity;
import com.dordetra.newteacherproject.ui.activity.holiday.EditHolidayActivity;
import com.dordetra.newteacherproject.ui.activity.holiday.SubmitHolidayActivity;
import com.dordetra.newteacherproject.ui.activity.holiday.TimeHolidayActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J16: a leave request for the picked days goes to the leave approvers; the 补卡 request. */
public class HolidayTest extends AppTestCase {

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
        String start = String.valueOf(format.parse("2031-05-06 00:00:00").getTime() / 1000);
        waitFor(() -> server.store().find("oa", "start_time", start) != null);
        next(OAHistoryActivity.class);
        JsonObject oa = server.store().find("oa", "start_time", start);
        assertEquals("2", oa.get("type").getAsString());
        assertEquals("101", oa.get("teacherid").getAsString());
        assertEquals("王老师:看病", oa.get("title").getAsString());
        assertEquals("103", oa.get("allcheakerteacherid").getAsString());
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
        int before = server.store().table("oa").size();
        TimeHolidayActivity time = openLeave();
        time.findViewById(R.id.text_base_title_right).performClick();
        next(EditHolidayActivity.class).findViewById(R.id.text_base_title_right).performClick();
        next(SubmitHolidayActivity.class);
        clickInDialog(R.id.text_dialog_bottom_edit_submit);
        assertEquals("还没有审批人,请联系管理员", latestToast());
        settle(300);
        assertEquals(before, server.store().table("oa").size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
