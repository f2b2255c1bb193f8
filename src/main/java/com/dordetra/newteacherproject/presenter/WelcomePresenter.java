/*
 * Runs the launch-time version check: it asks the server for the latest teacher-app release,
 * compares it with the installed version name, and either offers a download or lets the welcome
 * flow continue. jumpToNext is called on every path that does not offer an update: offline, a
 * rejected response, a transport error, an equal or locally newer version, and any exception while
 * comparing. When an update exists, mustDown is used if the server marks it as forced with "1",
 * and nextDown otherwise.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.AppVersion;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BaseApplication;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.WelcomeContract;
import com.dordetra.newteacherproject.utils.AppUtils;
import com.dordetra.newteacherproject.utils.NetUtils;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomePresenter extends BasePresneter<WelcomeContract.View> implements WelcomeContract {
    public WelcomePresenter(WelcomeContract.View view) {
        attachView(view);
    }

    @Override
    public void checkAppVersion() {
        // When offline, no request is made: the user sees a network message and the flow moves on
        // at once.
        if(!NetUtils.isInternetConnection(BaseApplication.getContext())){
            getView().showErrorMessage("网络异常");
            getView().jumpToNext();


        }else{
            ApiFactory.createApiService().getAppVertion()
                     .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<AppVersion>() {
                @Override
                public void beginStart() {

                }

                @Override
                public void successful(AppVersion body) {
                   String code=body.getErrormsg();
                   // A response whose errormsg is not ApiConfig.CODE is treated like no update,
                   // and the flow moves on after the version message.
                   if(TextUtils.equals(ApiConfig.CODE,code)){
                       AppVersion.DataBean dataBean=body.getData();
                        getVersion(dataBean);
                   }else{
                       getView().showErrorMessage(ResUtils.getString(R.string.version));
                       getView().jumpToNext();
                   }

                }

                @Override
                public void onError(Throwable e) {
                    String erro=e.getMessage();
                    if (TextUtils.isEmpty(erro)) {
                        erro = ResUtils.getString(R.string.ServiceException);
                    } else if (TextUtils.equals(erro, ResUtils.getString(R.string.netexception))) {
                        erro = ResUtils.getString(R.string.NetException);
                    } else if (TextUtils.equals(erro, ResUtils.getString(R.string.HTTP404))) {
                        erro = ResUtils.getString(R.string.ServiceException);
                    }
                    getView().showErrorMessage(erro);
                    getView().jumpToNext();
                }
            });

        }
    }

    /**检测版本更新
     * @param dataBean
     */
    private void getVersion(AppVersion.DataBean dataBean) {
        // Starts as an empty list so the catch block can still hand the view a list when the
        // failure happens before the server's picture list is read.
        List<String> picList=new ArrayList<>();
        try {
            String version = dataBean.getAndroid_t_version();
            dataBean.getIpv6();
            String must_download=dataBean.getAndroid_t_must_download();
            String download_url=dataBean.getT_last_android_download_url();
            // Versions are compared part by part as integers, a missing part counting as 0, so
            // "1.1" is newer than "1.0.9".
            String[] webVer = version.split("\\.");
            String[] locVer = AppUtils.getAppVersionName(BaseApplication.getContext()).split("\\.");
            String description = dataBean.getAndroid_t_description();
            picList=dataBean.getPic_list();
            int web = 0;
            int loc = 0;
            // The loop stops at the first part that differs, leaving web and loc holding that
            // pair; with "2.0" against "1.9.9" it stops at i = 0 with 2 > 1. A part that is not an
            // integer, such as "0-beta", makes parseInt throw, and the catch below treats that as
            // no update.
            for (int i = 0; web == loc && i < Math.max(webVer.length, locVer.length); i++) {
                web = i < webVer.length ? Integer.parseInt(webVer[i]) : 0;
                loc = i < locVer.length ? Integer.parseInt(locVer[i]) : 0;
            }
            if (TextUtils.isEmpty(description)) {
                description = "修改了部分体验问题";
            }
            // Only a strictly higher server part triggers a download offer; equal versions or a
            // locally newer one fall to the else branch.
            if (web > loc) {

                if (TextUtils.equals(must_download,"1")){//需要更新并且强制更新
                    getView().mustDown(download_url,description);
                }else{//不强制更新
                    getView().nextDown(download_url,description);

                }

            } else {//当前已经是最新版本
                getView().getWelcomBack(picList);
                getView().showErrorMessage(ResUtils.getString(R.string.version));
                getView().jumpToNext();
            }
        } catch (Exception e) {
            // Any failure here, including a null data object or version string, ends the check the
            // same way as being up to date, so the welcome flow still moves on.
            e.printStackTrace();
            getView().getWelcomBack(picList);
            getView().showErrorMessage(ResUtils.getString(R.string.version));
            getView().jumpToNext();
        }
    }
}
