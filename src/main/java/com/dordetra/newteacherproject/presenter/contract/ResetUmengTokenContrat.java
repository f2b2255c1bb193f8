package com.dordetra.newteacherproject.presenter.contract;

import android.content.Context;

import com.dordetra.newteacherproject.mvplib.base.BaseView;

public interface ResetUmengTokenContrat {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void showResetSucess();
    }

    /**
     * Takes a Context and one umengToken string; the callback carries no data.
     */
    void resetUmengToken(Context context, String umengToken);
}
