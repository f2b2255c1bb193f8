package com.dordetra.newteacherproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.ui.activity.LoginActivity;
import com.dordetra.newteacherproject.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import stubserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the school server's stand-in, started once for all tests
 * on a free port; ApiConfig reads its address from the newteacher.server property.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    protected static SchoolServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = SchoolServer.start(0);
            System.setProperty("newteacher.server", "http://127.0.0.1:" + server.port());
        }
    }

    /**
     * FileProvider keeps the folders of its roots from its first use, but Robolectric gives every
     * test new ones: forget them, as a new app process would.
     */
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Lets the replies to this test's requests reach the screens that asked for them, so that none
     * arrives in the next test, after the app's database was wiped.
     */
    @After
    public void deliverPendingReplies() {
        Dispatcher http = ApiFactory.getClient().dispatcher();
        do {
            waitFor(() -> http.runningCallsCount() == 0);
            settle(50);
        } while (http.runningCallsCount() > 0);
    }

    /** Runs the main looper, which the server's replies reach from Rx's io threads, until done. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next screen that the app starts, checks its type and opens it. */
    public static <T extends Activity> T next(Class<T> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the screen that the app starts and takes its Intent, as next does. */
    public static Intent started(Class<? extends Activity> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The screen that the app starts, created as the system does after the process was killed:
     * the named static fields are null and the Intent comes back from a Parcel.
     */
    public static <T extends Activity> ActivityController<T> recreated(Class<T> type, String... statics)
            throws ReflectiveOperationException {
        Intent intent = started(type);
        for (String name : statics) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent restored = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(type, restored).setup();
    }

    /** Types the phone and password into the login screen and presses login. */
    public static void typeLogin(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /** Logs in with a seeded account from the login screen and opens the main screen it reaches. */
    public static MainActivity login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeLogin(login, phone, PASSWORD);
        return next(MainActivity.class);
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper for a while, for replies that change nothing a test can see. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Presses a record button, which shows the recording dialog, then the gesture is cancelled. */
    public static void pressThenCancel(View.OnTouchListener screen, View record) {
        long t = SystemClock.uptimeMillis();
        screen.onTouch(record, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.onTouch(record, MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    /** Clicks a view of the dialog shown last. */
    public static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Taps a bottom tab of the main screen and runs the main looper once. */
    public static void showTab(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        waitFor(() -> true);
    }

    /** Taps a bottom tab of the main screen and returns its view id once that is shown. */
    public static View openTab(MainActivity main, int tab, int id) {
        main.findViewById(tab).performClick();
        waitFor(() -> main.findViewById(id) != null);
        return main.findViewById(id);
    }

    /** Opens the my tab of main and taps one of its items, which starts the given screen. */
    public static <T extends Activity> T fromMyTab(MainActivity main, int item, Class<T> screen) {
        openTab(main, R.id.home_radio_button_bottom_my, item).performClick();
        return next(screen);
    }

    /** Opens the work tab (OAWorkFragment) of main and returns its view id once that is shown. */
    public static View openWorkTab(MainActivity main, int id) {
        return openTab(main, R.id.home_radio_button_bottom_discovery, id);
    }

    /**
     * Opens the work tab and returns one of its grids: grid_fragment_homewoek_top (报销, 请假, 审批,
     * 其他) or grid_fragment_homewoek_bottom (考评, 学校通知, 到离校, 其他).
     */
    public static AdapterView<?> workGrid(MainActivity main, int gridId) {
        return (AdapterView<?>) openWorkTab(main, gridId);
    }

    /** Opens the work tab and taps the item at position of one of its grids. */
    public static void clickWork(MainActivity main, int gridId, int position) {
        clickItem(workGrid(main, gridId), position);
    }

    /** Logs in, opens the work tab and taps the bottom grid entry at position (4 and up: under 其他). */
    public static MainActivity openWorkEntry(int position) {
        MainActivity main = login(PHONE);
        AdapterView<?> grid = workGrid(main, R.id.grid_fragment_homewoek_bottom);
        if (position > 3) {
            clickItem(grid, 3);
            waitFor(() -> grid.getAdapter().getCount() == 8);
        }
        clickItem(grid, position);
        return main;
    }

    /** Taps the item at the position as a user would. */
    public static void clickItem(AdapterView<?> view, int position) {
        view.performItemClick(row(view, position), position, position);
    }

    /** A freshly bound view of the row at position. */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The list position (headers counted) of the row whose text view textId shows text, or -1. */
    public static int position(AdapterView<?> list, int textId, String text) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, list);
            TextView shown = view == null ? null : view.findViewById(textId);
            if (shown != null && text.equals(shown.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The row shown at position, laying the list out first if it has not been yet. */
    public static View row(RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
