/*
 * Loads one teacher's details from the server, using the stored user sign and an id with any
 * "teacher_" marker removed. The CallBack then either passes the returned data to the view,
 * reports a token error, or shows the server's message.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.Ateacher;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.TeacherContract;
import com.dordetra.newteacherproject.utils.ResUtils;

public class TeacherPresenter extends BasePresneter<TeacherContract.View>implements TeacherContract {
    public TeacherPresenter (TeacherContract.View view){
        attachView(view);
    }

    @Override
    public void getTeacherInfoByTeacherId(String teacherid) {
        // Accepts ids with or without the "teacher_" marker: "teacher_42" becomes "42" and "42"
        // stays as is. replace removes every occurrence, not only the leading one, and teacherid
        // must be non-null.
        String id;
        if (teacherid.startsWith("teacher_")){
            id=teacherid.replace("teacher_","");
        }else {
            id=teacherid;
        }
        String sign= UserInfoHelper.getUserSign();
        ApiFactory.createApiService()
                .getTeacherInfoByTeacherId(sign,id)
                .compose(TransformUtils.<Ateacher>mainThread())
                .subscribe(new CallBack<Ateacher>() {
                    @Override
                    public void beginStart() {
                    }
                    @Override
                    public void successful(Ateacher body) {
                        String erro = body.getErrormsg();
                        // erro.equals needs a non-null errormsg. Success hands body.getData() to
                        // the view, "1" goes to tokenErro, and any other code is shown as text.
                        if (erro.equals(ApiConfig.CODE)) {
                            getView().showOneTeacherInfo(body.getData());
                        } else {
                            if (TextUtils.equals(erro,"1")){
                                getView().tokenErro();
                            }else{
                                getView().showErrorMessage(erro);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No text or the HTTP404 text gives ServiceException. The netexception
                        // text gives NetException, and any other text is shown unchanged.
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
