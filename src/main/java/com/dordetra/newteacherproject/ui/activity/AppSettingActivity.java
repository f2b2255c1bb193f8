/*
 * Settings screen with three entries: clear cache opens a ClearCacheDialog, about opens
 * AboutActivity, and update downloads a new app version. Every onResume asks WelcomePresenter for
 * the current version. mustDown and nextDown record the download URL in downPath and show a "新版本"
 * badge over an icon, while jumpToNext hides the badge. Tapping update with no downPath only shows
 * a toast; otherwise DownFilePresenter downloads from that URL, and showLoading and hideLoading
 * show and dismiss a download dialog. The activity drives both presenters itself and gives the
 * base class no presenter.
 */
package com.dordetra.newteacherproject.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.presenter.DownFilePresenter;
import com.dordetra.newteacherproject.presenter.WelcomePresenter;
import com.dordetra.newteacherproject.presenter.contract.DownFileContract;
import com.dordetra.newteacherproject.presenter.contract.WelcomeContract;
import com.dordetra.newteacherproject.ui.view.BadgeView;
import com.dordetra.newteacherproject.ui.view.dialog.ClearCacheDialog;
import com.dordetra.newteacherproject.ui.view.dialog.DownLoadDialog;

import java.util.List;

public class AppSettingActivity extends BaseActivity implements WelcomeContract.View,DownFileContract.View,View.OnClickListener {
    public static void jumpTo(Context context){
        Intent intent=new Intent(context, AppSettingActivity.class);
        context.startActivity(intent);
    }
    private TextView clear;
    private TextView updata;
    private TextView about;
    private ImageView imageView;

    private DownLoadDialog lodingDialog;

    private BadgeView badgeView;
    private WelcomePresenter welcomePresenter;
    private DownFilePresenter downFilePresenter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_appsetting;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initDate() {
        initTilte();
        clear= findViewById(R.id.text_activity_appsetting_clear);
        updata= findViewById(R.id.text_activity_appsetting_updata);
        about= findViewById(R.id.text_activity_appsetting_about);
        imageView= findViewById(R.id.image_activity_appsetting_badgeView);
        clear.setOnClickListener(this);
        updata.setOnClickListener(this);
        about.setOnClickListener(this);
        initDialog();
        initPresenter();
        initBadgeView();
        cacheDialog= new ClearCacheDialog(this,R.style.AppVerDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, so a version published while the screen was in the
        // background is picked up. The outcome is handled in mustDown, nextDown or jumpToNext.
        welcomePresenter.checkAppVersion();
        MobclickAgent.onResume(this);
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("功能设置");
       setTitleLeftLister(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
       });
        setTitleRightDrawableGone();
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initDialog(){
       lodingDialog= new DownLoadDialog(this,R.style.AppVerDialog);
    }

    private void initPresenter() {
        welcomePresenter=new WelcomePresenter(this);
        downFilePresenter=new DownFilePresenter(this);
    }

    private void initBadgeView() {
        badgeView=new BadgeView(this,imageView);
        badgeView.setBadgeMargin(0);
        badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

    @Override
    public void showErrorMessage(String message) {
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
        badgeView.hide();
    }

    @Override
    public void mustDown(String url,String description) {
        // A forced update and an optional one are handled the same way here: the URL is kept for
        // the update entry and the badge appears. The description is not shown.
        downPath=url;
        badgeView.setText("新版本");
        badgeView.show();
    }

    @Override
    public void nextDown(String url,String description) {
        downPath=url;
        badgeView.setText("新版本");
        badgeView.show();
    }

    @Override
    public void getWelcomBack(List<String> list) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.text_activity_appsetting_about:
                AboutActivity.jumpTo(this);
                break;
            case R.id.text_activity_appsetting_clear:
                cacheDialog.showDialog();
                break;
            case R.id.text_activity_appsetting_updata:
                // An empty downPath means that no newer version has been reported since the screen
                // opened, for example when jumpToNext was the only answer, so no download starts.
                if(TextUtils.isEmpty(downPath)){
                    showToast("已是最新版本");
                    return;
                }
                downFilePresenter.downLoadAppByUrl(this,downPath);
                break;
        }
    }

    @Override
    public void showLoading() {
        // Keeps the base class behaviour and adds the download dialog created in initDialog.
        super.showLoading();
        lodingDialog.show();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        lodingDialog.dismiss();
    }

    /**
     * downPath stays null until mustDown or nextDown reports a URL; TextUtils.isEmpty treats null
     * and "" the same way.
     */
    private ClearCacheDialog cacheDialog;
    private String downPath;
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
