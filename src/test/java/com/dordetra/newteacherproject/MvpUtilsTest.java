/*
 * Sends the login screen's request to three broken endpoints and checks the toast that each kind
 * of failure produces. It also checks TimeUtils' parsing and formatting with fixed dates and with
 * the current date, and checks that ActivityManager's logout wipes the credentials and returns to
 * login. ApiConfig.BASE_URL is a shared static, so it is saved before the test changes it and
 * restored in finally.
 */
package com.dordetra.newteacherproject;

import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.ui.activity.LoginActivity;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.utils.ActivityManager;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;
import com.dordetra.newteacherproject.utils.TimeUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CallBack's error mapping, TimeUtils' conversions and ActivityManager's logout. */
public class MvpUtilsTest extends AppTestCase {

    @Test
    public void failedCallsReachTheLoginScreenAsItsMessages() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int closed;
        // The socket binds a free port and closes at once, so nothing listens there and the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // a stand-in for a failing PHP server: every call answers 500
        HttpServer broken = HttpServer.create(new InetSocketAddress(0), 0);
        broken.createContext("/", ex -> {
            // A length of -1 sends the 500 status with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        broken.start();
        String base = ApiConfig.BASE_URL;
        try {
            ApiConfig.BASE_URL = "http://127.0.0.1:" + closed + "/index.php/Api10xt/";
            typeLogin(login, PHONE, PASSWORD);
            waitFor(() -> ResUtils.getString(R.string.NetException).equals(latestToast()));

            // The test server has no /missing/ route, so the request reaches a server but fails,
            // which is mapped to ServiceException.
            ApiConfig.BASE_URL = "http://127.0.0.1:" + server.port() + "/missing/";
            typeLogin(login, PHONE, PASSWORD);
            waitFor(() -> ResUtils.getString(R.string.ServiceException).equals(latestToast()));

            ApiConfig.BASE_URL = "http://127.0.0.1:" + broken.getAddress().getPort() + "/index.php/Api10xt/";
            typeLogin(login, PHONE, PASSWORD);
            // A 500 reply shows the HTTP status line itself, not a resource string.
            waitFor(() -> "HTTP 500 Internal Server Error".equals(latestToast()));
        } finally {
            ApiConfig.BASE_URL = base;
            broken.stop(0);
        }
        // None of the three failures may start the main screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void timeConversionsOfTheDatePickersAndLists() {
        // the pickers build dates without leading zeros
        long day = TimeUtils.dateToStampByYYMMDD("2024-3-7");
        assertEquals(TimeUtils.dateToStampByYYMMDD("2024-03-07"), day);
        assertEquals("2024-03-07", TimeUtils.getDateYYMMDD(day));
        // 23:59:59 is 86399 seconds after midnight of the same day: 86400 − 1 = 86399, or 86399000
        // ms.
        assertEquals(86399000L, TimeUtils.dateToStampByYYMMDDHHMMSS("2024-3-7 23:59:59") - day);
        long time = TimeUtils.dateToStampByYYMMDDHHMMSS("2024-3-7 08:05:09");
        assertEquals("2024-03-07 08:05:09", TimeUtils.getDateYYMMDDHHMMSS(time));
        assertEquals("08:05:09", TimeUtils.getDateToHHMMSS(time));
        // A year-month string parses to midnight on the 1st of that month.
        assertEquals(TimeUtils.dateToStampByYYMMDD("2024-3-1"), TimeUtils.dateToStampByYYMM("2024-03"));
        // Month 13 and an unparsable value both give 0, not an exception.
        assertEquals(0L, TimeUtils.dateToStampByYYMMDD("2024-13-40"));
        assertEquals(0L, TimeUtils.dateToStampByYYMMDDHHMMSS(null));

        // the attendance month list and calendar
        List<String> months = TimeUtils.getLast12Months();
        Calendar now = Calendar.getInstance();
        assertEquals(12, months.size());
        // The list starts with the current month and runs backwards, so index 11 is eleven months
        // earlier.
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(now.getTime()), months.get(0));
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.add(Calendar.MONTH, -11);
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(now.getTime()), months.get(11));
        now = Calendar.getInstance();
        List<Date> days = TimeUtils.getDate();
        // The month's days up to today, as the server's month log runs.
        assertEquals(now.get(Calendar.DAY_OF_MONTH), days.size());
        // Each day starts at midnight, so the first date formats with 00:00:00.
        assertEquals(TimeUtils.getDateYYMMDD(days.get(0).getTime()) + " 00:00:00",
                TimeUtils.getDateYYMMDDHHMMSS(days.get(0).getTime()));
    }

    @Test
    public void logoutClearsTheSignAndPasswordAndReturnsToLogin() {
        MainActivity main = login(PHONE);
        // Logout blanks the stored password and sign, finishes the main screen and opens the login
        // screen.
        ActivityManager.getInstance().loginout();
        assertEquals("", SharedPreferencesUtils.getString(SharePreTag.PASSWORD));
        assertEquals("", UserInfoHelper.getUserSign());
        assertTrue(main.isFinishing());
        next(LoginActivity.class);
    }
}
