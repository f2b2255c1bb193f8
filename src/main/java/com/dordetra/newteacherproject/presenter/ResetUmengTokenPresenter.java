/*
 * Sends a new push token for the stored user to the server and reports the reply to the attached
 * view. The user is read from UserInfoHelper once, in the constructor. resetUmengToken relies on
 * that snapshot and sends nothing when it is null.
 */
package com.dordetra.newteacherproject.presenter;

import android.content.Context;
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
import com.dordetra.newteacherproject.presenter.contract.ResetUmengTokenContrat;
import com.dordetra.newteacherproject.utils.ResUtils;

public class ResetUmengTokenPresenter extends BasePresneter<ResetUmengTokenContrat.View> implements ResetUmengTokenContrat {

    /**
     * Set only in the constructor. Later changes to the stored user are not seen by this instance.
     */
    UserInfo user;

    public ResetUmengTokenPresenter(ResetUmengTokenContrat.View view) {
        attachView(view);
        user=UserInfoHelper.getUserInfo();

    }

    @Override
    public void resetUmengToken(Context context, String umengToken) {
        // With no stored user, the call returns with no request and no view callback, so the view
        // receives no result at all.
        if (user!=null){
            // Identifies the user by type and id, not by the sign used in the other presenters.
            ApiFactory.createApiService()
                    .resetUserUmengToken(user.getType(),user.getId(),umengToken)
                    .compose(TransformUtils.<Sucess>mainThread())
                    .subscribe(new CallBack<Sucess>() {
                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void successful(Sucess body) {
                            String code=body.getErrormsg();
                            // There is no token branch: success is ApiConfig.CODE, and every other
                            // errormsg is shown as the message.
                            if (TextUtils.equals(code, ApiConfig.CODE)){
                                getView().showResetSucess();
                            }else{
                                getView().showErrorMessage(code);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Empty text becomes ServiceException, netexception text becomes
                            // NetException, HTTP404 text becomes ServiceException, and other text
                            // is shown as is.
                            String erro = e.getMessage();
                            if (TextUtils.isEmpty(erro)) {
                                erro = ResUtils.getString(R.string.ServiceException);
                            } else {
                                if (TextUtils.equals(erro, ResUtils.getString(R.string.netexception))) {
                                    erro = ResUtils.getString(R.string.NetException);
                                } else if (TextUtils.equals(erro, ResUtils.getString(R.string.HTTP404))) {
                                    erro = ResUtils.getString(R.string.ServiceException);
                                }
                            }
                            getView().showErrorMessage(erro);
                        }
                    });
        }
    }
}
