/*
 * Validates a new zone post and sends it to the server with the current user's id and type.
 * Content, school id and class id must all be non-empty; each failed check shows a message and
 * nothing is sent. Picture URLs are joined into one comma-separated string. The response is
 * handled on the main thread, where success calls addZoneLogSucess and any other code or error is
 * shown as text.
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
import com.dordetra.newteacherproject.presenter.contract.AddZoneLogContract;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

public class AddZoneLogPresenter extends BasePresneter<AddZoneLogContract.View> implements AddZoneLogContract {

    public AddZoneLogPresenter(AddZoneLogContract.View view){
        attachView(view);
    }

    @Override
    public void addZoneLog(String content, List<String> pic_str, String schoolid, String classid) {
        if (TextUtils.isEmpty(content)){
            getView().showErrorMessage("内容不能为空");
            return;
        }
        if (TextUtils.isEmpty(schoolid)){
            getView().showErrorMessage("请选择可见范围");
            return;
        }
        // The last check uses if/else, so the request is only built in the else branch.
        if (TextUtils.isEmpty(classid)){
            getView().showErrorMessage("请选择可见范围");
        }else {
            UserInfo info = UserInfoHelper.getUserInfo();
            String uid = info.getId();
            String type =info.getType();
            StringBuffer res = new StringBuffer();
            String pics = "";
            // A null or empty list leaves pics as the empty string.
            if (pic_str != null && pic_str.size() > 0){
                for (String url : pic_str) {
                    res.append(url + ",");
                }
            }
            // Drops the trailing comma: ["a.jpg", "b.jpg"] builds "a.jpg,b.jpg," and becomes
            // "a.jpg,b.jpg".
            if (res.toString().contains(",")){
                pics = res.toString().substring(0,res.lastIndexOf(","));
            }
            ApiFactory.createApiService().addZoneLog(uid,content,pics,type,schoolid,classid)
                    .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<Sucess>() {
                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void successful(Sucess body) {
                            // Success is decided by errormsg equalling ApiConfig.CODE, and any
                            // other value is shown to the user as the message.
                            if (TextUtils.equals(ApiConfig.CODE,body.getErrormsg())){
                                getView().addZoneLogSucess();
                            }else {
                                getView().showErrorMessage(body.getErrormsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Maps the raw message to a display string. An empty message, or one
                            // that matches the HTTP404 resource, becomes the service-error text.
                            // One that matches the netexception resource becomes the network-error
                            // text. Anything else is shown unchanged.
                            String erro = e.getMessage();
                            if (TextUtils.isEmpty(erro)){
                                erro = ResUtils.getString(R.string.ServiceException);
                            }else if (TextUtils.equals(erro,ResUtils.getString(R.string.netexception))){
                                erro = ResUtils.getString(R.string.NetException);
                            }else if (TextUtils.equals(erro,ResUtils.getString(R.string.HTTP404))) {
                                erro = ResUtils.getString(R.string.ServiceException);
                            }
                            getView().showErrorMessage(erro);
                        }
                    });
        }
    }
}
