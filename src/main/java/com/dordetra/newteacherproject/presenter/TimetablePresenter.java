/*
 * Fetches a class timetable and gives the view a grid list: a header row of a corner cell and
 * seven day labels, followed by the server's entries. Before any request it checks the network,
 * the class id and whether a view is bound. The list field is shared across calls and rebuilt on
 * each successful reply.
 */
package com.dordetra.newteacherproject.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.TimeTable;
import com.dordetra.newteacherproject.jsondata.responce.TimeTableBase;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.TimeTableContract;
import com.dordetra.newteacherproject.utils.NetUtils;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class TimetablePresenter extends BasePresneter<TimeTableContract.View> implements TimeTableContract {
    /**
     * Reused across calls. Each success clears and refills this same instance and hands it to the
     * view, so a view that keeps the reference sees it change on the next success.
     */
    private List<TimeTable> list = new ArrayList<>();

    public TimetablePresenter(TimeTableContract.View view) {
        attachView(view);
    }

    @Override
    public void getTimeTable(Context context, String classId) {
        // The network check comes first, so with no connection the message appears even when
        // classId is empty.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage("没有网络");
            return;
        }
        // An empty classId returns silently, with no request and no view callback.
        if (TextUtils.isEmpty(classId)) {
            return;
        }
        // The request runs only while a view is bound. Otherwise the call does nothing.
        if (isViewBind()) {
            ApiFactory.createApiService()
                    .getTimeTableByClassid(classId)
                    .compose(TransformUtils.<TimeTableBase>mainThread())
                    .subscribe(new CallBack<TimeTableBase>() {
                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void successful(TimeTableBase body) {
                            // A null body produces no callback. This reply counts success by
                            // getSuccess() equal to "1", not by errormsg against ApiConfig.CODE.
                            if (body != null) {
                                if (TextUtils.equals(body.getSuccess(), "1")) {
                                    list.clear();
                                    // Eight header cells go first, so N server entries give 8+N
                                    // items. For example, 35 entries become 43 cells, with the
                                    // entries starting at index 8.
                                    list.add(new TimeTable("时间\n日期"));
                                    list.add(new TimeTable("周一"));
                                    list.add(new TimeTable("周二"));
                                    list.add(new TimeTable("周三"));
                                    list.add(new TimeTable("周四"));
                                    list.add(new TimeTable("周五"));
                                    list.add(new TimeTable("周六"));
                                    list.add(new TimeTable("周日"));
                                    list.addAll(body.getData());
                                    getView().getTimeTableSuccess(list);
                                } else {
                                    getView().showErrorMessage(body.getErrormsg());
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An empty message becomes ServiceException. The netexception text
                            // becomes NetException, the HTTP404 text becomes ServiceException, and
                            // any other message is passed to the view unchanged.
                            String erro = e.getMessage();
                            if (TextUtils.isEmpty(erro)) {
                                erro = ResUtils.getString(R.string.ServiceException);
                            } else {
                                if (TextUtils.equals(erro, ResUtils.getString(R.string.netexception))) {
                                    erro = ResUtils.getString(R.string.NetException);
                                } else if (TextUtils.equals(erro, ResUtils.getString(R.string.HTTP404))) {
                                    erro = ResUtils.getString(R.string.ServiceException);
                                }
                            }
                            getView().showErrorMessage(erro);
                        }
                    });
        }
    }
}
