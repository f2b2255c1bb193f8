/*
 * Logs in with a phone and password under a Context and returns a UserInfo. getSchoolInfo has no
 * callback of its own in View.
 */
package com.dordetra.newteacherproject.presenter.contract;

import android.content.Context;

import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

public interface LoginContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void loginSuccess(UserInfo userInfo);
    }

    void userLogin(Context context, String phone, String pass);
    void getSchoolInfo();

}
