/*
 * Fetches the examining leaders for a user type as ExpensePerson.DataBean entries and posts a
 * whole OARequest object. Each request has its own View success callback, and the callback for the
 * post carries no data.
 */
package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.jsondata.request.OARequest;
import com.dordetra.newteacherproject.jsondata.responce.ExpensePerson;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface GetExpensePersonContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void getExpensePersonSucess(List<ExpensePerson.DataBean> data);

        void submitExpenseSucess();

    }

    void getExamineLeader(String userType);

    void postExamineContent(OARequest oaRequest);
}
