/*
 * Requests one teacher by id and answers through showOneTeacherInfo with an Ateacher.DataBean.
 * View also offers getTeacherSucess, which takes a List of TeacherInfo.
 */
package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.jsondata.responce.Ateacher;
import com.dordetra.newteacherproject.modle.TeacherInfo;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface TeacherContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void getTeacherSucess(List<TeacherInfo> teacherList);

        void showOneTeacherInfo(Ateacher.DataBean data);
    }

    void getTeacherInfoByTeacherId(String teacherid);
}
