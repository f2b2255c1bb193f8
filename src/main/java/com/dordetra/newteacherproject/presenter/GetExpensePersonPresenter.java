/*
 * Loads the list of people who can approve an expense and submits a new expense request for the
 * logged-in user, reporting each outcome to the attached view. The constructor attaches the view
 * and captures the current UserInfo once. Both requests read the user id from that captured
 * object, so a user change after construction is not seen. Each request goes through the
 * ApiFactory service, is moved to the main thread by TransformUtils, and ends in a CallBack whose
 * successful or onError branch calls a view method.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.jsondata.request.OARequest;
import com.dordetra.newteacherproject.jsondata.responce.ExpensePerson;
import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.GetExpensePersonContract;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

public class GetExpensePersonPresenter extends BasePresneter<GetExpensePersonContract.View> implements GetExpensePersonContract{

    /**
     * Snapshot taken in the constructor; getExamineLeader and postExamineContent both take the
     * user id from it.
     */
    private UserInfo userInfo;

    public GetExpensePersonPresenter(GetExpensePersonContract.View view) {
        attachView(view);
        userInfo = UserInfoHelper.getUserInfo();
    }


    @Override
    public void getExamineLeader(String userType) {
        // userType comes from the caller, while the user id always comes from the stored snapshot.
        String userId = userInfo.getId();
        ApiFactory.createApiService().getAddExpense(userType,userId)
                .compose(TransformUtils.<ExpensePerson>mainThread())
                .subscribe(new CallBack<ExpensePerson>() {

                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void successful(ExpensePerson response) {
                        String erromsg = response.getErrormsg();
                        // An errormsg equal to ApiConfig.CODE marks success; any other value is
                        // shown to the user as the error text itself.
                        if (TextUtils.equals(erromsg, ApiConfig.CODE)) {
                            List<ExpensePerson.DataBean> data = response.getData();
                            // A successful reply with an empty list is still reported as an error
                            // with a fixed message, so the view only ever receives a non-empty
                            // list here.
                            if (data.size() > 0) {
                                getView().getExpensePersonSucess(response.getData());
                            } else {
                                getView().showErrorMessage("您还没有报销权限");
                            }
                        } else {
                            getView().showErrorMessage(erromsg);
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // Turns the throwable's message into display text: an empty or null
                        // message becomes the ServiceException string, a message equal to the
                        // netexception string becomes NetException, one equal to HTTP404 becomes
                        // ServiceException, and any other message is shown as is.
                        String erromsg = ex.getMessage();
                        if (TextUtils.isEmpty(erromsg)) {
                            erromsg = ResUtils.getString(com.dordetra.newteacherproject.R.string.ServiceException);
                        } else {
                            if (TextUtils.equals(erromsg, ResUtils.getString(com.dordetra.newteacherproject.R.string.netexception))) {
                                erromsg = ResUtils.getString(com.dordetra.newteacherproject.R.string.NetException);
                            } else if (TextUtils.equals(erromsg, ResUtils.getString(com.dordetra.newteacherproject.R.string.HTTP404))) {
                                erromsg = ResUtils.getString(com.dordetra.newteacherproject.R.string.ServiceException);
                            }
                        }
                        getView().showErrorMessage(erromsg);
                    }
                });
    }

    @Override
    public void postExamineContent(OARequest oaRequest) {
        String userId = userInfo.getId();
        // The other fields are passed through unchanged, but both times are divided by 1000 before
        // sending, so millisecond values go out as whole seconds; for example 90500 becomes 90,
        // because long division truncates.
        ApiFactory.createApiService().postAddExpense(oaRequest.getType(),userId,oaRequest.getTitle(),
                oaRequest.getContent(),oaRequest.getMoney(),oaRequest.getPic_str(),oaRequest.getSound(),oaRequest.getAllcheakerteacherid()
            ,oaRequest.getStart_time()/1000L,oaRequest.getEnd_time()/1000L)
        .compose(TransformUtils.<Sucess>mainThread())
        .subscribe(new CallBack<Sucess>() {

            @Override
            public void beginStart() {

            }

            @Override
            public void successful(Sucess response) {
                String erromsg = response.getErrormsg();
                // Only the success code leads to submitExpenseSucess; the view gets no data back,
                // just the signal.
                if (TextUtils.equals(erromsg, ApiConfig.CODE)) {
                    getView().submitExpenseSucess();
                } else {
                    getView().showErrorMessage(erromsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Same message mapping as in getExamineLeader: empty becomes ServiceException,
                // netexception becomes NetException, and HTTP404 becomes ServiceException.
                String erromsg = e.getMessage();
                if (TextUtils.isEmpty(erromsg)) {
                    erromsg = ResUtils.getString(com.dordetra.newteacherproject.R.string.ServiceException);
                } else {
                    if (TextUtils.equals(erromsg, ResUtils.getString(com.dordetra.newteacherproject.R.string.netexception))) {
                        erromsg = ResUtils.getString(com.dordetra.newteacherproject.R.string.NetException);
                    } else if (TextUtils.equals(erromsg, ResUtils.getString(com.dordetra.newteacherproject.R.string.HTTP404))) {
                        erromsg = ResUtils.getString(com.dordetra.newteacherproject.R.string.ServiceException);
                    }
                }
                getView().showErrorMessage(erromsg);
            }
        });
    }
}
