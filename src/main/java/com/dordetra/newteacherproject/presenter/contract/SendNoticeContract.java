package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.mvplib.base.BaseView;

public interface SendNoticeContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void sendNoticeSucess();
    }

    /**
     * Five String arguments with sender last; swapping any two still compiles.
     */
    void sendNotice(String noticeNmae, String noticeContext, String noticeType,
                    String receivingClass, String sender);
}
