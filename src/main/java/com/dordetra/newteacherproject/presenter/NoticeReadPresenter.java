/*
 * Loads the paged list of people who have read a school message, and asks the server to resend a
 * notice. Both requests get main-thread delivery through TransformUtils and count a reply as
 * accepted only when errormsg equals ApiConfig.CODE. The presenter keeps no view field of its own
 * and sends each request without checking the view first; every result and error reaches the view
 * through getView().
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.NoticeReader;
import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.NoticeReadContract;
import com.dordetra.newteacherproject.utils.ResUtils;

public class NoticeReadPresenter extends BasePresneter<NoticeReadContract.View> implements NoticeReadContract {
    public NoticeReadPresenter(View view) {
        attachView(view);
    }

    /**
     * The int page is converted to a string, and the page size is fixed at 10. In this call the
     * page size comes before the page number, which is the opposite of the other list requests in
     * these presenters.
     */
    @Override
    public void getNoticeReader(String schoolmsgid, String duStatus, int page) {
        String page_size="10";
        ApiFactory.createApiService().getreadSchollmsgPerson(schoolmsgid,duStatus,page_size,page+"")
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<NoticeReader>() {
                    @Override
                    public void successful(NoticeReader body) {
                        String erro=body.getErrormsg();
                        if (TextUtils.equals(erro,ApiConfig.CODE)){
                            // The whole data object is passed on without any check for emptiness,
                            // so the view has to handle the case where there are no readers.
                            getView().getNoticeReaderSuccess(body.getData());
                        }else {
                            // Error text from the server is shown without any change.
                            getView().showErrorMessage(erro);
                        }
                    }

                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String erro = e.getMessage();
                        // An empty message becomes the service error, and a message equal to
                        // netexception becomes NetException. Any other message is passed through
                        // as it is.
                        if (TextUtils.isEmpty(erro)) {
                            erro = ResUtils.getString(R.string.ServiceException);
                        } else if (TextUtils.equals(erro, ResUtils.getString(R.string.netexception))) {
                            erro = ResUtils.getString(R.string.NetException);
                        }
                        getView().showErrorMessage(erro);
                    }
                });

    }


    /**
     * Asks the server to resend the message with this id. The id is not checked before the request
     * is sent.
     */
    @Override
    public void noticeResend(String schoolmsgid) {
        ApiFactory.createApiService().noticeResend(schoolmsgid)
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<Sucess>() {
                    @Override
                    public void successful(Sucess body) {
                        String erro=body.getErrormsg();
                        if (TextUtils.equals(erro,ApiConfig.CODE)){
                            // Acceptance carries no data, so the view is only told that the resend
                            // succeeded.
                            getView().noticeResendSuncess();
                        }else {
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
