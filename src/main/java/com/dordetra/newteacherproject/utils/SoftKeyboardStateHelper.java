/*
 * Registers itself as a global layout listener on the root view when constructed. On each layout
 * pass it compares the root view's height with the visible window frame. Crossing the threshold
 * flips a single opened flag and calls every added listener once for that change. A listener added
 * later hears only of later changes.
 */
package com.dordetra.newteacherproject.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Tells listeners when the soft keyboard opens or closes, judged from how much of the given root
 * view's height the visible window frame loses.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * Height differences below this many pixels are bars, not a keyboard.
     */
    private static final int MIN_KEYBOARD_HEIGHT_PX = 200;

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private final View activityRootView;
    /**
     * Keeps the last reported state, so repeated layouts while the keyboard stays open do not call
     * the listeners again.
     */
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // The difference is the root height minus the visible frame's height; e.g. a 1920 px root
        // with a 1080 px tall frame gives 840, which is reported as a keyboard 840 px high.
        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        if (!isSoftKeyboardOpened && heightDiff > MIN_KEYBOARD_HEIGHT_PX) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < MIN_KEYBOARD_HEIGHT_PX) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
