/*
 * Builds the dialog's view and wires both buttons in the constructor, so a listener set later
 * through setAppClickLister is read at click time; showDialog only calls show when the dialog is
 * not already visible.
 */
package com.dordetra.newteacherproject.ui.activity.evaluate;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dordetra.newteacherproject.R;

/**
 * Asks for the evaluation's text: confirm hands the trimmed text to sureDown (and empties the box
 * for the next one), cancel calls cancleDown.
 */
public class EvaluateDialog extends Dialog {

    private EditText content;
    private DialogItemClickListener clickListener;

    public EvaluateDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_evaluate, null);
        setContentView(view);
        content = view.findViewById(R.id.edit_dialog_evaluate_content);
        view.findViewById(R.id.text_dialog_evaluate_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before the box is cleared; swapped, sureDown would always get
                // an empty string.
                String text = content.getText().toString().trim();
                // The box is emptied even when no listener is set.
                content.setText("");
                // Neither button dismisses the dialog, so closing it is left to the listener.
                if (clickListener != null) {
                    clickListener.sureDown(text);
                }
            }
        });
        view.findViewById(R.id.text_dialog_evaluate_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the typed text in the box for the next showing.
                if (clickListener != null) {
                    clickListener.cancleDown();
                }
            }
        });
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Replaces any earlier listener; null makes both buttons report nothing.
     */
    public void setAppClickLister(DialogItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface DialogItemClickListener {
        void sureDown(String content);

        void cancleDown();
    }
}
