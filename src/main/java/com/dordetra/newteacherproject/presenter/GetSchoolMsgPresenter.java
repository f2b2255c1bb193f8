/*
 * Fetches a page of school notices for the current user, stores each notice with its optional read
 * counts and du info in local tables, and then gives the view the stored notices. The constructor
 * captures the UserInfo once; its type and id are sent along with the caller's start time,
 * content, page size and page. On success, savaNotification writes every notice before
 * showSchoolMsgSucess is called, so the local tables are up to date when the view gets the list.
 * Failures are turned into display text with the same string-resource mapping used by the other
 * presenters.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.jsondata.responce.SchoolNotification;
import com.dordetra.newteacherproject.modle.NoticeDuInfo;
import com.dordetra.newteacherproject.modle.NoticeDuInfoHelper;
import com.dordetra.newteacherproject.modle.NoticeReadCount;
import com.dordetra.newteacherproject.modle.NoticeReadCountHelper;
import com.dordetra.newteacherproject.modle.Notification;
import com.dordetra.newteacherproject.modle.NotificationHelper;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.GetSchoolMsgContract;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class GetSchoolMsgPresenter extends BasePresneter<GetSchoolMsgContract.View> implements GetSchoolMsgContract{

    /**
     * Captured in the constructor; every request uses the type and id from this snapshot.
     */
    private UserInfo userInfo;

    public GetSchoolMsgPresenter(GetSchoolMsgContract.View view) {
        attachView(view);
        userInfo = UserInfoHelper.getUserInfo();
    }

    @Override
    public void getSchoolMsgByUserInoId(String start_time, final String content, String page_size, String page) {

        String user_type = userInfo.getType();
        String userId = userInfo.getId();
        ApiFactory.createApiService().schoolmsglist(user_type,userId,start_time,content,page_size,page)
                .compose(TransformUtils.<SchoolNotification>mainThread())
                .subscribe(
                        new CallBack<SchoolNotification>() {
                            @Override
                            public void beginStart() {

                            }

                            @Override
                            public void successful(SchoolNotification response) {
                                String erromsg = response.getErrormsg();
                                // The arguments are in the reverse order from the other
                                // presenters, which makes no difference because TextUtils.equals
                                // is symmetric.
                                if (TextUtils.equals(ApiConfig.CODE, erromsg)) {
                                    List<SchoolNotification.DataBean.SchoolmsgArrBean> schoolmsg_arr = response.getData().getSchoolmsg_arr();
                                    // A null notice list produces no view callback; an empty one
                                    // shows a fixed message.
                                    if (null != schoolmsg_arr) {
                                        if (schoolmsg_arr.size() > 0) {
                                            savaNotification(schoolmsg_arr);
                                        } else {
                                            getView().showErrorMessage("暂无学校通知");
                                        }
                                    }
                                } else {
                                    getView().showErrorMessage(response.getErrormsg());
                                }
                            }


                            @Override
                            public void onError(Throwable e) {
                                // Empty message becomes the ServiceException string, netexception
                                // becomes NetException, HTTP404 becomes ServiceException, and
                                // anything else is shown unchanged.
                                String erromsg = e.getMessage();
                                if (TextUtils.isEmpty(erromsg)) {
                                    erromsg = ResUtils.getString(com.dordetra.newteacherproject.R.string.ServiceException);
                                } else {
                                    if (TextUtils.equals(erromsg, ResUtils.getString(com.dordetra.newteacherproject.R.string.netexception))) {
                                        erromsg = ResUtils.getString(com.dordetra.newteacherproject.R.string.NetException);
                                    } else if (TextUtils.equals(erromsg, ResUtils.getString(com.dordetra.newteacherproject.R.string.HTTP404))) {
                                        erromsg = ResUtils.getString(com.dordetra.newteacherproject.R.string.ServiceException);
                                    }
                                }
                                getView().showErrorMessage(erromsg);
                            }
                        });
    }

    private void savaNotification(List<SchoolNotification.DataBean.SchoolmsgArrBean> schoolmsg_arr) {
        List<Notification> notices = new ArrayList<>();
        for (SchoolNotification.DataBean.SchoolmsgArrBean dataBean : schoolmsg_arr) {
            SchoolNotification.DataBean.SchoolmsgArrBean.CountBean count = dataBean.getCount();
            SchoolNotification.DataBean.SchoolmsgArrBean.DuInfoBean duInfo = dataBean.getDu_info();
            // Read counts are stored only when the server sent them, keyed by the notice id. A
            // notice without them writes nothing to that table.
            if (null != count) {
                NoticeReadCountHelper.insertOrReplace(
                        new NoticeReadCount(dataBean.getId(),
                                            count.getRead(),
                                            count.getNotread()));
            }
            // Likewise, Du_info is written only when present.
            if (null != duInfo) {
                NoticeDuInfoHelper.insertOrReplace(
                        new NoticeDuInfo(dataBean.getId(),
                                duInfo.getDu_id(),
                                duInfo.getDu()));
            }
            // The phone is read from SharedPreferences for each notice and stored with it.
            String myPhone = SharedPreferencesUtils.getString(SharePreTag.PHONE);
            // regdate is treated as seconds, so "90" becomes 90000 ms, and that value is what gets
            // formatted below. A value that is not a whole number makes parseLong throw
            // NumberFormatException.
            Long millis = Long.parseLong(dataBean.getRegdate()) * 1000L;
            String regdate = TimeUtils.getDateYYMMDD(millis);
            String localPath = "";
            // Both the formatted date and the raw milliseconds are stored. localPath is always
            // empty here.
            Notification notification = new Notification(
                    myPhone,dataBean.getId(),dataBean.getSchoolid(),dataBean.getType(),
                    dataBean.getUid(),dataBean.getUname(),dataBean.getAccepttype(),dataBean.getTitle(),dataBean.getContent(),
                    dataBean.getPic_str(),dataBean.getSound(),localPath,dataBean.getAcceptcount(),
                    regdate,millis
            );
            // Each notice is written before it is added to the list, so the list order matches the
            // server's order.
            NotificationHelper.insertOrReplace(notification);
            notices.add(notification);
        }
        // The view receives the locally built Notification objects, not the raw reply beans.
        getView().showSchoolMsgSucess(notices);
    }
}
