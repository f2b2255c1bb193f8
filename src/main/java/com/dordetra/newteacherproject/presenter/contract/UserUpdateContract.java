/*
 * Updates user info from an EditText passed with a Context. The request takes the widget itself
 * rather than its text, and it reports a data-free success.
 */
package com.dordetra.newteacherproject.presenter.contract;

import android.content.Context;
import android.widget.EditText;

import com.dordetra.newteacherproject.mvplib.base.BaseView;

public interface UserUpdateContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void UpdateSucess();
    }

    void updateUserInfo(Context context, EditText etInput);
}
