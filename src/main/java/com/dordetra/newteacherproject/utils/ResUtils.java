/*
 * Serves strings, colours, drawables, screen size and dp conversion from one stored context. When
 * no context was stored, it falls back to BaseApplication's context. Every public method goes
 * through getContext, so a context set by updateContext is used by all later calls.
 */
package com.dordetra.newteacherproject.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dordetra.newteacherproject.mvplib.base.BaseApplication;

/**
 * Reads resources through the application context (set by updateContext at start).
 */
public class ResUtils {

    private static Context mContext;

    public static void updateContext(Context context) {
        mContext = context;
    }

    private static Context getContext() {
        // The stored context wins; BaseApplication's context is used only while updateContext has
        // not been called, or was called with null.
        return mContext != null ? mContext : BaseApplication.getContext();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    /**
     * Screen width and height in pixels: {width, height}.
     */
    public static int[] getScreenWH() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static float pxFromDp(float dp) {
        // The result is dp times the display density, e.g. 10 dp at density 3.0 gives 30.0 px; it
        // is not rounded, so callers that need whole pixels must round it themselves.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }
}
