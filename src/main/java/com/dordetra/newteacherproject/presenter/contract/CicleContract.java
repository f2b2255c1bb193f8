package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.jsondata.responce.Cicle;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

public interface CicleContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void showZoneLogSucess(List<Cicle.DataBean> zoneLogList);

        /**
         * These callbacks carry a list position, but addThumb and addComment take only zoneLogId,
         * so mapping an id to a position is up to the implementation.
         */
        void showCommentSucess(int position, Cicle.DataBean.UserinfoBeanX childUserInfo, Cicle.DataBean.CommentListBean comment);

        void showThumbSucess(int position, Cicle.DataBean.UserinfoBeanXX zanUserInfo, Cicle.DataBean.ThumbListBean thumbListBean);

    }

    void getZoneLog(String userInfoId);

    void addThumb(int zoneLogId, String userId);

    void addComment(int zoneLogId, String commentContent, String userId);
}
