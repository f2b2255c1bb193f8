/*
 * Pages through school notifications filtered by start time and content, and returns the results
 * as a List of Notification.
 */
package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.modle.Notification;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface GetSchoolMsgContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        /**
         * start_time reaches the request as a String, and this callback is the only success path.
         */
        void showSchoolMsgSucess(List<Notification> notificationList);

    }

    /**
     * page and page_size are Strings here; callers
     * convert.
     */
    void getSchoolMsgByUserInoId(String start_time, String content, String page_size, String page);
}
