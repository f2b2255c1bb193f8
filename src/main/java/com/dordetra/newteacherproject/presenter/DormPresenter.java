/*
 * Lists a school's dormitories and the students of one dormitory, one page at a time, for the
 * attached view. Both methods send the requested page with a fixed page size and treat an errormsg
 * equal to ApiConfig.CODE as success. A non-empty list goes to the view, while an empty one
 * produces a no-data message. Transport failures go through the shared exception-to-text mapping.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.Dorm;
import com.dordetra.newteacherproject.jsondata.responce.DormStudent;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.DormContract;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

public class DormPresenter extends BasePresneter<DormContract.View> implements DormContract {
    /**
     * Every request asks for 10 rows per page; the caller only chooses the page number.
     */
    private String pageSize="10";
    /**
     * Results in successful are delivered through this field, while onError goes through
     * getView().
     */
    private DormContract.View view;
    public DormPresenter(DormContract.View view) {
        attachView(view);
        this.view=view;
    }

    @Override
    public void getdormlist(String schoolid, String page) {
        // Dorms are requested by school id, with the page passed through as given.
        ApiFactory.createApiService().getdormlist(schoolid,page,pageSize).compose(TransformUtils.<Dorm>mainThread())
                .subscribe(new CallBack<Dorm>() {
                    @Override
                    public void successful(Dorm body) {
                        String erro=body.getErrormsg();
                        // Any errormsg other than ApiConfig.CODE is shown to the user as the error
                        // text.
                        if (TextUtils.equals(erro,ApiConfig.CODE)){
                            List<Dorm.DataBean> list=body.getData();
                            // An empty page is shown as a no-dorm-information message rather than
                            // as an empty list.
                            if (list.size()>0){
                                view.showDormSucess(list);
                            }else{
                                view.showErrorMessage("暂无宿舍信息");
                            }
                        }else {
                            view.showErrorMessage(erro);
                        }
                    }

                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Empty messages and the HTTP404 resource text both become
                        // ServiceException, the netexception text becomes NetException, and other
                        // messages pass through unchanged.
                        String erro=e.getMessage();
                        if (TextUtils.isEmpty(erro)){
                            erro= ResUtils.getString(R.string.ServiceException);
                        }else if (TextUtils.equals(erro, ResUtils.getString(R.string.netexception))){
                            erro=ResUtils.getString(R.string.NetException);
                        }else if (TextUtils.equals(erro, ResUtils.getString(R.string.HTTP404))){
                            erro=ResUtils.getString(R.string.ServiceException);
                        }
                        getView().showErrorMessage(erro);
                    }
                });
    }

    @Override
    public void getdormlistById(String dormid, String page) {
        // Same flow as getdormlist, but keyed by dorm id and returning DormStudent entries.
        ApiFactory.createApiService().getdormlistById(dormid,page,pageSize).compose(TransformUtils.<DormStudent>mainThread())
                .subscribe(new CallBack<DormStudent>() {
                    @Override
                    public void successful(DormStudent body) {
                        String erro=body.getErrormsg();
                        if (TextUtils.equals(erro,ApiConfig.CODE)){
                            List<DormStudent.DataBean> list=body.getData();
                            // An empty page is reported with a no-dorm-members message rather than
                            // through showDormStudentSucess.
                            if (list.size()>0){
                                view.showDormStudentSucess(list);
                            }else {
                                view.showErrorMessage("暂无宿舍人员信息");
                            }
                        }else {
                            view.showErrorMessage(erro);
                        }
                    }

                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String erro=e.getMessage();
                        if (TextUtils.isEmpty(erro)){
                            erro= ResUtils.getString(R.string.ServiceException);
                        }else if (TextUtils.equals(erro, ResUtils.getString(R.string.netexception))){
                            erro=ResUtils.getString(R.string.NetException);
                        }else if (TextUtils.equals(erro, ResUtils.getString(R.string.HTTP404))){
                            erro=ResUtils.getString(R.string.ServiceException);
                        }
                        getView().showErrorMessage(erro);
                    }
                });
    }
}
