/*
 * Splash screen that checks for an app update before moving on to login. One second after start, a
 * handler message triggers WelcomePresenter.checkAppVersion, and the presenter answers with
 * mustDown, nextDown or jumpToNext. The update dialog's buttons call back sureDown, which
 * downloads the app through a DownFilePresenter using the URL stored earlier, or cancleDown, which
 * goes to login. showLoading and hideLoading drive a separate download-progress dialog.
 */
package com.dordetra.newteacherproject.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.DownFilePresenter;
import com.dordetra.newteacherproject.presenter.WelcomePresenter;
import com.dordetra.newteacherproject.presenter.contract.DownFileContract;
import com.dordetra.newteacherproject.presenter.contract.WelcomeContract;
import com.dordetra.newteacherproject.ui.view.dialog.AppVersionDialog;
import com.dordetra.newteacherproject.ui.view.dialog.DownLoadDialog;

import java.util.List;

/**
 * 欢迎页
 */

public class WelcomeActivity extends BaseActivity<WelcomePresenter>
        implements WelcomeContract.View, AppVersionDialog.DialogItemClickListener, DownFileContract.View {

    private FrameLayout parent;
    /**
     * Progress dialog shown while the app file downloads.
     */
    private DownLoadDialog lodingDialog;
    /**
     * URL saved by mustDown or nextDown and read later by sureDown.
     */
    private String downPath;
    private AppVersionDialog dialog;
    private DownFilePresenter downFilePresenter;

    /**
     * Delays the version check; message 1000 is the only one it acts on.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    mPresenter.checkAppVersion();
                    break;
                default:
                    break;
            }
        }

    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initDate() {
        // 已有任务被带到前台时直接关闭欢迎页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setTitleVisible(View.GONE);
            // Posts message 1000 to run after 1000 ms; onDestroy removes it if the screen closes
            // first.
            handler.sendEmptyMessageDelayed(1000, 1000);

            parent = findViewById(R.id.layout_welcome_parent);

            dialog = new AppVersionDialog(this, R.style.AppVerDialog);
            // Not cancelable, so the dialog closes only through its own buttons.
            dialog.setCancelable(false);
            dialog.setAppClickLister(this);

            lodingDialog = new DownLoadDialog(this, R.style.AppVerDialog);
        }
    }


    @Override
    protected WelcomePresenter onInitLogicImpl() {
        return new WelcomePresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void getVoiceSencond(int sen) {

    }

    @Override
    public void getVoicePath(String localPath) {
    }

    @Override
    public void downLoadImageSucess(String imgPath) {

    }

    @Override
    public void jumpToNext() {
        LoginActivity.jumpTo(this);
        finish();
    }


    @Override
    public void mustDown(String url, String description) {
        dialog.show();
        // A forced update hides the cancel button, leaving download as the only choice.
        dialog.hideCancle();
        downPath = url;
        dialog.setDialogContent(description);
    }

    /**
     * An optional update keeps cancel, which leads to cancleDown and on to login.
     */
    @Override
    public void nextDown(String url, String description) {
        dialog.show();
        downPath = url;
        dialog.setDialogContent(description);
    }


    @Override
    public void getWelcomBack(List<String> list) {
        downFilePresenter = new DownFilePresenter(this);
        // Downloads only the first URL of the list, and downLoadImageSucess does nothing with the
        // result.
        downFilePresenter.downLoadImageByUrl(this, list.get(0));
    }

    @Override
    public void sureDown() {
        dialog.dismiss();
        // A new DownFilePresenter is made for each download, each with this activity as its view.
        downFilePresenter = new DownFilePresenter(this);
        downFilePresenter.downLoadAppByUrl(this, downPath);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        lodingDialog.show();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        lodingDialog.dismiss();
    }

    @Override
    public void cancleDown() {
        dialog.dismiss();
        jumpToNext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending messages so checkAppVersion does not run on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
