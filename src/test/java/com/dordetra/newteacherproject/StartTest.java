/*
 * Checks the welcome screen's version check: each test sets the server's version record, then
 * reads the outcome from the dialog, the next screen or a downloaded file. The record lives in the
 * shared stub server store, so it is read fresh through version() and put back after every test.
 */
package com.dordetra.newteacherproject;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.ui.activity.LoginActivity;
import com.dordetra.newteacherproject.ui.activity.WelcomeActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welcome screen's version check against the server's version record. */
public class StartTest extends AppTestCase {

    private JsonObject version() {
        return server.store().object("version");
    }

    /**
     * Both fields are reset, since the forced-update test also sets android_t_must_download, and a
     * leftover 1 would hide the cancel button in other tests.
     */
    @After
    public void restoreVersion() {
        version().addProperty("android_t_version", "1.0.0");
        version().addProperty("android_t_must_download", "0");
    }

    private Dialog welcome() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Idling a second of main-looper time lets the welcome screen's delayed work run before
        // the dialog is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void currentVersionFetchesTheWelcomePictureAndGoesOnToLogin() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(LoginActivity.class);
        // The welcome picture is checked only as a file under AppConfig.VOICE; the wait lets its
        // download finish after the login screen has opened.
        waitFor(() -> new File(AppConfig.VOICE + "/welcome.png").isFile());
    }

    @Test
    public void forcedUpdateOnlyOffersTheDownload() {
        version().addProperty("android_t_version", "1.0.1");
        version().addProperty("android_t_must_download", "1");
        Dialog dialog = welcome();
        // A forced update hides the cancel button, so download is the only choice.
        assertEquals(View.GONE, dialog.findViewById(R.id.text_dialog_app_version_cancle).getVisibility());
        dialog.findViewById(R.id.text_dialog_app_version_sure).performClick();
        // The package is stored, then refused since it is not signed like the app.
        waitFor(() -> "安装包校验失败".equals(latestToast()));
        assertTrue(new File(AppConfig.VOICE + "/newteacher.apk").isFile());
    }

    @Test
    public void optionalUpdateCanBeSkipped() {
        version().addProperty("android_t_version", "1.0.1");
        Dialog dialog = welcome();
        dialog.findViewById(R.id.text_dialog_app_version_cancle).performClick();
        next(LoginActivity.class);
    }

    @Test
    public void aNewerVersionWithFewerPartsIsOffered() {
        // 1.1 has two parts against the three of the restored 1.0.0; the check must still count it
        // as newer, and with must_download back at 0 the cancel button stays.
        version().addProperty("android_t_version", "1.1");
        Dialog dialog = welcome();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.text_dialog_app_version_cancle).getVisibility());
    }
}
