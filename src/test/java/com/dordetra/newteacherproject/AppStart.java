/*
 * The start test moves through the screens with AppTestCase helpers, and print reads each one.
 * print walks the window's view tree with collect, which skips hidden subtrees, so only texts a
 * user could see are printed.
 */
package com.dordetra.newteacherproject;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordetra.newteacherproject.ui.activity.LoginActivity;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the host's part only. Robolectric creates BaseApplication from the
 * manifest; this starts the launcher screen, runs the main looper, and prints each screen reached
 * with its visible texts. With -Dphone and -Dpassword it logs in on the login screen.
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() {
        print(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        // Moves the main looper's clock ahead by one second, so messages posted with delays up to
        // that run before next looks for the started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoginActivity login = next(LoginActivity.class);
        print(login);
        // Without the phone property, only the welcome and login screens are printed.
        String phone = System.getProperty("phone");
        if (phone != null) {
            // Clears earlier toasts, so latestToast reports only what this login attempt shows.
            ShadowToast.reset();
            typeLogin(login, phone, System.getProperty("password", ""));
            // Login ends either in a toast or in a started screen; waiting for either one avoids a
            // timeout when login shows a toast instead of starting a screen.
            waitFor(() -> latestToast() != null
                    || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            // A toast is reported even if a screen was started as well.
            if (latestToast() != null) {
                System.out.println("toast: " + latestToast());
            } else {
                // next fails unless the started screen is MainActivity.
                print(next(MainActivity.class));
            }
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + activity.getClass().getSimpleName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE ends the walk for its whole subtree, because its children are
        // not on screen either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are added, each on its own indented line after the screen name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
