/*
 * Sends one request for a school message id and hands the raw Sucess response body to the View
 * instead of a data-free success.
 */
package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

public interface ReadSchollmsgContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void readSchollmsgSucess(Sucess body);
    }

    void readSchollmsg(String id);
}
