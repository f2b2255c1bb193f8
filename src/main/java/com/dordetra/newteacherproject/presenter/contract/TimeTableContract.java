/*
 * Loads the timetable for a class id under a Context. The View receives a List of TimeTable
 * directly rather than a DataBean list.
 */
package com.dordetra.newteacherproject.presenter.contract;

import android.content.Context;

import com.dordetra.newteacherproject.jsondata.responce.TimeTable;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface TimeTableContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void getTimeTableSuccess(List<TimeTable> data);
    }

    void getTimeTable(Context context, String classId);
}
