package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.jsondata.responce.NeedMyExamine;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

/**
 * Requests take several Strings, and getNeedExamineHis adds page_size and
 * content, so check each call's argument positions.
 */
public interface NeedMyExamineContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void getNeedMyExamineSuccess(List<NeedMyExamine.DataBean.ListBean> list);

        void submitExamineResultSuccess();
    }

    // 获取待我审批
    void getNeedMyExamine(String type, String teacherId, String page);
    // 提交会签结果
    void submitExamineResult(String teacherId, String id,String doo,String content);
    //获取待我审批历史
    void getNeedExamineHis(String type, String teacherId, String page, String page_size, String content);
}
