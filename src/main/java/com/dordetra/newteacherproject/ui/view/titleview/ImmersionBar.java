package com.dordetra.newteacherproject.ui.view.titleview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Status bar styling for an activity: a white status bar with dark icons where the system allows
 * it (API 23+); below that, where the icons stay white, the bar is darkened by the given alpha so
 * they can be read. One instance per activity, built with with() and dropped with destroy() (held weakly, so
 * an activity that never calls destroy is not kept alive).
 */
public class ImmersionBar {

    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();

    private final Activity activity;
    private int statusBarColor = Color.WHITE;
    private boolean darkFont;
    private float darkAlpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /**
     * The bar of activity, made on first use.
     */
    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    /**
     * Dark status bar icons; where they are not available the bar colour is blended towards black
     * by darkAlpha (0 to 1) instead.
     */
    public ImmersionBar statusBarDarkFont(boolean darkFont, float darkAlpha) {
        this.darkFont = darkFont;
        this.darkAlpha = Math.max(0f, Math.min(1f, darkAlpha));
        return this;
    }

    /**
     * Applies the settings to the activity's window (API 21 and up; earlier systems keep theirs).
     */
    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.setStatusBarColor(statusBarColor);
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.setStatusBarColor(darkFont ? blendToBlack(statusBarColor, darkAlpha) : statusBarColor);
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Forgets this activity's bar.
     */
    public void destroy() {
        BARS.remove(activity);
    }

    private static int blendToBlack(int color, float alpha) {
        float keep = 1f - alpha;
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep));
    }
}
