/*
 * Loads the teacher's leave requests under a Context, pages their history, and submits a decision
 * on one leave_id. Only the first request returns data, as a Vacate.Bean list. The history and
 * submit requests report data-free successes through separate callbacks.
 */
package com.dordetra.newteacherproject.presenter.contract;

import android.content.Context;

import com.dordetra.newteacherproject.jsondata.responce.Vacate;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface VacateContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void vacateSucess(List<Vacate.Bean> data);

        void vacateHisSucess();

        void submitVacateSucess();
    }

    void getVacateByTeacher(Context context);
    void getVacateHisByTeacher(Context context, String page);
    /**
     * type, leave_id, sign and audit_opinion are all Strings, in this order.
     */
    void submitVacateByTeacher(Context context, String type, String leave_id, String sign, String audit_opinion);
}
