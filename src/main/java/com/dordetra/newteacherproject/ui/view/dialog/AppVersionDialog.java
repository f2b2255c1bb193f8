/*
 * Inflates its own layout in the constructor and wires both buttons to a single
 * DialogItemClickListener, which the caller supplies later through setAppClickLister. Neither
 * button dismisses the dialog, so closing it is left to the listener. Callers fill in the text
 * with setDialogContent and may call hideCancle to drop the cancel button and its separator line.
 */
package com.dordetra.newteacherproject.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;

/**
 * New-version dialog: the version description, an update button (sureDown) and a cancel button
 * (cancleDown), which hideCancle removes for a forced update.
 */
public class AppVersionDialog extends Dialog {

    private TextView content;
    private TextView cancle;
    private View cancleLine;
    private DialogItemClickListener clickListener;

    public AppVersionDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_version, null);
        setContentView(view);
        content = view.findViewById(R.id.text_dialog_app_version_content);
        cancle = view.findViewById(R.id.text_dialog_app_version_cancle);
        cancleLine = view.findViewById(R.id.text_dialog_app_version_cancle_line);
        TextView sure = view.findViewById(R.id.text_dialog_app_version_sure);
        sure.setText(R.string.dialog_app_version_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after construction is
                // still used. Without a listener the click is ignored.
                if (clickListener != null) {
                    clickListener.sureDown();
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.cancleDown();
                }
            }
        });
    }

    public void setAppClickLister(DialogItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Removes the cancel button, leaving only the update.
     */
    public void hideCancle() {
        // The separator line is hidden along with the cancel button so it is not left showing on
        // its own.
        cancle.setVisibility(View.GONE);
        cancleLine.setVisibility(View.GONE);
    }

    public void setDialogContent(String description) {
        content.setText(description);
    }

    public interface DialogItemClickListener {
        void sureDown();

        void cancleDown();
    }
}
