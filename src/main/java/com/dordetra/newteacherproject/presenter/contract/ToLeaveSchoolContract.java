package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.modle.LeaveSchool;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface ToLeaveSchoolContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void showToffSchoolList(List<LeaveSchool> leaveList);
    }

    void getComeout(String studentid_str, String date, String page);
    void searchToffMsg();
    /**
     * Overloads searchToffMsg; start_time is a long here, while the class ids are passed
     * as Strings.
     */
    void searchToffMsg(String classid_str,long start_time);
}
