package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.mvplib.base.BaseView;

public interface ResetPassContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void resetPassWordSucess();
    }

    /**
     * Three Strings in order: oldPass, then pass1, then pass2.
     */
    void resetPassWord(String oldPass,String pass1,String pass2);
}
