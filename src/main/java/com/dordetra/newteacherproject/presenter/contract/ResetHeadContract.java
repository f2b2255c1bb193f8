/*
 * Sends a list of image paths under a Context to reset the user head, and success returns a single
 * headUrl String.
 */
package com.dordetra.newteacherproject.presenter.contract;

import android.content.Context;

import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface ResetHeadContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void showResetSucess(String headUrl);
    }

    void resetUserHead(Context context, List<String> imagePath);
}
