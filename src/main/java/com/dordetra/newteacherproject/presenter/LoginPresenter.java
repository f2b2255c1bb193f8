/*
 * Logs a teacher in and sets up the session that follows. On a success code it saves the
 * credentials, stores the user and class records, fetches the school logo, connects the messaging
 * service and loads the contact lists. userLogin checks connectivity and input before sending the
 * request with a push token; saveUserInfo then drives the rest in order, and savaClassInfo runs
 * after it. The class also acts as the view of an AddressPresenter it creates; those view
 * callbacks are empty except tokenErro, which logs the user out through ActivityManager.
 */
package com.dordetra.newteacherproject.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.jsondata.responce.InfoSchool;
import com.dordetra.newteacherproject.jsondata.responce.User;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.ClassInfoHelper;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BaseApplication;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.AddressContract;
import com.dordetra.newteacherproject.presenter.contract.LoginContract;
import com.dordetra.newteacherproject.rongyun.RongManager;
import com.dordetra.newteacherproject.umengpush.UmengPushAgent;
import com.dordetra.newteacherproject.utils.ActivityManager;
import com.dordetra.newteacherproject.utils.NetUtils;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;
import com.dordetra.newteacherproject.utils.ToastUtils;

import java.util.List;

public class LoginPresenter extends BasePresneter<LoginContract.View> implements LoginContract, AddressContract.View {

    /**
     * Created in getAllContact with this presenter as its view, replacing any earlier instance on
     * each call.
     */
    private AddressPresenter addressPresenter;

    public LoginPresenter(LoginContract.View loginView) {
        attachView(loginView);
    }


