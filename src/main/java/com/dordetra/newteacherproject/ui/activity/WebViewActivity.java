package com.dordetra.newteacherproject.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;

/**
 * 内嵌webview
 */

public class WebViewActivity extends BaseActivity {

    /**
     * These statics carry the launch arguments to the new instance and are read later in initTilte
     * and onResume.
     */
    private static String webUrl;
    private static String webTitle;
    private WebView webView;

    /**
     * The statics are assigned after startActivity, which only queues the launch, so the new
     * instance sees these values. The Intent carries them too, for a screen the system recreates
     * after the process was killed.
     */
    public static void jumpTo(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webTitle", title);
        intent.putExtra("webUrl", url);
        context.startActivity(intent);
        webTitle = title;
        webUrl = url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initDate() {
        if (webTitle == null) webTitle = getIntent().getStringExtra("webTitle");
        if (webUrl == null) webUrl = getIntent().getStringExtra("webUrl");
        initTilte();
        webView = findViewById(R.id.webview_about_us);
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(webTitle);
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        return new BasePresneter<>();
    }

    /**
     * The URL is loaded again on every resume, so coming back to this screen reloads the page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        webView.loadUrl(webUrl);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back steps through the page history first; only when there is no history does the key go
        // to the activity's own handling, which leaves the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
