/*
 * One Context-taking logout request, with a data-free success callback and an error message
 * callback.
 */
package com.dordetra.newteacherproject.presenter.contract;

import android.content.Context;

import com.dordetra.newteacherproject.mvplib.base.BaseView;

public interface LoginoutContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void loginoutSucess();
    }

    void loginout(Context context);
}
