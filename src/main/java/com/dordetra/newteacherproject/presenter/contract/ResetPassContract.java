package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.mvplib.base.BaseView;

public interface ResetPassContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void resetPassWordSucess();
    }

    /**
     * Three Strings in order: phone, then pass, then repass.
     */
    void resetPassWord(String phone,String pass,String repass);
}
