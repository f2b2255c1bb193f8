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
         * Unlike the other requests, getTeacherAttendanceById takes a long start_time, and only its
         * callback returns records.
         */
        void getTeacherAttendanceByIdSucess(List<Attendance.DataBean> data);
    }

    // 获取本人的考勤记录
    void getMyAttendance(String page, String page_size);

    // 本人签到
    void submitMyAttendance(String longitude, String latitude);

    // 获取老师考勤记录
    void getTeacherAttendanceById(long start_time);
}
