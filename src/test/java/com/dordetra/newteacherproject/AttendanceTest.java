/*
 * Robolectric tests for the attendance screens, run against the stub server's store. Each test
 * either seeds "clocklogs" rows with punch() or counts them with clocklogs(), then logs in and
 * opens the attendance tab. It then checks the views, or the store, for the effect. Rows are added
 * before the tab is opened, so the calendar and detail screens have them to show. showMonth() and
 * chartData() let a test wait for the month chart by reading its private data map.
 */
package com.dordetra.newteacherproject;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.attendance.AttendanceActivity;
import com.dordetra.newteacherproject.ui.activity.attendance.AttendanceDetailActivity;
import com.dordetra.newteacherproject.ui.view.CicleChart;
import com.dordetra.newteacherproject.ui.view.calendarview.CalendarView;
import com.dordetra.newteacherproject.ui.view.calendarview.DayView;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attendance: clock in with the device's location, the month calendar, a day's records. */
public class AttendanceTest extends AppTestCase {

    /**
     * Returns the main screen with the attendance tab open. Callers then tap the same layout id to
     * punch.
     */
    private static MainActivity openAttendanceTab(String phone) {
        MainActivity main = login(phone);
        openWorkTab(main, R.id.layout_fragment_homewoek_atten);
        return main;
    }

    /**
     * Tests read this before and after an action and compare only the sizes, so rows left by other
     * tests do not change the result.
     */
    private static List<JsonObject> clocklogs(String teacherid) {
        return server.store().where("clocklogs", "teacherid", teacherid);
    }

    @Test
    public void clocksInWithTheDeviceLocation() {
        // Permission and a last-known GPS fix are set before login, so the app already has a
        // location when the tab opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Counted before login, so only the punch made by this test is measured.
        int before = clocklogs("101").size();

        MainActivity main = openAttendanceTab(PHONE);
        main.findViewById(R.id.layout_fragment_homewoek_atten).performClick();
        waitFor(() -> clocklogs("101").size() == before + 1);
        // The new row is read at index before, which assumes the store appends rows at the end.
        JsonObject punch = clocklogs("101").get(before);
        // The coordinates are stored as strings with the same decimal digits as the fix, for
        // example 121.4737 becomes "121.4737".
        assertEquals("121.4737", Store.str(punch, "longitude"));
        assertEquals("31.2304", Store.str(punch, "latitude"));
        // The tip text must be empty before the second tap, so that tap happens after the first
        // punch has been handled.
        waitFor(() -> "".equals(((TextView) main.findViewById(R.id.text_fragment_homewoek_tip)).getText().toString()));
        // Punched once: a second tap sends nothing until the tab is left.
        main.findViewById(R.id.layout_fragment_homewoek_atten).performClick();
        // The wait runs on a condition that is already true; after it, the row count must still
        // show only the first punch.
        waitFor(() -> true);
        assertEquals(before + 1, clocklogs("101").size());
    }

    @Test
    public void withoutLocationNothingIsSent() {
        // This test grants no location permission, so the address label shows the
        // missing-permission text.
        int before = clocklogs("101").size();
        MainActivity main = openAttendanceTab(PHONE);
        TextView address = main.findViewById(R.id.text_fragment_homewoek_location_adress);
        waitFor(() -> "缺少定位权限".equals(address.getText().toString()));
        main.findViewById(R.id.layout_fragment_homewoek_atten).performClick();
        // Tapping before a location exists only shows the "locating" toast and stores no row.
        assertEquals("正在定位中，请稍后", latestToast());
        waitFor(() -> true);
        assertEquals(before, clocklogs("101").size());
    }

    /**
     * Builds a clocklogs row for the teacher at the given moment. The regdate is whole epoch
     * seconds as a string, so 90_500 ms gives "90".
     */
    private static void punch(String teacherid, Calendar at) {
        JsonObject c = new JsonObject();
        c.addProperty("id", server.store().newId());
        c.addProperty("teacherid", teacherid);
        c.addProperty("longitude", "121.4737");
        c.addProperty("latitude", "31.2304");
        c.addProperty("regdate", String.valueOf(at.getTimeInMillis() / 1000L));
        server.store().add("clocklogs", c);
    }

    /**
     * Returns 0 for any background that is not a plain color, so an unmarked day never equals the
     * yellow or green resource.
     */
    private static int color(View view) {
        Drawable background = view.getBackground();
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
    }

