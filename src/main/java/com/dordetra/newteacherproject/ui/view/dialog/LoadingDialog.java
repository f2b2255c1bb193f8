/*
 * Spinner dialog that can't be cancelled. showDialog and dismisDialog check isShowing first, so
 * overlapping requests neither show it twice nor dismiss it when it is already closed.
 */
package com.dordetra.newteacherproject.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.dordetra.newteacherproject.R;

/**
 * Spinner shown while a request runs; it can't be closed by the user.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_loading);
        // With back and outside taps blocked, only code can close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismisDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
