/*
 * Loads the pending-approval list and the approval history, and submits an approval decision,
 * reporting each outcome to the attached view. Each method builds a request from ApiFactory's
 * service, applies TransformUtils.mainThread() through compose, and handles the reply in a
 * CallBack. A reply counts as accepted only when its errormsg equals ApiConfig.CODE; any other
 * errormsg is shown to the user as it is. Only the pending-list request writes the EXAMINEUNREAD
 * shared-preference flag: true when a page has rows, and false when it is empty, missing or the
 * request fails.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.jsondata.responce.NeedMyExamine;
import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.NeedMyExamineContract;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

import java.util.List;

public class NeedMyExaminePresenter extends BasePresneter<NeedMyExamineContract.View> implements NeedMyExamineContract {
    /**
     * The view passed to the constructor. Each request method checks it for null before sending
     * anything, but the callbacks report through getView().
     */
    private View view;

    /**
     * Registers the view with the base presenter for getView() and also keeps it in the field used
     * by the null checks.
     */
    public NeedMyExaminePresenter(View view) {
        attachView(view);
        this.view = view;
    }


    /**
     * Requests one page of items waiting for this teacher's approval. The page size is fixed at
     * 10, and the page number is passed through as a string without being checked.
     */
    @Override
    public void getNeedMyExamine(String type, String teacherId, String page) {
        if (view != null) {
            String page_size = "10";
            ApiFactory.createApiService().getNeedMyCheak(type, teacherId, page, page_size)
                    .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<NeedMyExamine>() {
                        @Override
                        public void successful(NeedMyExamine body) {
                            String erro = body.getErrormsg();
                            // The order of arguments here does not change the result, since
                            // TextUtils.equals compares both ways and treats two nulls as equal.
                            if (TextUtils.equals(erro, ApiConfig.CODE)) {
                                List<NeedMyExamine.DataBean.ListBean> listBeen = body.getData().getList();
                                if (listBeen != null) {
                                    if (listBeen.size() > 0) {
                                        // Any non-empty page sets the unread flag. For example, a
                                        // page of 3 rows sets it to true and hands all 3 rows to
                                        // the view.
                                        SharedPreferencesUtils.putBoolean(SharePreTag.EXAMINEUNREAD,true);
                                        getView().getNeedMyExamineSuccess(listBeen);
                                    } else {
                                        // An empty list and a missing list are handled the same
                                        // way: an empty-content message is shown and the unread
                                        // flag is cleared.
                                        getView().showErrorMessage("还没有需要审批的内容");
                                        SharedPreferencesUtils.putBoolean(SharePreTag.EXAMINEUNREAD,false);

                                    }
                                } else {
                                    getView().showErrorMessage("还没有需要审批的内容");
                                    SharedPreferencesUtils.putBoolean(SharePreTag.EXAMINEUNREAD,false);

                                }
                            } else {
                                // The server's own error text is shown unchanged, and the unread
                                // flag is left as it was.
                                getView().showErrorMessage(erro);
                            }
                        }

                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The flag is cleared before the message is worked out, so any failed
                            // request leaves the flag false.
                            SharedPreferencesUtils.putBoolean(SharePreTag.EXAMINEUNREAD,false);
                            String erro = e.getMessage();
                            // An empty exception message becomes the generic service error. A
                            // message that equals the netexception resource becomes the
                            // NetException text. Any other message is shown unchanged.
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

    /**
     * Same flow as getNeedMyExamine, except that the caller supplies the page size and a content
     * filter, and the unread flag is never touched. An empty page also reports the empty-content
     * message, so the view cannot tell an empty first page from the end of the list.
     */
    @Override
    public void getNeedExamineHis(String type, String teacherId, String page, String page_size, String content) {
        if (view != null) {
            ApiFactory.createApiService().getNeedCheakHis(type, teacherId, page, page_size, content)
                    .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<NeedMyExamine>() {
                        @Override
                        public void successful(NeedMyExamine body) {
                            String erro = body.getErrormsg();
                            if (TextUtils.equals(erro, ApiConfig.CODE)) {
                                List<NeedMyExamine.DataBean.ListBean> listBeen = body.getData().getList();
                                if (listBeen != null) {
                                    if (listBeen.size() > 0) {
                                        getView().getNeedMyExamineSuccess(listBeen);
                                    } else {
                                        getView().showErrorMessage("还没有需要审批的内容");
                                    }
                                } else {
                                    getView().showErrorMessage("还没有需要审批的内容");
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

    /**
     * Sends the decision value doo and the comment content for item id without checking either of
     * them. On acceptance the view is only told that it succeeded, with no data.
     */
    @Override
    public void submitExamineResult(String teacherId, String id, String doo, String content) {
        if (view != null) {
            ApiFactory.createApiService().submitNeedCheak(teacherId, id, doo, content)
                    .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<Sucess>() {
                        @Override
                        public void successful(Sucess body) {
                            String erro = body.getErrormsg();
                            if (TextUtils.equals(erro, ApiConfig.CODE)) {
                                getView().submitExamineResultSuccess();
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
