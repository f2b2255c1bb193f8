package com.dordetra.newteacherproject.ui.view.titleview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a screen's content above the soft keyboard: once enabled, the content view gets a bottom
 * padding equal to the part of the window the keyboard covers, and loses it when the keyboard
 * closes.
 */
public class KeyboardPatch {

    private final View decorView;
    private final View contentView;
    private final int originalPaddingBottom;

    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect visible = new Rect();
                    decorView.getWindowVisibleDisplayFrame(visible);
                    int screenHeight = decorView.getRootView().getHeight();
                    int covered = screenHeight - visible.bottom;
                    // A small difference is the navigation bar, not a keyboard.
                    int keyboardHeight = covered > screenHeight / 5 ? covered : 0;
                    int paddingBottom = originalPaddingBottom + keyboardHeight;
                    if (contentView.getPaddingBottom() != paddingBottom) {
                        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                                contentView.getPaddingRight(), paddingBottom);
                    }
                }
            };

    private KeyboardPatch(Activity activity, View contentView) {
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
        this.originalPaddingBottom = contentView.getPaddingBottom();
    }

    /**
     * contentView is the view whose bottom padding makes room for the keyboard.
     */
    public static KeyboardPatch patch(Activity activity, View contentView) {
        return new KeyboardPatch(activity, contentView);
    }

    /**
     * Starts following the keyboard.
     */
    public void enable() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }
}
