/*
 * Loads the classes tied to a teacherId and the students of one class. It then submits evaluations
 * either per student, with an extra type and schoolid, or per class as a rapid evaluation. Both
 * submit requests report through submitEvaluateSuccess, and any failure other than the
 * student-specific one reaches the View only through showErrorMessage.
 */
package com.dordetra.newteacherproject.presenter.contract;

import android.content.Context;

import com.dordetra.newteacherproject.jsondata.responce.EvaluateClass;
import com.dordetra.newteacherproject.jsondata.responce.EvaluateStudent;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

/**
 * The two submit requests differ by list type, students versus classes, and share the trailing
 * teacherId and content arguments.
 */
public interface EvaluateContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void getEvaluateClassSuccess(List<EvaluateClass.DataBean> data);

        void getEvaluateStudentSuccess(List<EvaluateStudent.DataBean> data);

        /**
         * This is the only failure callback tied to a single request, and it sits alongside the
         * shared showErrorMessage.
         */
        void getEvaluateStudentFailed(String error);

        void submitEvaluateSuccess();
    }
    // 获取老师负责班级
    void getEvaluateClassByteacherId(Context context, String teacherId);
    // 获取班级练习生
    void getEvaluateStudentByclassId(Context context, String classid);
    // 评论
    void submitEvaluateDetail(Context context, List<EvaluateStudent.DataBean> students, String type, String schoolid, String teacherId, String content);
    // 快速评论
    void submitEvaluateRapid(Context context, List<EvaluateClass.DataBean> classInfos, String teacherId, String content);
}
