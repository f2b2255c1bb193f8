package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.jsondata.responce.HomeWork;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface HomeWorkContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void getHomeWorkSucess(List<HomeWork.DataBean> dataBeen);

        void addHomeWorkSucess();
    }

    void getHomeWork(int page, int pageSize, String userId);

    /**
     * Six String arguments in fixed order; swapping any two still compiles, so argument order must
     * match exactly.
     */
    void addHomeWork(String bulletinTitle, String bulletinContent, String sourcePath, String forwardingAddress, String userId, String teacherClassId);
}
