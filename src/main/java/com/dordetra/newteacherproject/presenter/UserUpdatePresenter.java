/*
 * Sends a new display name for the signed-in user to the server, and once the server accepts it,
 * saves the same name into the locally stored user record before telling the view the update
 * succeeded. The request goes out only when the device is online, the edit field is not null and a
 * view is bound; otherwise the call returns without showing any message.
 */
package com.dordetra.newteacherproject.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.UserUpdateContract;
import com.dordetra.newteacherproject.utils.NetUtils;

public class UserUpdatePresenter extends BasePresneter<UserUpdateContract.View> implements UserUpdateContract{
    public UserUpdatePresenter(UserUpdateContract.View view) {
       attachView(view);
    }

    @Override
    public void updateUserInfo(Context context, EditText editName) {
        if(NetUtils.isInternetConnection(context)){
            if(editName!=null){
                // Surrounding whitespace is trimmed, so "  abc " is sent and stored as "abc".
                String name=editName.getText().toString().trim();
                if(isViewBind()){
                   final UserInfo userInfo= UserInfoHelper.getUserInfo();
                   ApiFactory.createApiService().resetUserName(userInfo.getSign(),name)
                           .compose(TransformUtils.mainThread())
                           .subscribe(new CallBack<Sucess>() {
                               @Override
                               public void onError(Throwable e) {
                                   // Every transport failure shows the same fixed message, without
                                   // the message mapping the other presenters use.
                                   getView().showErrorMessage("修改失败");
                               }

                               @Override
                               public void successful(Sucess body) {
                                  String  code= body.getErrormsg();
                                    // The local record changes only when errormsg equals
                                    // ApiConfig.CODE, so a rejected or failed request leaves the
                                    // stored name as it was. "1" routes to tokenErro, and any
                                    // other value is shown as the message.
                                    if(TextUtils.equals(code, ApiConfig.CODE)){
                                        userInfo.setName(name);
                                        UserInfoHelper.insertOrReplace(userInfo);
                                        getView().UpdateSucess();
                                    }else if(TextUtils.equals(code,"1")){
                                        getView().tokenErro();
                                    }else{//提示直接错误信息
                                        getView().showErrorMessage(code);
                                    }

                               }

                               @Override
                               public void beginStart() {

                               }
                           });
                }
            }
        }
    }
}
