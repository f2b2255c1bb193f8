package com.dordetra.newteacherproject.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.dordetra.newteacherproject.R;

/**
 * Spinner with a downloading message, shown while a file downloads; it can't be closed by the
 * user.
 */
public class DownLoadDialog extends Dialog {

    public DownLoadDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_download);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
