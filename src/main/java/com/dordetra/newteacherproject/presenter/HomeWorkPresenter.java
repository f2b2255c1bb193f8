/*
 * Publishes homework and loads the teacher's published homework page by page for a view. The
 * constructor attaches the view and caches the user's id and sign from UserInfoHelper, so user
 * info must already be stored when this presenter is built. addHomeWork checks title and subject
 * locally before sending. getHomeWork requests a time range and page, then saveMyWork flattens the
 * nested result and flags where each day's group starts before passing the list to the view.
 * Neither request does anything when the presenter was built with a null view.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.HomeWork;
import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.HomeWorkContract;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkPresenter extends BasePresneter<HomeWorkContract.View> implements HomeWorkContract {

    /**
     * Sent unchanged as the page size with every getHomeWork request, so each page asks for ten
     * items.
     */
    private String pageSize = "10";
    private String teacherId;
    /**
     * Read once in the constructor; a sign stored later through UserInfoHelper is not picked up by
     * this instance.
     */
    private String sign;
    private HomeWorkContract.View view;

    public HomeWorkPresenter(HomeWorkContract.View view) {


        attachView(view);
        this.view = view;

        UserInfo userInfo = UserInfoHelper.getUserInfo();
        teacherId = userInfo.getId();

        sign = userInfo.getSign();
    }

    @Override
    public void addHomeWork(String classId,String subject, String title, String content, String pic, String sound) {

        if (view != null) {

            // Title is checked before subject, so with both missing only the empty-title message
            // is shown; classId, content, pic and sound are not checked.
            if (TextUtils.isEmpty(title)) {
                view.showErrorMessage("作业标题不能为空");
                return;
            }
            if (TextUtils.isEmpty(subject)) {
                view.showErrorMessage("请选择科目");
                return;
            }

            ApiFactory.createApiService().addHomework(sign, classId, subject, title, content, pic, sound)
                    .compose(TransformUtils.mainThread()).subscribe(new CallBack<Sucess>() {
                @Override
                public void beginStart() {

                }

                @Override
                public void successful(Sucess body) {
                    String code = body.getErrormsg();
                    // Success is reported through the cached view field, while token and other
                    // errors go through getView(); CODE means success, "1" a token error, and any
                    // other value is shown as text.
                    if (TextUtils.equals(code, ApiConfig.CODE)) {
                        view.addHomeWorkSucess();
                    } else if (TextUtils.equals(code, "1")) {
                        getView().tokenErro();
                    } else {
                        getView().showErrorMessage(code);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Unlike getHomeWork, this handler has no HTTP404 mapping, so that message
                    // reaches the view unchanged.
                    String erro = e.getMessage();
                    if (TextUtils.isEmpty(erro)) {
                        erro = ResUtils.getString(R.string.ServiceException);
                    } else if (TextUtils.equals(erro, ResUtils.getString(R.string.netexception))) {
                        erro = ResUtils.getString(R.string.NetException);
                    }
                    getView().showErrorMessage(erro);

                }

            });
        }
    }


    @Override
    public void getHomeWork(int start_time, int end_time, String page) {
        if (view != null) {
            ApiFactory.createApiService().getHomeWork(sign, start_time, end_time, page, pageSize)
                    .compose(TransformUtils.mainThread()).subscribe(new CallBack<HomeWork>() {
                @Override
                public void beginStart() {

                }

                @Override
                public void successful(HomeWork body) {
                    String code = body.getErrormsg();
                    if (TextUtils.equals(code, ApiConfig.CODE)) {
                        List<List<HomeWork.DataBean>> data = body.getData();
                        // The data is a list of lists; an empty outer list is shown as an error
                        // message saying no homework has been published yet, not as an empty list.
                        if (data.size() > 0) {
                            saveMyWork(data);
                        } else {
                            view.showErrorMessage("暂时没有发布作业");
                        }
                    } else if (TextUtils.equals(code, "1")) {
                        getView().tokenErro();
                    } else {
                        getView().showErrorMessage(code);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    String erro = e.getMessage();
                    if (TextUtils.isEmpty(erro)) {
                        erro = ResUtils.getString(R.string.ServiceException);
                    } else if (TextUtils.equals(erro, ResUtils.getString(R.string.netexception))) {
                        erro = ResUtils.getString(R.string.NetException);
                    } else if (TextUtils.equals(erro, ResUtils.getString(R.string.HTTP404))) {
                        erro = ResUtils.getString(R.string.ServiceException);
                    }
                    getView().showErrorMessage(erro);

                }

            });
        }
    }

    private void saveMyWork(List<List<HomeWork.DataBean>> data) {
        String day = "";
        List<HomeWork.DataBean> list = new ArrayList<>();
        // Flattens the nested groups into one list in server order before marking day boundaries.
        for (List<HomeWork.DataBean> dataBeens : data) {
            list.addAll(dataBeens);
        }
        // firstVisible is true when a bean's day differs from the previous bean's day, so only the
        // first of a run of equal days is flagged; days A, A, B, A give true, false, true, true.
        for (HomeWork.DataBean bean : list) {
            if (bean.getRegdate_day().equals(day)) {
                bean.setFirstVisible(false);
            } else {

                bean.setFirstVisible(true);
                day = bean.getRegdate_day();
            }
        }
        view.getHomeWorkSucess(list);
    }

    /**
     * Four fixed subject labels in display order, built fresh on each call so callers may change
     * the returned list.
     */
    public static List<String> getSubjects() {

        List<String> list = new ArrayList<>();

        list.add("数学");
        list.add("语文");
        list.add("英语");
        list.add("其他");

        return list;
    }

}
