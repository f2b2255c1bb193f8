/*
 * Fetches one page of OA history and narrows it to the rows whose teacherid equals the requested
 * teacherId before anything reaches the view. The request uses a fixed page size of 10, with
 * main-thread delivery through TransformUtils. A reply is accepted only when errormsg equals
 * ApiConfig.CODE. Empty results produce different messages depending on whether the requested page
 * is "1".
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.OAHistory;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.OAHistoryContract;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * tempList is kept across calls and cleared before each filter pass. It holds the page's rows of
 * the requested teacher, which are what the view is shown.
 */
public class OAHistoryPresenter extends BasePresneter<OAHistoryContract.View> implements OAHistoryContract {
    /**
     * The view is given this same list instance. If the view keeps that reference, the next
     * non-empty page clears and refills what it holds.
     */
    private List<OAHistory.DataBean.ListBean> tempList = new ArrayList<>();

    public OAHistoryPresenter(OAHistoryContract.View view) {
        attachView(view);
    }


    /**
     * The page is a string, and an empty result on page "1" is told apart from one on a later page
     * by comparing it with "1".
     */
    @Override
    public void getOAHistory(String type, String teacherId, String page, String content) {

        String page_size = "10";
        ApiFactory.createApiService().getOAHistory(type, teacherId, page, page_size, content)
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<OAHistory>() {
                    @Override
                    public void successful(OAHistory body) {
                        String erro = body.getErrormsg();
                        if (TextUtils.equals(ApiConfig.CODE, erro)) {
                            List<OAHistory.DataBean.ListBean> listBeen = body.getData().getList();
                            if (listBeen != null) {
                                if (listBeen.size() > 0) {
                                    // Clearing first stops rows from an earlier call from being
                                    // mixed into this page's result.
                                    tempList.clear();
                                    for (OAHistory.DataBean.ListBean bean:listBeen){
                                        // For example, with teacherId "7" and a page of 10 rows
                                        // where 4 have teacherid "7", the view gets those 4 rows.
                                        // If none match, the no-records message is shown, even
                                        // when this is a later page.
                                        if (TextUtils.equals(bean.getTeacherid(),teacherId)){
                                            tempList.add(bean);
                                        }
                                    }
                                    if (tempList.size()>0) {
                                        // The view receives only the requested teacher's rows.
                                        getView().getOAHistorySuccess(tempList);
                                    }else {
                                        getView().showErrorMessage("你还没有任何记录");
                                    }
                                } else {
                                    // A page that comes back empty shows the no-records message on
                                    // the first page and an end-of-list message on any later page.
                                    if (TextUtils.equals(page, "1")) {
                                        getView().showErrorMessage("你还没有任何记录");
                                    } else {
                                        getView().showErrorMessage("已经到底了");
                                    }

                                }
                            } else {
                                // A missing list is always treated as no records, whatever page
                                // was asked for.
                                getView().showErrorMessage("你还没有任何记录");
                            }
                        } else {
                            getView().showErrorMessage(erro);
                        }
                    }

                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String erro = e.getMessage();
                        ResUtils.getString(R.string.netexception);
                        // An empty message becomes the service error. A message equal to
                        // netexception becomes NetException, and one equal to HTTP404 becomes the
                        // service error. Any other message passes through unchanged.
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
