/*
 * Posts a notice with a title, content and optional picture and sound to the server, using the
 * author id and name of the user read at construction. The title and content are checked before
 * the request. The reply then leads either to sendNoticeSucess or to an error message on the
 * attached view.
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
import com.dordetra.newteacherproject.presenter.contract.SendNoticeContract;
import com.dordetra.newteacherproject.utils.ResUtils;

public class SendNoticePresenter extends BasePresneter<SendNoticeContract.View> implements SendNoticeContract {

    /**
     * Captured once in the constructor from UserInfoHelper and reused for every sendNotice call.
     */
    UserInfo user;

    public SendNoticePresenter(SendNoticeContract.View view) {
        attachView(view);
        user = UserInfoHelper.getUserInfo();
    }

    @Override
    public void sendNotice(String schoolid_accepttype, String title, String content,String  pic,String sound) {
        user.getType();
        // user must be non-null here, because getId is called on it before any check runs.
        String uId = user.getId();
        String  uname=user.getName();
        // Only the title and content are required. pic and sound go to the server as given, even
        // when empty.
        if (TextUtils.isEmpty(title)) {
            getView().showErrorMessage("请输入通知标题");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            getView().showErrorMessage("请输入通知内容");
            return;
        }
        // The author id and name come from the stored user. The target string is passed through
        // unchanged.
        ApiFactory.createApiService()
                .addSchoolmsg("2", schoolid_accepttype, uId,uname, title, content,pic,sound)
                .compose(TransformUtils.<Sucess>mainThread())
                .subscribe(new CallBack<Sucess>() {
                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void successful(Sucess body) {
                        String erro = body.getErrormsg();
                        // Success is errormsg equal to ApiConfig.CODE. Every other value, "1"
                        // included, reaches the view as text.
                        if (TextUtils.equals(erro, ApiConfig.CODE)) {
                            getView().sendNoticeSucess();
                        } else {
                            getView().showErrorMessage(erro);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A blank message falls back to ServiceException. The netexception and
                        // HTTP404 texts are replaced by their display strings, and any other
                        // message is shown raw.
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
