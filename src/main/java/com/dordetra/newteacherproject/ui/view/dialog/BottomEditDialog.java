/*
 * Wraps a platform Dialog in a bottom-anchored sheet with three actions. The dialog, its layout
 * and its click handlers are built once in the constructor, and every showDialog call reuses them.
 * Modify and submit dismiss the sheet before they call the listener, so whatever the listener
 * opens starts from a closed sheet. Cancel only dismisses and never reaches the listener.
 */
package com.dordetra.newteacherproject.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordetra.newteacherproject.R;

/**
 * Bottom sheet for a filled-in form: modify, submit or cancel. Modify and submit close the sheet
 * and tell the click listener.
 */
public class BottomEditDialog {

    private Context context;
    private Dialog bottomDialog;
    /**
     * The handlers read this at click time, so it can be set after construction; while it is null,
     * modify and submit just close the sheet.
     */
    private DialogItemClickListener clickListener;

    public BottomEditDialog(Context context) {
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        bottomDialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_edit, null);
        bottomDialog.setContentView(contentView);
        // full screen width; the params exist only after setContentView
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Forces the content to the full screen width in pixels, for example 1080 on a 1080-wide
        // display, whatever width the layout asks for.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.setCanceledOnTouchOutside(true);

        contentView.findViewById(R.id.text_dialog_bottom_edit_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that arrives after the sheet has already been dismissed does not reach the
                // listener.
                if (bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                    if (clickListener != null) {
                        clickListener.modify();
                    }
                }
            }
        });
        contentView.findViewById(R.id.text_dialog_bottom_edit_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                    if (clickListener != null) {
                        clickListener.submit();
                    }
                }
            }
        });
        contentView.findViewById(R.id.text_dialog_bottom_edit_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
    }

    public void showDialog() {
        // Calling this while the sheet is visible does nothing.
        if (!bottomDialog.isShowing()) {
            bottomDialog.show();
        }
    }

    public void setClickListener(DialogItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface DialogItemClickListener {
        void modify();

        void submit();
    }
}
