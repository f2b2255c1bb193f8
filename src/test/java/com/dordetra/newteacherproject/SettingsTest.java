/*
 * Drives the my tab's settings and feedback screens against the stub server's shared store, and
 * checks both what the screens show and what the store records. Each test logs in, opens a screen
 * from the my tab, taps its views and waits for the server-side effect. One test changes the
 * version record, which is put back after every test, so the tests don't depend on their order. A
 * recursive helper walks the settings window's view tree to find the new-version badge.
 */
package com.dordetra.newteacherproject;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.ui.activity.AppSettingActivity;
import com.dordetra.newteacherproject.ui.activity.FeedBackActivity;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.WebViewActivity;
import com.dordetra.newteacherproject.ui.view.BadgeView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (clear cache, check version, about us) and feedback, from the my tab. */
public class SettingsTest extends AppTestCase {

    /**
     * Runs after every test because the update test raises the server's android_t_version to
     * 1.0.1; left there, later tests would be offered an update.
     */
    @After
    public void restoreVersion() {
        server.store().object("version").addProperty("android_t_version", "1.0.0");
    }

    /**
     * All feedback rows whose content equals the text; the tests make their text unique, so the
     * list holds only the row they sent.
     */
    private static List<JsonObject> feedback(String content) {
        return server.store().where("feedback", "content", content);
    }

    @Test
    public void settingsClearCacheCheckVersionShowAboutUsAndFeedbackIsSent() throws Exception {
        MainActivity main = login(PHONE);
        // A 2048-byte file in the app cache gives the clear action something to delete, so the
        // exists check below shows the cache was really emptied.
        File cached = new File(main.getCacheDir(), "settings-test.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        AppSettingActivity settings = fromMyTab(main, R.id.text_fragment_my_app_setting, AppSettingActivity.class);

        settings.findViewById(R.id.text_activity_appsetting_clear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clearing happens only on the dialog's confirm button; the first tap just shows the
        // dialog.
        dialog.findViewById(R.id.text_dialog_clear_cache_sure).performClick();
        assertFalse(cached.exists());
        assertEquals(settings.getString(R.string.dialog_clear_cache_done), latestToast());

        settings.findViewById(R.id.text_activity_appsetting_updata).performClick();
        assertEquals("已是最新版本", latestToast());

        settings.findViewById(R.id.text_activity_appsetting_about).performClick();
        WebViewActivity about = next(WebViewActivity.class);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.text_base_title_middle)).getText().toString());
        assertEquals(ApiConfig.H5ABOUTUS,
                shadowOf((WebView) about.findViewById(R.id.webview_about_us)).getLastLoadedUrl());

        // nanoTime makes the content unique among rows left by earlier runs on the same store, so
        // the count below can be exactly 1.
        String content = "反馈" + System.nanoTime();
        FeedBackActivity feedBack = fromMyTab(main, R.id.text_fragment_my_feedback, FeedBackActivity.class);
        ((EditText) feedBack.findViewById(R.id.edit_activity_feedback_phone)).setText(PHONE);
        ((EditText) feedBack.findViewById(R.id.edit_activity_feedback_content)).setText(content);
        feedBack.findViewById(R.id.btn_activity_feedback_submit).performClick();
        // The screen finishes once the submit has succeeded, so the store is read only after the
        // request has landed.
        waitFor(feedBack::isFinishing);
        assertEquals(1, feedback(content).size());
        assertEquals(PHONE, feedback(content).get(0).get("phone").getAsString());
        // The form has only phone and content fields, so the uid must come from the logged-in
        // session.
        assertEquals("101", feedback(content).get(0).get("uid").getAsString());
    }

    @Test
    public void emptyFeedbackIsRefusedAndANewerVersionIsOfferedAndDownloaded() {
        MainActivity main = login(PHONE);
        FeedBackActivity feedBack = fromMyTab(main, R.id.text_fragment_my_feedback, FeedBackActivity.class);
        // The table size before the tap; an unchanged size afterwards shows that nothing was sent.
        int before = server.store().table("feedback").size();
        ((EditText) feedBack.findViewById(R.id.edit_activity_feedback_content)).setText("  ");
        feedBack.findViewById(R.id.btn_activity_feedback_submit).performClick();
        assertEquals("请输入您要反馈的内容", latestToast());
        assertFalse(feedBack.isFinishing());
        assertEquals(before, server.store().table("feedback").size());

        // Newer than the 1.0.0 that the other test's check treats as current; the settings screen
        // should see this when it opens.
        server.store().object("version").addProperty("android_t_version", "1.0.1");
        AppSettingActivity settings = fromMyTab(main, R.id.text_fragment_my_app_setting, AppSettingActivity.class);
        // The badge appears only once the screen's own version request returns, so the test waits
        // for it before tapping update.
        waitFor(() -> badge(settings.getWindow().getDecorView()));
        settings.findViewById(R.id.text_activity_appsetting_updata).performClick();
        assertEquals("正在下载新的版本", latestToast());
        // The package is fetched, then not installed since it is not signed like the app.
        waitFor(() -> new File(AppConfig.VOICE + "/newteacher.apk").isFile());
        waitFor(() -> true);
        // No activity was started, so no install screen was launched for the downloaded package.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Whether a shown BadgeView under view says there is a new version. */
    private static boolean badge(View view) {
        // A badge counts only when it is visible and shows the new-version text, so a hidden badge
        // left in the layout doesn't pass.
        if (view instanceof BadgeView) {
            return view.getVisibility() == View.VISIBLE && "新版本".contentEquals(((BadgeView) view).getText());
        }
        // Depth-first search through every child; the first matching badge ends the walk.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (badge(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void backLeavesAWebPageWithNoHistory() {
        AppSettingActivity settings = fromMyTab(login(PHONE), R.id.text_fragment_my_app_setting, AppSettingActivity.class);
        settings.findViewById(R.id.text_activity_appsetting_about).performClick();
        WebViewActivity about = next(WebViewActivity.class);
        // Both the down and the up event are sent, as for a real key press; the page has no
        // history, so back closes the screen instead of going back a page.
        about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(about.isFinishing());
    }

    @Test
    public void anAboutPageRecreatedAfterTheProcessDiedLoadsItsPage() throws ReflectiveOperationException {
        AppSettingActivity settings = fromMyTab(login(PHONE), R.id.text_fragment_my_app_setting, AppSettingActivity.class);
        settings.findViewById(R.id.text_activity_appsetting_about).performClick();
        // As in the other recreation tests, the two names are the screen's static title and
        // address, which are gone after process death; the screen must still show the title and
        // load the about page.
        WebViewActivity about = recreated(WebViewActivity.class, "webTitle", "webUrl").get();
        assertEquals("关于我们", ChatTest.title(about));
        assertEquals(ApiConfig.H5ABOUTUS, shadowOf((WebView) about.findViewById(R.id.webview_about_us)).getLastLoadedUrl());
    }
}
