package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.modle.Notification;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface GetSchoolMsgContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void showSchoolMsgSucess(List<Notification> notificationList);

    }

    /**
     * pageNo and pageSize are Strings here, unlike the int paging in HomeWorkContract; callers
     * convert.
     */
    void getSchoolMsgByUserInoId(String userInfoId, String pageNo, String pageSize, String msgType);
}
