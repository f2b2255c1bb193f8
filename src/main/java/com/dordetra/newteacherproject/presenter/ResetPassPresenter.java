/*
 * Checks a phone number and a password typed twice, then asks the server to set that password for
 * the phone, reporting the outcome to the attached view. Each failed check shows its own message
 * and returns before any request is made, so a call yields one message at most from validation.
 * Unlike the signed presenters, this request carries no user sign.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.ResetPassContract;
import com.dordetra.newteacherproject.utils.ResUtils;

public class ResetPassPresenter extends BasePresneter<ResetPassContract.View> implements ResetPassContract {

    public ResetPassPresenter(ResetPassContract.View view) {
        attachView(view);
    }


    @Override
    public void resetPassWord(String phone, String pass, String repass) {
        // The checks run in a fixed order and the first failure wins: empty phone, empty password,
        // empty repeat, mismatch, then length.
        if (TextUtils.isEmpty(phone)) {
            getView().showErrorMessage("手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            getView().showErrorMessage("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(repass)) {
            getView().showErrorMessage("请再次输入密码");
            return;
        }
        if (!TextUtils.equals(pass, repass)) {
            getView().showErrorMessage("两次输入的密码不一致");
            return;
        }
        // This runs after the equality check, so one length test covers both fields: "12345" stops
        // here and "123456" passes.
        if (pass.length() < 6) {
            getView().showErrorMessage("密码至少6位");
            return;
        }
        ApiFactory.createApiService()
                .resetPassword(phone, pass)
                .compose(TransformUtils.<Sucess>mainThread())
                .subscribe(new CallBack<Sucess>() {
                    @Override
                    public void beginStart() {
                    }

                    @Override
                    public void successful(Sucess body) {
                        String code=body.getErrormsg();
                        // There is no token branch here. Any errormsg other than ApiConfig.CODE,
                        // "1" included, is shown as the message.
                        if (TextUtils.equals(code, ApiConfig.CODE)) {
                            getView().resetPassWordSucess();
                        } else {
                            getView().showErrorMessage(code);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only two known texts are translated, the netexception text and the
                        // HTTP404 text. A missing or empty message falls back to ServiceException,
                        // and any other text reaches the view as raw exception text.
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
