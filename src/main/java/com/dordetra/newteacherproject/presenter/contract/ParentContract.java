package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface ParentContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void getParentSucess(List<InfoParent> parentList);
    }

    /**
     * Keyed by studentid; the result is a list of InfoParent, not a single parent.
     */
    void getParentMsg(String studentid);
}
