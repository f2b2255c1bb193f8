/*
 * Loads OA process lines in two forms, fetches the people for one oaprocesslineid, and submits an
 * OA item under that id. Each request has its own View callback. The three loaders return
 * OAOtherType, OAOtherWeb and ExpensePerson lists, and submitOtherOa reports a data-free success.
 */
package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.jsondata.responce.ExpensePerson;
import com.dordetra.newteacherproject.jsondata.responce.OAOtherType;
import com.dordetra.newteacherproject.jsondata.responce.OAOtherWeb;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface OAOtherContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void getOABeforeAddSucess(List<ExpensePerson.DataBean> data);

        void getOaprocesslineSucess(List<OAOtherType.DataBean> data);

        void getOaprocessWeblineSucess(List<OAOtherWeb.DataBean> data);

        void submitOtherOaSucess();

    }

    void getOABeforeAdd(String oaprocesslineid);

    void getOaprocessline();

    void getOaprocessWebline();

    /**
     * Six Strings with allcheakerteacherid before title and sound last; position alone keeps
     * the values apart.
     */
    void submitOtherOa(String oaprocesslineid, String allcheakerteacherid, String title, String content, String pic_str,String sound);

}
