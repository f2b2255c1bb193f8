/*
 * One argument-free request for the group list, answered with a List of InfoGroup or an error
 * message.
 */
package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.modle.InfoGroup;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface GetGroupListContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void getGroupListSuccess(List<InfoGroup> groupList);
    }
    void getGroupList();
}
