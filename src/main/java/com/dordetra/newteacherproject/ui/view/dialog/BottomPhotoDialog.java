/*
 * Builds a full-width dialog anchored to the bottom of the screen with preview, picture, shoot and
 * cancel rows, and forwards each tap to a callback. The Dialog and its content view are built once
 * in the constructor; showDialog shows it and then binds the row views and their click handlers.
 * Picture, shoot and cancel go to DialogItemClickListener. The preview row is visible only when
 * the context is a MainActivity or GroupDetailActivity, and it goes to DialogItemPreviewLister.
 * Every handler dismisses the dialog before calling out.
 */
package com.dordetra.newteacherproject.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.qunliao.GroupDetailActivity;

/**
 * 底部dialog
 * 修改dialog中item的文字
 */
public class BottomPhotoDialog {

    private Context context;
    private Dialog bottomDialog;
    private View contentView;
    private TextView picture, shoot,preview;
    private DialogItemClickListener clickListener;
    private DialogItemPreviewLister previewLister;

    public BottomPhotoDialog(Context context) {
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        bottomDialog = new Dialog(context, R.style.BottomDialog);

        contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_content_normal, null);
        bottomDialog.setContentView(contentView);
        // The width is read and set after setContentView, which gives the inflated view its layout
        // params, so the dialog spans the screen width in pixels.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);

        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(
                R.style.BottomDialog_Animation);
        bottomDialog.setCanceledOnTouchOutside(true);
    }

    public void showDialog() {
        if (!bottomDialog.isShowing()) {
            bottomDialog.show();
            // Row views and handlers are bound on each show, so setPicture and setShoot only work
            // once the dialog has been shown at least once.
            dialogItemClick(contentView, bottomDialog);
        }
    }

    private void dialogItemClick(View contentView, final Dialog bottomDialog) {
        preview = contentView.findViewById(R.id.text_cicle_dialog_preview);
        picture = contentView.findViewById(R.id.text_cicle_dialog_picture);
        shoot = contentView.findViewById(R.id.text_cicle_dialog_shoot);
        TextView cancle = contentView.findViewById(R.id.text_cicle_dialog_cancle);

        // Only these two hosts get a visible preview row; for any other context it is hidden and
        // gets no handler.
        if(context instanceof MainActivity){

            preview.setVisibility(View.VISIBLE);
            preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialog.dismiss();
                    previewLister.preview();
                }
            });
        }else if(context instanceof GroupDetailActivity){

            preview.setVisibility(View.VISIBLE);
            preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialog.dismiss();
                    previewLister.preview();
                }
            });
        }else {
            preview.setVisibility(View.GONE);
        }

        // Each of these three rows calls clickListener only while the dialog is showing, after
        // dismissing it, so clickListener must be set before the first tap.
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                    clickListener.picture();
                }
            }
        });
        shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                    clickListener.shoot();
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                    clickListener.cancle();
                }
            }
        });
    }

    /**
     * Needed only for MainActivity or GroupDetailActivity hosts, where the preview row can be
     * tapped.
     */
    public void setPreviewLister(DialogItemPreviewLister lister){
        this.previewLister = lister;
    }

    public void setClickListener(DialogItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the label of the picture row; the row view is looked up by showDialog.
     */
    public void setPicture(String picture) {
        this.picture.setText(picture);
    }

    public void setShoot(String shoot) {
        this.shoot.setText(shoot);
    }

    public interface DialogItemClickListener {

        void picture();

        void shoot();

        void cancle();
    }

    public interface DialogItemPreviewLister{
        void preview();
    }
}
