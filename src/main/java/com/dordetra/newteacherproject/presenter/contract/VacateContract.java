package com.dordetra.newteacherproject.presenter.contract;

import android.content.Context;

import com.dordetra.newteacherproject.jsondata.responce.Vacate;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface VacateContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void vacateSucess(List<Vacate.Bean> data);

        /**
         * History and submit callbacks carry no data; only vacateSucess hands back a Vacate.Bean
         * list.
         */
        void vacateHisSucess();

        void submitVacateSucess();
    }

    void getVacateByTeacher(Context context);
    void getVacateHisByTeacher(Context context, String userInfoId);
    /**
     * leaveDate, leaveReason, holidayId and userInfoId are all Strings, in this order.
     */
    void submitVacateByTeacher(Context context, String leaveDate, String leaveReason, String holidayId, String userInfoId);
}
