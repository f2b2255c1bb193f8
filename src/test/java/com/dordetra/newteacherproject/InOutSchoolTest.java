/*
 * Walks the work tab's in/out-of-school screens for one class, 一年级1班. The tests check today's
 * class counts and the student drilled into, and then the history calendar for today and for a day
 * without records. Before a student's records screen opens, each test polls InoutSchoolHelper
 * until it holds today's records for student "301", so the screen reads them from local storage.
 */
package com.dordetra.newteacherproject;

import android.widget.AdapterView;
import android.widget.TextView;

import com.dordetra.newteacherproject.modle.InoutSchoolHelper;
import com.dordetra.newteacherproject.ui.activity.ToLeaveSchool.HisStudentListActivity;
import com.dordetra.newteacherproject.ui.activity.ToLeaveSchool.HisToLeaveActivity;
import com.dordetra.newteacherproject.ui.activity.ToLeaveSchool.InOutDetailActivity;
import com.dordetra.newteacherproject.ui.activity.ToLeaveSchool.ToLeaveDetailActivity;
import com.dordetra.newteacherproject.ui.activity.ToLeaveSchool.ToLeaveSchoolActivity;
import com.dordetra.newteacherproject.ui.view.calendarview.CalendarView;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** In / out of school from the work tab: class status, detail, history, per-student history. */
public class InOutSchoolTest extends AppTestCase {

    private static final String CLASS = "一年级1班";

    private static ToLeaveSchoolActivity openStatus() {
        // Entry 2 of the work tab opens the class status screen.
        openWorkEntry(2);
        return next(ToLeaveSchoolActivity.class);
    }

    /**
     * Reads the text of one view in the row at the given position.
     */
    private static String shown(AdapterView<?> list, int at, int textId) {
        return ((TextView) row(list, at).findViewById(textId)).getText().toString();
    }

    @Test
    public void classStatusOpensWhoIsInAndTheirRecordsOfToday() {
        ToLeaveSchoolActivity status = openStatus();
        AdapterView<?> classes = status.findViewById(R.id.list_activity_toleave_school);
        waitFor(() -> position(classes, R.id.text_item_toleave_school_name, CLASS) >= 0);
        int at = position(classes, R.id.text_item_toleave_school_name, CLASS);
        // One student is in and one is out, and the "to" count is the one clicked below.
        assertEquals("1人", shown(classes, at, R.id.text_item_toleave_school_to));
        assertEquals("1人", shown(classes, at, R.id.text_item_toleave_school_off));
        row(classes, at).findViewById(R.id.text_item_toleave_school_to).performClick();
        ToLeaveDetailActivity in = next(ToLeaveDetailActivity.class);
        AdapterView<?> students = in.findViewById(R.id.list_activity_notice_reader);
        assertEquals(1, students.getAdapter().getCount());
        assertEquals("陈小明", shown(students, 0, R.id.img_notice_reader_parentname));
        long now = System.currentTimeMillis();
        // The detail screen reads from the local records, so they must be saved before the row is
        // clicked.
        waitFor(() -> !InoutSchoolHelper.getAllByStudentIdMillis("301", now).isEmpty());
        clickItem(students, 0);
        InOutDetailActivity detail = next(InOutDetailActivity.class);
        AdapterView<?> records = detail.findViewById(R.id.list_toff_msg_his);
        assertTrue(position(records, R.id.text_item_layout_toff_school_name, "陈小明已到校") >= 0);
    }

    @Test
    public void historyOfAStudentByDayAndADayWithoutRecords() {
        ToLeaveSchoolActivity status = openStatus();
        status.findViewById(R.id.text_base_title_right).performClick();
        HisToLeaveActivity his = next(HisToLeaveActivity.class);
        AdapterView<?> classes = his.findViewById(R.id.list_cal_toleave_his_classes);
        int at = position(classes, R.id.base_textview, CLASS);
        clickItem(classes, at);
        HisStudentListActivity students = next(HisStudentListActivity.class);
        long now = System.currentTimeMillis();
        waitFor(() -> !InoutSchoolHelper.getAllByStudentIdMillis("301", now).isEmpty());
        AdapterView<?> list = students.findViewById(R.id.listview_student);
        int child = position(list, R.id.text_item_layout_contract_expandlist_child_cname, "陈小明");
        clickItem(list, child);
        AdapterView<?> records = next(InOutDetailActivity.class).findViewById(R.id.list_toff_msg_his);
        assertTrue(position(records, R.id.text_item_layout_toff_school_name, "陈小明已到校") >= 0);

        Calendar other = Calendar.getInstance();
        // Moves to a neighbouring day in the same month: back one day, or forward one day on the
        // 1st. For example, the 15th becomes the 14th, and the 1st becomes the 2nd.
        other.add(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) == 1 ? 1 : -1);
        ((CalendarView) his.findViewById(R.id.cal_toleave_his)).findViewByDate(other.getTime()).performClick();
        // The class position and the student position found for today are reused, because the
        // class and its students are the same on the other day.
        clickItem(classes, at);
        students = next(HisStudentListActivity.class);
        waitFor(() -> true);
        list = students.findViewById(R.id.listview_student);
        clickItem(list, child);
        next(InOutDetailActivity.class);
        // With no record on that day, the records screen opens but only shows a toast.
        assertEquals("无到离校记录", latestToast());
    }
}
