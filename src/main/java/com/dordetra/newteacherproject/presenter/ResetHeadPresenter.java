/*
 * Sends the user's new avatar addresses to the server as one comma-joined string, signed with the
 * stored user sign, and reports the result to the attached view. The request is composed with
 * TransformUtils.mainThread() before subscribing, and the CallBack methods then decide which view
 * method runs. The view is attached in the constructor, so it must exist before resetUserHead is
 * called.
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
import com.dordetra.newteacherproject.presenter.contract.ResetHeadContract;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

public class ResetHeadPresenter extends BasePresneter<ResetHeadContract.View> implements ResetHeadContract {

    public ResetHeadPresenter(ResetHeadContract.View view) {
        attachView(view);
    }

    @Override
    public void resetUserHead(Context context, List<String> list) {
        String sign=UserInfoHelper.getUserSign();
        // Appends a comma after every entry, so [a.jpg, b.jpg] becomes "a.jpg,b.jpg," before the
        // trailing comma is cut below.
        StringBuffer res=new StringBuffer();
        for (String url:list) {
            res.append(url+",");
        }
        // Cuts at the last comma, which gives "a.jpg,b.jpg". The list needs at least one entry:
        // with none, lastIndexOf returns -1 and substring throws.
        String head=res.toString().substring(0,res.lastIndexOf(","));

        ApiFactory.createApiService()
                .resetUserHead(sign,head)
                .compose(TransformUtils.<Sucess>mainThread())
                .subscribe(new CallBack<Sucess>() {
                    @Override
                    public void beginStart() {
                    }

                    @Override
                    public void successful(Sucess body) {
                        String code=body.getErrormsg();
                        // An errormsg equal to ApiConfig.CODE counts as success, and the joined
                        // string goes back to the view. "1" goes to tokenErro, and any other code
                        // is shown as the message text.
                        if (TextUtils.equals(ApiConfig.CODE,body.getErrormsg())){
                            getView().showResetSucess(head);
                        }else if (TextUtils.equals(code,"1")){
                            getView().tokenErro();
                        }else {
                            getView().showErrorMessage(code);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Empty exception text becomes the ServiceException resource. Text
                        // matching the netexception resource becomes NetException, text matching
                        // HTTP404 becomes ServiceException, and any other text is shown unchanged.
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
