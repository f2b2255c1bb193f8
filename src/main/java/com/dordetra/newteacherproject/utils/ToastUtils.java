/*
 * Shows short toasts on the application context and quietly skips a null message or a missing
 * context, so callers need no checks.
 */
package com.dordetra.newteacherproject.utils;

import android.widget.Toast;

import com.dordetra.newteacherproject.mvplib.base.BaseApplication;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {

    public static void showToast(String message) {
        if (message == null || BaseApplication.getContext() == null) {
            return;
        }
        Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
