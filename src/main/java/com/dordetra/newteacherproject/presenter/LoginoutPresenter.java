/*
 * Sends a logout request with the user's sign and reports completion to the view. The view's
 * loginoutSucess is called after a server reply and after a failed request alike, so the view is
 * told logout succeeded whatever the outcome.
 */
package com.dordetra.newteacherproject.presenter;

import android.content.Context;

import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.LoginoutContract;

public class LoginoutPresenter extends BasePresneter<LoginoutContract.View> implements LoginoutContract {

    public LoginoutPresenter(LoginoutContract.View view) {
        attachView(view);
    }

    @Override
    public void loginout(Context context) {
        String sign = UserInfoHelper.getUserSign();
        ApiFactory.createApiService().loginout(sign)
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<Sucess>() {
                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void successful(Sucess body) {

                        // The response body, including its status, is not examined before success
                        // is reported.
                        getView().loginoutSucess();
                    }

                    @Override
                    public void onError(Throwable e) {

                        // A failed request is reported the same way as a reply.
                        getView().loginoutSucess();

                    }

                });
    }
}
