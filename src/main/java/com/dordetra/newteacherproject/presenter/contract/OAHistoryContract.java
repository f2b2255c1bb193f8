package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.jsondata.responce.OAHistory;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

/**
 * getOAHistory takes teacherId second, as NeedMyExamineContract does; keep call
 * sites aligned.
 */
public interface OAHistoryContract {
    interface View extends BaseView {

        void showErrorMessage(String message);

        void getOAHistorySuccess(List<OAHistory.DataBean.ListBean> listBeen);
    }

    // 获取我审批办的OA
    void getOAHistory(String type, String teacherId, String page, String content);
}
