package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.modle.LeaveSchool;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface ToLeaveSchoolContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void showToffSchoolList(List<LeaveSchool> leaveList);
    }

    void getComeout(String startTime, String endTime, String userId);
    void searchToffMsg();
    /**
     * Overloads searchToffMsg; teacherClassId is a long here, while most contracts pass class ids
     * as Strings.
     */
    void searchToffMsg(String date,long teacherClassId);
}
