/*
 * Loads the OA process line types for the user's school and the web process lines for the user's
 * sign. It also loads the approvers for a chosen line before an item is created, and submits a new
 * OA item. User details are read once, in the constructor, so schoolid, id and name come from that
 * snapshot, while the sign is read fresh on each call. Input checks run before any request; a
 * failed check shows a message and sends nothing. The two result lists are cleared and refilled on
 * each accepted reply and then handed to the view.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.ExpensePerson;
import com.dordetra.newteacherproject.jsondata.responce.OAOtherType;
import com.dordetra.newteacherproject.jsondata.responce.OAOtherWeb;
import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.OAOtherContract;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class OAOtherPresenter extends BasePresneter<OAOtherContract.View> implements OAOtherContract {
    /**
     * Used directly for validation messages and in the success handlers, which mostly check it for
     * null first. The onError handlers report through getView() instead.
     */
    private OAOtherContract.View view;
    /**
     * Reused across calls: each accepted reply clears this list and refills it with the reply's
     * data, and the same instance is passed to the view every time.
     */
    private List<OAOtherType.DataBean> otherTypeList = new ArrayList<>();
    private List<OAOtherWeb.DataBean> otherWebList = new ArrayList<>();
    /**
     * A snapshot taken at construction, so later changes to the stored user are not seen by this
     * presenter.
     */
    private UserInfo userInfo;

    public OAOtherPresenter(OAOtherContract.View view) {
        attachView(view);
        this.view = view;
        userInfo = UserInfoHelper.getUserInfo();
    }

    @Override
    public void getOaprocessline() {
        String schoolId = userInfo.getSchoolid();
        // An empty school id shows a message at once, and no request is sent.
        if (TextUtils.isEmpty(schoolId)) {
            view.showErrorMessage("学校名为空");
        } else {
            ApiFactory.createApiService().getOaprocessline(schoolId)
                    .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<OAOtherType>() {
                        @Override
                        public void successful(OAOtherType body) {
                            String erro = body.getErrormsg();
                            if (TextUtils.equals(erro, ApiConfig.CODE)) {
                                if (view != null) {
                                    otherTypeList.clear();
                                    // The list is filled from body.getData() and is replaced as a
                                    // whole, not appended to.
                                    otherTypeList.addAll(body.getData());
                                    view.getOaprocesslineSucess(otherTypeList);
                                }
                            } else {
                                if (view != null) {
                                    view.showErrorMessage(erro);
                                }
                            }

                        }

                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void onError(Throwable e) {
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
    public void getOaprocessWebline() {
        // The sign is read from UserInfoHelper on every call rather than taken from the userInfo
        // snapshot.
        String sign = UserInfoHelper.getUserSign();
        ApiFactory.createApiService().getListLine(sign)
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<OAOtherWeb>() {
                    @Override
                    public void successful(OAOtherWeb body) {
                        String erro = body.getErrormsg();
                        if (TextUtils.equals(erro, ApiConfig.CODE)) {
                            if (view != null) {
                                otherWebList.clear();
                                otherWebList.addAll(body.getData());
                                view.getOaprocessWeblineSucess(otherWebList);
                            }
                        } else {
                            if (view != null) {
                                // An errormsg of exactly "1" is routed to tokenErro instead of
                                // being shown as text. Any other non-accepted errormsg is shown as
                                // it is.
                                if (TextUtils.equals(erro, "1")) {
                                    getView().tokenErro();
                                } else {
                                    getView().showErrorMessage(erro);
                                }
                            }
                        }
                    }

                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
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

    @Override
    public void getOABeforeAdd(String oaprocesslineid) {
        String teacherid = userInfo.getId();
        String teachername = userInfo.getName();
        if (TextUtils.isEmpty(teacherid)) {
            view.showErrorMessage("用户名为空");
        } else if (TextUtils.isEmpty(teachername)) {
            view.showErrorMessage("用户名为空");
        } else {
            ApiFactory.createApiService().getbeforeAdd(teacherid, teachername, oaprocesslineid)
                    .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<ExpensePerson>() {
                        @Override
                        public void successful(ExpensePerson body) {
                            if (view != null) {
                                String erro = body.getErrormsg();
                                if (TextUtils.equals(erro, ApiConfig.CODE)) {
                                    List<ExpensePerson.DataBean> data = body.getData();
                                    // An accepted reply with zero approvers is reported as an
                                    // error message, not as success, so the view only gets a
                                    // non-empty list.
                                    if (data.size() > 0) {
                                        view.getOABeforeAddSucess(data);
                                    } else {
                                        view.showErrorMessage("还没有审批人，请联系管理员");
                                    }
                                } else {
                                    view.showErrorMessage(erro);
                                }
                            }
                        }

                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void onError(Throwable e) {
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
    public void submitOtherOa(String oaprocesslineid, String allcheakerteacherid, String title, String content, String pic_str, String sound) {
        String teacherid = userInfo.getId();
        if (TextUtils.isEmpty(teacherid)) {
            view.showErrorMessage("用户名为空");
        } else if (TextUtils.isEmpty(title)) {
            view.showErrorMessage("标题不能为空");
        } else if (TextUtils.isEmpty(content)) {
            view.showErrorMessage("内容不能为空不能为空");
        } else if (TextUtils.isEmpty(allcheakerteacherid)) {
            view.showErrorMessage("没有审核人，请联系管理员");
        } else {
            // The title sent to the server is prefixed with the user's name and a colon. For
            // example, the name "T" and the title "Trip" are sent as "T:Trip".
            ApiFactory.createApiService()
                    .submitOtherOa(oaprocesslineid, teacherid, allcheakerteacherid, userInfo.getName() + ":" + title, content, pic_str, sound)
                    .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<Sucess>() {
                        @Override
                        public void successful(Sucess body) {
                            String erro = body.getErrormsg();
                            if (TextUtils.equals(erro, ApiConfig.CODE)) {
                                // Acceptance only signals success to the view; no data from the
                                // reply is used.
                                view.submitOtherOaSucess();
                            } else {
                                if (view != null) {
                                    view.showErrorMessage(erro);
                                }
                            }
                        }

                        @Override
                        public void beginStart() {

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
}
