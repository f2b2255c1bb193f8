package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.mvplib.base.BaseView;

public interface FeedBackContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void FeedBackSuccess();
    }

    /**
     * Both arguments are Strings; phone comes before content.
     */
    void userFeedBack(String phone, String content);
}
