/*
 * Two Context-taking requests, one for all parents and one for all teachers, each with its own
 * data-free success callback in View and a shared error callback.
 */
package com.dordetra.newteacherproject.presenter.contract;

import android.content.Context;

import com.dordetra.newteacherproject.mvplib.base.BaseView;

public interface AddressContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void getAllParentSucess();

        void getAllTeracherSucess();
    }
    void getAllParentBySign(Context context);
    void getAllTeracherBySign(Context context);

}
