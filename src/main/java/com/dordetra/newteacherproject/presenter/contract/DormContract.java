/*
 * Lists the dorms of a school and the students of one dorm, both paged with a String page. The
 * results arrive through separate View callbacks as Dorm.DataBean and DormStudent.DataBean lists.
 */
package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.jsondata.responce.Dorm;
import com.dordetra.newteacherproject.jsondata.responce.DormStudent;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface DormContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void showDormSucess(List<Dorm.DataBean> data);

        void showDormStudentSucess(List<DormStudent.DataBean> data);
    }

    void getdormlist(String schoolid, String page);
    void getdormlistById(String dormid, String page);
}
