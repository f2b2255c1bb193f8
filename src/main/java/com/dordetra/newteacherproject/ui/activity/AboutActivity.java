package com.dordetra.newteacherproject.ui.activity;

import android.content.Context;

import com.dordetra.newteacherproject.mvplib.api.ApiConfig;

/**
 * 关于我们: the server's about-us page (ApiConfig.H5ABOUTUS), shown in WebViewActivity.
 */
public class AboutActivity {

    public static void jumpTo(Context context) {
        WebViewActivity.jumpTo(context, "关于我们", ApiConfig.H5ABOUTUS);
    }
}
