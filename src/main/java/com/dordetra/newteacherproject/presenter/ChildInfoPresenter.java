/*
 * Loads one parent's profile and that parent's children for the attached view.
 * getChildInfoListByParentId normalises the id and sends it with the stored user sign. A
 * successful response hands the parent details and the student list to the view separately. Status
 * "1" is routed to the view's tokenErro handler, and other failures become error messages.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.AParent;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.InfoStudent;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.ChildInfoContract;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

public class ChildInfoPresenter extends BasePresneter<ChildInfoContract.View> implements ChildInfoContract {

    public ChildInfoPresenter(ChildInfoContract.View view) {
        attachView(view);
    }

    @Override
    public void getChildInfoListByParentId(String parentId) {
        // Ids may carry a "parent_" prefix, which is removed before the request: "parent_42" is
        // sent as "42", while "42" is sent unchanged.
        String currentParentId = parentId;
        if (parentId.startsWith("parent_")) {
            //去掉 parent_ 前缀
            currentParentId = parentId.replace("parent_", "");
        }

        // The sign from UserInfoHelper is sent as the first argument alongside the normalised
        // parent id.
        String sign=UserInfoHelper.getUserSign();
        ApiFactory.createApiService().getParentInfoByParentId(sign, currentParentId)
                .compose(TransformUtils.<AParent>mainThread())
                .subscribe(new CallBack<AParent>() {
                    @Override
                    public void successful(AParent body) {
                        String code = body.getErrormsg();
                        // errormsg carries the status: ApiConfig.CODE means success, "1" calls
                        // tokenErro so the view's token handling runs, and any other value is
                        // shown directly.
                        if (TextUtils.equals(code, ApiConfig.CODE)) {
                         //拿到学生集合
                            List<InfoStudent> chidren = body.getData().getStudent_arr();
                            // Details and children are reported independently: a null details
                            // object is skipped without stopping the children report, and an empty
                            // children list yields a no-child message instead of getMyChildSucess.
                            InfoParent parent = body.getData().getDetails();
                            if (parent != null) {
                                getView().getParentSucess(parent);
                            }
                            if (chidren != null) {
                                if (chidren.size() > 0) {
                                    getView().getMyChildSucess(chidren);
                                } else {
                                    getView().showErrorMessage("暂无孩子信息");
                                }
                            }

                        } else if (TextUtils.equals(code, "1")) {
                            getView().tokenErro();
                        } else {
                            getView().showErrorMessage(code);
                        }


                    }

                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Empty messages and the HTTP404 resource text become ServiceException,
                        // the netexception text becomes NetException, and other messages pass
                        // through.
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
