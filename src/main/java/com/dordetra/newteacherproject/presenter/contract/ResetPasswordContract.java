/*
 * Changes the password under a Context from the old, new and repeated strings, and reports a
 * data-free success or an error message.
 */
package com.dordetra.newteacherproject.presenter.contract;

import android.content.Context;

import com.dordetra.newteacherproject.mvplib.base.BaseView;

public interface ResetPasswordContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void showResetSucess();
    }
    void resetpassword(Context context, String oldpass, String newpass, String repass);

}
