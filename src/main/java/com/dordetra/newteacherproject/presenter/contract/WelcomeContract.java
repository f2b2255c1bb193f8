/*
 * One argument-free version check. View receives the welcome paths, a url with a description
 * through mustDown or nextDown, or a plain jumpToNext.
 */
package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface WelcomeContract {
    interface View extends BaseView{

        void showErrorMessage(String error);

        void getWelcomBack(List<String> paths);

        void mustDown(String url, String description);

        void nextDown(String url, String description);

        void jumpToNext();

    }

    void checkAppVersion();

}