    @Override
    public void userLogin(final Context context, final String username, final String password) {

        String ios_or_android = "android";
        // The push token comes from UmengPushAgent and falls back to the value saved under
        // SharePreTag.UMENGTOKEN when empty; any exception from that lookup is printed and login
        // goes on with whatever token is held.
        String token = UmengPushAgent.getUmengToken();
        try {
            if (TextUtils.isEmpty(token)) {
                token = SharedPreferencesUtils.getString(SharePreTag.UMENGTOKEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Offline, no request is sent and only a toast appears; the view gets no error callback in
        // that branch.
        if (NetUtils.isInternetConnection(BaseApplication.getContext())) {
            // Username is checked before password, and each empty field produces both a toast and
            // a view error without sending a request.
            if (TextUtils.isEmpty(username)) {
                ToastUtils.showToast(ResUtils.getString(R.string.InputPhone));
                getView().showErrorMessage(ResUtils.getString(R.string.InputPhone));
            } else if (TextUtils.isEmpty(password)) {
                ToastUtils.showToast(ResUtils.getString(R.string.InputPassword));
                getView().showErrorMessage(ResUtils.getString(R.string.InputPassword));
            } else {

                ApiFactory.createUserApi().login(username, password, token, ios_or_android)
                        .compose(TransformUtils.mainThread())
                        .subscribe(new CallBack<User>() {
                            @Override
                            public void beginStart() {
                            }

                            @Override
                            public void successful(User body) {
                                if (body != null) {
                                    // On a non-success code only a toast with the server text is
                                    // shown, and a null body does nothing, so the view receives no
                                    // callback in either case.
                                    if (TextUtils.equals(body.getErrormsg(), ApiConfig.CODE)) {

                                        SharedPreferencesUtils.putString(SharePreTag.PHONE, username);
                                        SharedPreferencesUtils.putString(SharePreTag.PASSWORD, password);

                                        UserInfo bean = body.getData().getDetails();
                                        List<ClassInfo> classInfos = body.getData().getClass_list();
                                        // saveUserInfo runs first and calls loginSuccess itself,
                                        // so the view is told of success before savaClassInfo
                                        // stores the class list.
                                        saveUserInfo(bean);
                                        savaClassInfo(username,classInfos);

                                    } else {
                                        ToastUtils.showToast(body.getErrormsg());
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                                String erro = e.getMessage();
                                if (TextUtils.isEmpty(erro)) {
                                    erro = ResUtils.getString(R.string.ServiceException);
                                } else if (TextUtils.equals(erro, ResUtils.getString(R.string.netexception))) {
                                    erro = ResUtils.getString(R.string.NetException);
                                } else if (TextUtils.equals(erro, ResUtils.getString(R.string.HTTP404))) {
                                    erro = ResUtils.getString(R.string.ServiceException);
                                }
                                getView().showErrorMessage(erro);

                            }

                        });

            }
        } else {
            ToastUtils.showToast(ResUtils.getString(R.string.NetException));

        }


    }

    @Override
    public void getSchoolInfo() {
        String sign = UserInfoHelper.getUserSign();
        String schoolId = UserInfoHelper.getUserInfo().getSchoolid();

        ApiFactory.createApiService().getSchoolinfo(sign,schoolId).compose(TransformUtils.mainThread())
               .subscribe(new CallBack<InfoSchool>() {
           @Override
           public void beginStart() {

           }

           @Override
           public void successful(InfoSchool body) {
               String erro = body.getErrormsg();
               if(TextUtils.equals(erro, ApiConfig.CODE)){

                   InfoSchool.DataBean dataBean = body.getData();
                   if(dataBean!=null){
                       String logo = dataBean.getLogo();
                       if(!TextUtils.isEmpty(logo)){
                           // Logos starting with "/" get the ApiConfig.FILE_URL prefix and others
                           // are stored as given; an empty logo leaves the saved preference
                           // untouched.
                           logo = logo.startsWith("/")?ApiConfig.FILE_URL+logo:logo;
                           SharedPreferencesUtils.putString(SharePreTag.SchoolLOGO,logo);
                       }
                   }
               }else if(TextUtils.equals(erro, "1")){
                   getView().tokenErro();
               }else {
                   getView().showErrorMessage(erro);
               }
           }

           // Request failures are ignored here, so the stored logo preference is left unchanged.
           @Override
           public void onError(Throwable e) {

           }

       });

    }

    private void getAllContact(Context context) {

        addressPresenter = new AddressPresenter(this);
        addressPresenter.getAllParentBySign(null);
        addressPresenter.getAllTeracherBySign(null);
    }

    private void saveUserInfo(UserInfo bean) {
        // With a null bean nothing is stored or fetched and loginSuccess is not called.
        if(bean!=null){
            // The logo is set one of three ways: a value already starting with FILE_URL is kept,
            // "/img/a.png" becomes FILE_URL + "/img/a.png", and anything else, including null,
            // becomes the default head image.
            String logo = bean.getLogo() == null ? "" : bean.getLogo();
            if (logo.startsWith(ApiConfig.FILE_URL)) {
                bean.setLogo(logo);
            } else if (logo.startsWith("/")) {
                bean.setLogo(ApiConfig.FILE_URL + logo);
            } else {
                bean.setLogo(AppConfig.defaultHead);
            }
            // The record must be stored before getSchoolInfo, which reads the sign and school id
            // back through UserInfoHelper.
            UserInfoHelper.insertOrReplace(bean);

            //获取学校信息
            getSchoolInfo();

            //链接融云服务
            RongManager.getInstance().connect();
            getView().loginSuccess(bean);

            getAllContact(null);
        }
    }

    private void savaClassInfo(String phone,List<ClassInfo> classInfos) {

        if(classInfos!=null&&classInfos.size()>0){

            for(ClassInfo classInfo:classInfos){
                // Each class is tagged with the login phone before it is stored; a null or empty
                // list stores nothing.
                classInfo.setMph(phone);
                ClassInfoHelper.insertOrReplace(classInfo);
            }
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void tokenErro() {
        // Token errors from the contact requests end the session through ActivityManager, since
        // this presenter is their view.
        ActivityManager.getInstance().loginout();
    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void getAllParentSucess() {

    }

    @Override
    public void getAllTeracherSucess() {

    }


}
