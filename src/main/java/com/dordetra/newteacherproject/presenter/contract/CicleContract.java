/*
 * Loads zone logs as Cicle.DataBean lists and adds a thumb or a comment to one log named by
 * zonelogid. Each success callback hands back a user info bean and the new thumb or comment entry,
 * and the user bean types differ only by their X and XX suffixes.
 */
package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.jsondata.responce.Cicle;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface CicleContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void showZoneLogSucess(List<Cicle.DataBean> zoneLogList);

        /**
         * These callbacks carry the list position that addThumb and addComment were given with
         * zonelogid.
         */
        void showCommentSucess(int position, Cicle.DataBean.UserinfoBeanX userInfo, Cicle.DataBean.CommentListBean comment);

        void showThumbSucess(int position, Cicle.DataBean.UserinfoBeanXX zanUserInfo, Cicle.DataBean.ThumbListBean thumbListBean);

    }

    /**
     * page is a String here, while the other two requests take an int position.
     */
    void getZoneLog(String page);

    void addThumb(int position, String zonelogid);

    void addComment(int position, String zonelogid, String content);
}
