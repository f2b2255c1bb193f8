/*
 * Requests the students of a class from a whole ClassInfo object rather than an id string, and
 * answers with a List of InfoStudent or an error message.
 */
package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.InfoStudent;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface GetStudentContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void showStudentListSucess(List<InfoStudent> studentList);
    }

    void getStudentByClassid(ClassInfo classInfo);
}
