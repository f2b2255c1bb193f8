/*
 * Full-screen dialog that loads one image with Glide and closes when the image is tapped. The URL
 * passed to the constructor is resolved in onCreate, on the first show, before loading.
 */
package com.dordetra.newteacherproject.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;

/**
 * 图片预览dialog
 */
public class PreviewDialog extends Dialog {

    private Context context;
    private ImageView imageView;
    private String imageUrl;

    public PreviewDialog(@NonNull Context context, @StyleRes int themeResId,String imageUrl) {
        super(context, themeResId);
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_imageview_preview,null);
        setContentView(view);
        imageView = view.findViewById(R.id.image_dialog_preview);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // MATCH_PARENT in both directions makes the window fill the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
        // Empty URLs fall back to AppConfig.defaultHead; paths starting with "/" are prefixed with
        // ApiConfig.FILE_URL, so "/a.png" becomes FILE_URL + "/a.png"; other URLs load unchanged.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = AppConfig.defaultHead;
        } else if (imageUrl.startsWith("/")) {
            imageUrl = ApiConfig.FILE_URL + imageUrl;
        }
        // If loading fails, Glide shows icon_default_logo instead.
        Glide.with(context).load(imageUrl).error(R.drawable.icon_default_logo).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowing())
                    dismiss();
            }
        });

    }
    /**
     * Shows only when not already open; the first show triggers onCreate and the image load.
     */
    public void showDialog(){
        if(!isShowing()){
            show();
        }
    }
}
