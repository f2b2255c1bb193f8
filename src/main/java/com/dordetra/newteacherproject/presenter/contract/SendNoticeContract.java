package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.mvplib.base.BaseView;

public interface SendNoticeContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void sendNoticeSucess();
    }

    /**
     * Five String arguments with sound last; swapping any two still compiles.
     */
    void sendNotice(String schoolid_accepttype, String title, String content,
                    String pic, String sound);
}
