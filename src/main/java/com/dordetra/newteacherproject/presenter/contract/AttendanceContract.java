package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.jsondata.responce.Attendance;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface AttendanceContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void getMyAttendanceSucess();

        void submitMyAttendanceSucess();

        /**
         * Unlike the other requests, getTeacherAttendanceById takes a long id, and only its
         * callback returns records.
         */
        void getTeacherAttendanceByIdSucess(List<Attendance.DataBean> data);
    }

    // 获取本人的考勤记录
    void getMyAttendance(String startDate, String toTime);

    // 本人签到
    void submitMyAttendance(String location, String address);

    // 获取老师考勤记录
    void getTeacherAttendanceById(long id);
}
