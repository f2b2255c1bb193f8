/*
 * Inflates its layout in the constructor and gives the button a default listener that closes the
 * dialog. A caller that sets its own listener on getTextSure() replaces that default, because a
 * view holds only one click listener. showDialog and dismisDialog check isShowing first, so
 * repeated calls are harmless.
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
 * Message dialog with one button. The button closes the dialog until the caller sets its own
 * click listener on getTextSure().
 */
public class BaseDialog extends Dialog {

    private TextView textContent;
    private TextView textSure;

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base, null);
        setContentView(view);
        textContent = view.findViewById(R.id.text_dialog_base_content);
        textSure = view.findViewById(R.id.text_dialog_base_sure);
        textSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismisDialog();
            }
        });
    }

    public void showDialog() {
        // A second call while the dialog is already open does nothing.
        if (!isShowing()) {
            show();
        }
    }

    public void dismisDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void setTextContent(String content) {
        textContent.setText(content);
    }

    public TextView getTextSure() {
        return textSure;
    }
}
