/*
 * Fetches the leave requests a teacher has to handle, fetches the teacher's past ones a page at a
 * time, and submits the teacher's decision on one request. The two fetches share the beans list:
 * each success clears it, refills it from the response and hands that same list object to
 * vacateSucess. Every call first checks connectivity and does nothing when offline. Unlike the
 * other presenters, success is read from the success field being "1", and otherwise errormsg is
 * shown as the message.
 */
package com.dordetra.newteacherproject.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.jsondata.responce.Vacate;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.VacateContract;
import com.dordetra.newteacherproject.utils.NetUtils;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class VacatePresenter extends BasePresneter<VacateContract.View> implements VacateContract {
    /**
     * One list instance lasts for the life of the presenter. The view receives this object itself,
     * so a later fetch replaces its contents in place.
     */
    private List<Vacate.Bean> beans= new ArrayList<>();
    public VacatePresenter(VacateContract.View view) {
        attachView(view);
    }

    @Override
    public void getVacateByTeacher(Context context) {
       if (NetUtils.isInternetConnection(context)){
           UserInfo userInfo= UserInfoHelper.getUserInfo();
           // The request is identified by the stored user's id and sign, both read from
           // UserInfoHelper at call time.
           ApiFactory.createApiService().getVacateByTeacher(userInfo.getId(),userInfo.getSign())
                   .compose(TransformUtils.mainThread())
                   .subscribe(new CallBack<Vacate>() {
                   @Override
                   public void successful(Vacate body) {
                      String code=body.getSuccess();
                      String erro=body.getErrormsg();
                       if(TextUtils.equals(code,"1")){//成功
                          // Clearing before addAll keeps rows from an earlier fetch from piling
                          // up, so the list ends up holding exactly the rows of this response.
                          beans.clear();
                          beans.addAll(body.getData());
                           getView().vacateSucess(beans);
                       }else{
                           getView().showErrorMessage(erro);
                       }
                   }

                   @Override
                   public void beginStart() {
                   }

                   @Override
                   public void onError(Throwable e) {
                       // Empty messages and HTTP404 matches become the ServiceException text,
                       // netexception matches become NetException, and any other text passes
                       // through unchanged.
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

    @Override
    public void submitVacateByTeacher(Context context, String type, String leave_id, String sign, String audit_opinion) {
       if(NetUtils.isInternetConnection(context)){
           // All four arguments must be non-empty, or nothing is sent and the view gets no
           // message. The sign here comes from the caller, not from the stored user record.
           if(!TextUtils.isEmpty(type)&&!TextUtils.isEmpty(leave_id)&&
                   !TextUtils.isEmpty(sign)&&!TextUtils.isEmpty(audit_opinion)){
               ApiFactory.createApiService().submitVacateByTeacher(type,leave_id,sign,audit_opinion)
                         .compose(TransformUtils.mainThread())
                       .subscribe(new CallBack<Sucess>() {
                           @Override
                           public void successful(Sucess body) {
                               String code=body.getSuccess();
                               String erro=body.getErrormsg();
                                 if(TextUtils.equals(code,"1")){//成功
                                     // Only the success flag is checked, and submitVacateSucess
                                     // takes no arguments.
                                     getView().submitVacateSucess();
                                 }else{//显示提示信息
                                     getView().showErrorMessage(erro);
                                 }

                           }

                           @Override
                           public void beginStart() {

                           }

                           @Override
                           public void onError(Throwable e) {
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

    @Override
    public void getVacateHisByTeacher(Context context, String page) {
       if (NetUtils.isInternetConnection(context)){
           // An empty page string sends nothing. The page size is fixed at "10" records per
           // request.
           if(!TextUtils.isEmpty(page)){
               UserInfo userInfo=UserInfoHelper.getUserInfo();
               ApiFactory.createApiService().getVacateHisByTeacher(userInfo.getId(),userInfo.getSign(),page,"10")
                            .compose(TransformUtils.mainThread())
                       .subscribe(new CallBack<Vacate>() {
                           @Override
                           public void successful(Vacate body) {
                              String code=body.getSuccess();
                              String  erro=body.getErrormsg();
                               if(TextUtils.equals(code,"1")){//成功
                                   // History pages overwrite the same beans list as the pending
                                   // fetch, so the previous page is not kept here once the next
                                   // one arrives.
                                   beans.clear();
                                   beans.addAll(body.getData());
                                   getView().vacateSucess(beans);
                               }else{
                                   getView().showErrorMessage(erro);
                               }


                           }

                           @Override
                           public void beginStart() {

                           }

                           @Override
                           public void onError(Throwable e) {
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
}
