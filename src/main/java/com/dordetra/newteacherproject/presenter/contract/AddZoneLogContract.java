/*
 * Pairs one request, which posts a zone log with content, picture strings and school and class
 * ids, with a View that reports a data-free success or an error message.
 */
package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface AddZoneLogContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void addZoneLogSucess();

    }


    void addZoneLog(String content, List<String> pic_str, String schoolid, String classid);
}
