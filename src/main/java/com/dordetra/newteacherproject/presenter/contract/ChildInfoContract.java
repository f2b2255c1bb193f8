/*
 * One request keyed by a parent id, with View callbacks for a List of InfoStudent and for a single
 * InfoParent, even though the request takes only the parent id.
 */
package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.InfoStudent;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface ChildInfoContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void getMyChildSucess(List<InfoStudent> infoStudents);

        void getParentSucess(InfoParent infoParent);
    }

    void getChildInfoListByParentId(String parentId);
}
