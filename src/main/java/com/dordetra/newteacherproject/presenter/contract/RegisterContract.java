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
         * These callbacks return the raw body String, so the View parses or shows it itself.
         */
        void registerSchoolSucess(String body);

        void getCodeSucess(String body);

        void registerTeacherSucess(String body);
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
