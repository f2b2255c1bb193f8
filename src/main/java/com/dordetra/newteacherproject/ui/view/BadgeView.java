package com.dordetra.newteacherproject.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small red text badge laid over a target view. The target is wrapped in a FrameLayout that takes
 * its place in its parent, and the badge sits in that frame at the chosen position. It starts
 * hidden.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private static final int DEFAULT_MARGIN_DIP = 5;
    private static final int DEFAULT_PADDING_DIP = 4;
    private static final int DEFAULT_CORNER_DIP = 8;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMargin;

    public BadgeView(Context context, View target) {
        super(context);
        badgeMargin = dipToPixels(DEFAULT_MARGIN_DIP);
        int padding = dipToPixels(DEFAULT_PADDING_DIP);
        setPadding(padding, 0, padding, 0);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E53935"));
        background.setCornerRadius(dipToPixels(DEFAULT_CORNER_DIP));
        setBackgroundDrawable(background);
        setVisibility(View.GONE);
        if (target != null) {
            applyTo(target);
        }
    }

    /**
     * Puts a FrameLayout in the target's place (same index and layout params) holding the target
     * and this badge.
     */
    private void applyTo(View target) {
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        int index = group.indexOfChild(target);
        group.removeView(target);

        FrameLayout container = new FrameLayout(getContext());
        group.addView(container, index, lp);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyLayoutParams();
        group.invalidate();
    }

    private void applyLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(badgeMargin, badgeMargin, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(badgeMargin, 0, 0, badgeMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, badgeMargin, badgeMargin);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, 0, 0, 0);
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, badgeMargin, badgeMargin, 0);
                break;
        }
        setLayoutParams(lp);
    }

    /**
     * Margin in pixels between the badge and the target's edges.
     */
    public void setBadgeMargin(int badgeMargin) {
        this.badgeMargin = badgeMargin;
        applyLayoutParams();
    }

    /**
     * One of the POSITION_ constants; unknown values place the badge top right.
     */
    public void setBadgePosition(int layoutPosition) {
        this.badgePosition = layoutPosition;
        applyLayoutParams();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private int dipToPixels(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }
}
