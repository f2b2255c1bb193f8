package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.jsondata.request.RegisterRequest;
import com.dordetra.newteacherproject.jsondata.responce.SchoolList;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface RegisterContract {
    interface View extends BaseView {

        void showErrorMessage(String message);

        void getSchoolListSucess(List<SchoolList.DataBean> data);

        /**
         * These callbacks return a plain String, so the View parses or shows it itself.
         */
        void registerSchoolSucess(String message);

        void getCodeSucess(String code);

        void registerTeacherSucess(String teacherId);
    }
    void getSchool(String schoolName);
    void registerSchool(String name,String phone,String schoolName);
    void getCode(String phone, String type);
    void registerTeacher(RegisterRequest registerRequest);
    /**
     * schoolid comes second here, while registerSchool takes schoolName last; all are Strings.
     */
    void updateTeacher(String teacherid, String schoolid,String classid_str);

}
