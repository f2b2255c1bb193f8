package com.dordetra.newteacherproject.presenter.contract;

import com.dordetra.newteacherproject.jsondata.responce.NoticeReader;
import com.dordetra.newteacherproject.mvplib.base.BaseView;

import java.util.List;

/**
 * getNoticeReader mixes String ids with an int page; noticeResend needs only the schoolmsgid.
 */
public interface NoticeReadContract {
    interface View extends BaseView{

        void showErrorMessage(String message);

        void getNoticeReaderSuccess(List<NoticeReader.DataBean> dataBean);

        void noticeResendSuncess();
    }

    // 查看通知已读未读详情
    void getNoticeReader(String schoolmsgid, String duStatus, int page);

    // 重新发送
    void noticeResend(String schoolmsgid);
}
