/*
 * Shows a web page in a WebView under a given title, with the signed-in user's sign added to the
 * address. jumpTo passes the title and address both as static fields and as Intent extras.
 * initDate falls back to the extras when the statics are null. Every onResume loads the address
 * again and keeps link clicks inside the WebView, with JavaScript enabled and cached content
 * preferred. onStop clears the static address. The constants at the end are ApiConfig addresses
 * for callers to pass to jumpTo.
 */
package com.dordetra.newteacherproject.ui.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;

public class HomeWorkH5Activity extends BaseActivity {


    private static String title;
    private static String urlH5;

    private WebView webView;


    /**
     * The static fields are set after startActivity but are still read in initDate and onResume,
     * because the activity starts only after this returns. The page address gets the sign of the
     * user logged in now. The Intent carries both too, for a screen recreated after its process
     * was killed.
     */
    public static void jumpTo(Context context, String titlename, String url) {
        Intent intent = new Intent(context, HomeWorkH5Activity.class);
        // The sign is appended as is, with no separator added, so the given url must already end
        // where the sign belongs.
        intent.putExtra("urlH5", url + UserInfoHelper.getUserSign());
        intent.putExtra("title", titlename);
        context.startActivity(intent);
        urlH5 = url + UserInfoHelper.getUserSign();
        title = titlename;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_webview;
    }

    @Override
    protected void initDate() {
        // Each static is refilled only when null. onStop clears urlH5, so a later instance reads
        // its own extra.
        if (urlH5 == null) urlH5 = getIntent().getStringExtra("urlH5");
        if (title == null) title = getIntent().getStringExtra("title");
        initTilte();

        webView = findViewById(R.id.base_webview);
    }


    private void initTilte() {

        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(title);
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // This runs on every resume, so coming back to the screen reloads the starting address and
        // not the last page visited.
        webView.loadUrl(urlH5);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps navigation inside
                // this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With LOAD_CACHE_ELSE_NETWORK, a cached copy is shown even when it is stale, and the
        // network is used only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }


    @Override
    protected BasePresneter onInitLogicImpl() {
        // This screen has no presenter, so any code using mPresenter here gets null.
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        urlH5 = null;
    }

    //录分界面
    public static final String addscore = ApiConfig.H5addscore;
    //分数记录
    public static final String scorerecord = ApiConfig.H5scorelist;
    //分数分析地址
    public static final String scoreanalysis = ApiConfig.H5scoreanalysis;
    //第一期课程
    public static final String course1 = ApiConfig.H5course1;
    //第二期课程
    public static final String course2 = ApiConfig.H5course2;


}
