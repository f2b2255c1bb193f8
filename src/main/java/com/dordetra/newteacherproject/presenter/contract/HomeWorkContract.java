/*
 * Pages homework within a time range and adds homework for a class. Results come back as
 * HomeWork.DataBean lists, and adding homework reports a data-free success.
 */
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

    /**
     * start_time and end_time are ints, while page is a String.
     */
    void getHomeWork(int start_time, int end_time, String page);

    void addHomeWork(String classId, String subject, String title, String content, String pic, String sound);
}
