/*
 * Validates an old password, a new password and its repeat, then sends the new password to the
 * server under the stored user sign. Every failed check shows its message and returns before the
 * request. The server reply then ends in one of three view calls: success, token error, or a
 * message.
 */
package com.dordetra.newteacherproject.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.ResetPasswordContract;
import com.dordetra.newteacherproject.utils.ResUtils;

public class ResetPasswordPresenter extends BasePresneter<ResetPasswordContract.View> implements ResetPasswordContract {


    public ResetPasswordPresenter(ResetPasswordContract.View view) {
        attachView(view);
    }

    @Override
    public void resetpassword(Context context, String oldpass, String newpass, String repass) {
        // The first failure wins, in this order: empty old, empty new, empty repeat, old equal to
        // new, then new differing from the repeat.
        if (TextUtils.isEmpty(oldpass)) {
            getView().showErrorMessage("旧密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(newpass)) {
            getView().showErrorMessage("新密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(repass)) {
            getView().showErrorMessage("重新输入的新密码不能为空");
            return;
        }

        // The reuse check comes before the repeat comparison. If the old password is typed into
        // both new fields, the user sees the same-password message, not the mismatch one.
        if (TextUtils.equals(oldpass, newpass)) {
            getView().showErrorMessage("新旧密码不能相同");
            return;

        }
        if (!TextUtils.equals(newpass, repass)) {
            getView().showErrorMessage("两次输入的密码不一致");
            return;

        }
        // The request carries only the stored sign and the new password. oldpass is used only in
        // the local comparison above.
        String sign = UserInfoHelper.getUserSign();
        ApiFactory.createApiService()
                .resetUserPassword(sign, newpass)
                .compose(TransformUtils.<Sucess>mainThread())
                .subscribe(new CallBack<Sucess>() {
                    @Override
                    public void beginStart() {
                    }

                    @Override
                    public void successful(Sucess body) {
                        String code = body.getErrormsg();
                        // ApiConfig.CODE means success and calls showResetSucess with no argument.
                        // "1" means a token error, and any other errormsg is shown as text.
                        if (TextUtils.equals(ApiConfig.CODE, body.getErrormsg())) {
                            getView().showResetSucess();
                        }else  if (TextUtils.equals(code,"1")){
                            getView().tokenErro();
                        }else{
                            getView().showErrorMessage(code);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An empty message, or one matching the HTTP404 resource, becomes
                        // ServiceException. One matching netexception becomes NetException, and
                        // any other message passes through unchanged.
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
