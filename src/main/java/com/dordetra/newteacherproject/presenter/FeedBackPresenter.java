/*
 * Sends the signed-in user's feedback text and phone number to the server and tells the view
 * whether it was accepted. Empty content is rejected with a prompt before any request. Otherwise
 * the current user's id from UserInfoHelper goes with a fixed type of "3", and the reply's
 * errormsg decides the outcome.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.FeedBackContract;
import com.dordetra.newteacherproject.utils.ResUtils;

public class FeedBackPresenter extends BasePresneter<FeedBackContract.View> implements FeedBackContract {

    public FeedBackPresenter(FeedBackContract.View view) {
        attachView(view);
    }

    @Override
    public void userFeedBack(String phone, String content) {
        // The type value is fixed at "3" for every feedback; phone is passed as given, empty or
        // not.
        String type = "3";
        if (TextUtils.isEmpty(content)) {
            getView().showErrorMessage("请输入您要反馈的内容");
        } else {
            // The user is looked up each time this method runs, so the id sent belongs to whoever
            // is signed in at that moment.
            final UserInfo userInfo = UserInfoHelper.getUserInfo();
            ApiFactory.createApiService().userFeedBack(type, userInfo.getId(), phone, content)
                    .compose(TransformUtils.<Sucess>mainThread())
                    .subscribe(new CallBack<Sucess>() {
                        @Override
                        public void successful(Sucess body) {
                            // The reply's errormsg doubles as a result code: a value equal to
                            // ApiConfig.CODE means success, and any other value is shown to the
                            // user as the error text.
                            String code = body.getErrormsg();
                            if (TextUtils.equals(code, ApiConfig.CODE)) {
                                getView().FeedBackSuccess();
                            } else {
                                getView().showErrorMessage(code);
                            }
                        }

                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Empty message becomes the service-error string, the netexception
                            // string maps to the NetException string, the HTTP404 string maps to
                            // the service-error string, and any other message is shown unchanged.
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
    }

}