    /**
     * The month calendar marks a normal and a late day from the server's records; the
     * day's detail labels its earlier punch clock-in and its later one clock-out.
     */
    @Test
    public void calendarMarksTheMonthFromTheRecords() {
        // normal is the 1st of this month at 07:30. late is today at 09:30:00, and off is the same
        // day at 18:30:00.
        Calendar normal = Calendar.getInstance();
        // On the 1st of a month only today can be marked, so the normal day is left out.
        boolean twoDays = normal.get(Calendar.DAY_OF_MONTH) > 1;
        normal.set(Calendar.DAY_OF_MONTH, 1);
        normal.set(Calendar.HOUR_OF_DAY, 7);
        normal.set(Calendar.MINUTE, 30);
        Calendar late = Calendar.getInstance();
        late.set(Calendar.HOUR_OF_DAY, 9);
        late.set(Calendar.MINUTE, 30);
        late.set(Calendar.SECOND, 0);
        Calendar off = (Calendar) late.clone();
        off.set(Calendar.HOUR_OF_DAY, 18);
        if (twoDays) {
            punch("102", normal);
        }
        // off is stored before late. The detail list still shows 09:30:00 first, so rows are
        // ordered by time, not by insertion.
        punch("102", off);
        punch("102", late);

        MainActivity main = openAttendanceTab("13800000002");
        main.findViewById(R.id.text_fragment_my_oa_atten).performClick();
        AttendanceActivity attendance = next(AttendanceActivity.class);
        // The month spinner starts on the current month, formatted as yyyy-MM.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()),
                ((Spinner) attendance.findViewById(R.id.text_activity_atten_mounth)).getSelectedItem());
        CalendarView calendar = attendance.findViewById(R.id.cal_activity_atten);
        DayView first = calendar.findViewByDate(normal.getTime());
        DayView today = calendar.findViewByDate(late.getTime());
        assertTrue(first.isInCurrentMonth() && today.isInCurrentMonth());
        // Today turns yellow because of its 09:30 punch. The wait covers the records loading after
        // the calendar is drawn.
        waitFor(() -> color(today) == ResUtils.getColor(R.color.colorYellow));
        if (twoDays) {
            assertEquals(ResUtils.getColor(R.color.colorGreen), color(first));
        }

        today.performClick();
        AttendanceDetailActivity detail = next(AttendanceDetailActivity.class);
        ListView punches = detail.findViewById(R.id.list_activity_atten_detail);
        // Two punches on the day give two rows. The earlier one is labelled clock-in and marked
        // late; the later one is labelled clock-out.
        waitFor(() -> punches.getChildCount() == 2);
        View row = punches.getChildAt(0);
        assertEquals("上班打卡", ((TextView) row.findViewById(R.id.text_item_atten_detail_type)).getText().toString());
        assertEquals("迟到", ((TextView) row.findViewById(R.id.text_item_atten_detail_status)).getText().toString());
        assertEquals("09:30:00", ((TextView) row.findViewById(R.id.text_item_atten_detail_time)).getText().toString());
        row = punches.getChildAt(1);
        assertEquals("下班打卡", ((TextView) row.findViewById(R.id.text_item_atten_detail_type)).getText().toString());
        assertEquals("18:30:00", ((TextView) row.findViewById(R.id.text_item_atten_detail_time)).getText().toString());
    }

    /**
     * dataMap is private, so it is read by reflection. It stays null until the chart is given
     * data, and showMonth relies on that.
     */
    private static Map<?, ?> chartData(CicleChart chart) throws ReflectiveOperationException {
        Field data = CicleChart.class.getDeclaredField("dataMap");
        data.setAccessible(true);
        return (Map<?, ?>) data.get(chart);
    }

    /** Waits for the chart of the month picked at position; -1 waits for the first one. */
    private static void showMonth(Spinner months, CicleChart chart, int position) {
        // Before a new month is picked the map is cleared to null, so the wait only ends when the
        // new month's data arrives, not on the old data. Passing false to setSelection picks the
        // month without animation.
        if (position >= 0) {
            chart.setDataMap(null);
            months.setSelection(position, false);
        }
        waitFor(() -> {
            try {
                return chartData(chart) != null;
            } catch (ReflectiveOperationException e) {
                // The wait's condition cannot throw a checked exception, so a reflection failure
                // is rethrown as an AssertionError and fails the test.
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Back on this month after another, the chart sums this month alone; a day's detail,
     * recreated after the process was killed, shows its date and punches.
     */
    @Test
    public void monthChartAfterAnotherMonthAndDetailAfterRecreation() throws Exception {
        Calendar now = Calendar.getInstance();
        punch("103", now);
        MainActivity main = openAttendanceTab("13800000003");
        main.findViewById(R.id.text_fragment_my_oa_atten).performClick();
        AttendanceActivity attendance = next(AttendanceActivity.class);
        Spinner months = attendance.findViewById(R.id.text_activity_atten_mounth);
        CicleChart chart = attendance.findViewById(R.id.chart_activity_test);
        // The chart is read for the starting month, then month 1 and month 0 are picked in turn.
        // Equal string forms mean going back did not add the other month's totals to this month.
        showMonth(months, chart, -1);
        String first = chartData(chart).toString();
        showMonth(months, chart, 1);
        showMonth(months, chart, 0);
        assertEquals(first, chartData(chart).toString());

        CalendarView calendar = attendance.findViewById(R.id.cal_activity_atten);
        calendar.findViewByDate(now.getTime()).performClick();
        // The detail is rebuilt by the recreated() helper from the named values. It must still
        // show the date as yyyy-MM-dd and at least one punch.
        AttendanceDetailActivity detail = recreated(AttendanceDetailActivity.class, "date", "listBeen").get();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()),
                ((TextView) detail.findViewById(R.id.text_activity_atten_detail_date)).getText().toString());
        assertTrue(((ListView) detail.findViewById(R.id.list_activity_atten_detail)).getAdapter().getCount() > 0);
    }
}
