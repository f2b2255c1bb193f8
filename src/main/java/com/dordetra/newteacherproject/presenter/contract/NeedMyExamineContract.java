package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.jsondata.responce.NeedMyExamine;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

/**
 * Requests take several Strings in differing orders, and getNeedExamineHis takes both type and
 * type1, so check each call's argument positions.
 */
public interface NeedMyExamineContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void getNeedMyExamineSuccess(List<NeedMyExamine.DataBean.ListBean> list);

        void submitExamineResultSuccess();
    }

    // 获取待我审批
    void getNeedMyExamine(String teacherClassId, String search, String type);
    // 提交会签结果
    void submitExamineResult(String rejectedReason, String type,String oaRegisteredCard,String teacherClassId);
    //获取待我审批历史
    void getNeedExamineHis(String rejectedReason, String type, String oaRegisteredCard, String type1, String orderId);
}
