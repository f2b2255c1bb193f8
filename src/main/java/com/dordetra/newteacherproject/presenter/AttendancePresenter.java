/*
 * Sends and reads a teacher's attendance records through the app's API service and reports the
 * outcome to an attached view. The constructor attaches the view and caches the current user,
 * whose id is sent as the teacher id by every request. Each method builds one request, composes it
 * with TransformUtils.mainThread() and subscribes a CallBack. Its successful method checks the
 * server's errormsg against ApiConfig.CODE, and its onError maps the exception message to display
 * text before calling showErrorMessage.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.Attendance;
import com.dordetra.newteacherproject.jsondata.responce.Sucess;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.AttendanceContract;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

import okhttp3.ResponseBody;

public class AttendancePresenter extends BasePresneter<AttendanceContract.View> implements AttendanceContract {
    /**
     * Fetched once in the constructor; its getId() is sent as the teacher id by all three request
     * methods.
     */
    private UserInfo userInfo;

    public AttendancePresenter(AttendanceContract.View view) {
        attachView(view);
        userInfo = UserInfoHelper.getUserInfo();
    }

    @Override
    public void submitMyAttendance(String longitude, String latitude) {
        // Both coordinates must be non-empty, since an empty one means the location is not known
        // yet; otherwise no request is sent and the view is asked to wait.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {//判断是否定位住了地理位置
            ApiFactory.createApiService().submitMyAttendance(userInfo.getId(), longitude, latitude).compose(TransformUtils.<Sucess>mainThread())
                    .subscribe(new CallBack<Sucess>() {
                       //接口请求结果回调
                        @Override
                        public void successful(Sucess body) {
                            // Loading is hidden before branching, so the indicator shown in
                            // beginStart closes on both the accepted and the server-rejected path.
                            getView().hideLoading();
                            String erro = body.getErrormsg();//返回结果
                            // The server reports status in errormsg: a value equal to
                            // ApiConfig.CODE means the check-in was accepted, and any other value
                            // is itself shown as the error text.
                            if (erro.equals(ApiConfig.CODE)) {//成功回调
                                getView().submitMyAttendanceSucess();
                            } else {
                                getView().showErrorMessage(erro);
                            }
                        }

                        @Override
                        public void beginStart() {
                            // Pairs with the hideLoading calls in successful and onError, which
                            // end every request started here.
                            getView().showLoading();//开始请求时回调
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().hideLoading();
                            String erro = e.getMessage();//结果错误回调
                            // An exception without a message becomes a fixed server-error text, a
                            // message equal to the netexception resource becomes a fixed
                            // network-error text, and anything else is shown as is.
                            if (TextUtils.isEmpty(erro)) {
                                erro = "服务器异常";
                            } else if (TextUtils.equals(erro, ResUtils.getString(R.string.netexception))) {
                                erro = "网络异常";
                            }
                            getView().showErrorMessage(erro);
                        }
                    });
        } else {
            getView().showErrorMessage("正在定位中，请稍后");
        }
    }

    @Override
    public void getMyAttendance(String page, String page_size) {
        // Page and page size are passed through unchanged as strings to the paged attendance query
        // for this teacher.
        ApiFactory.createApiService().getMyAttendance(userInfo.getId(), page, page_size).compose(TransformUtils.<ResponseBody>mainThread())
                .subscribe(new CallBack<ResponseBody>() {
                    @Override
                    public void successful(ResponseBody body) {
                    }

                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String erro = e.getMessage();
                        // Empty messages and the HTTP404 resource text both become
                        // ServiceException, the netexception text becomes NetException, and other
                        // messages pass through.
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

    @Override
    public void getTeacherAttendanceById(long start_time) {
        String teacher_id = userInfo.getId();
        // start_time is sent as a long next to the cached teacher id; the response carries a list
        // of Attendance.DataBean entries.
        ApiFactory.createApiService().getTeacherAttendanceById(teacher_id,start_time).
                compose(TransformUtils.<Attendance>mainThread())
                .subscribe(new CallBack<Attendance>() {
                    @Override
                    public void successful(Attendance body) {
                        String erro=body.getErrormsg();//返回结果
                        // TextUtils.equals is used here, so a null errormsg simply fails the
                        // comparison and takes the else branch.
                        if (TextUtils.equals(erro,ApiConfig.CODE)){
                            List<Attendance.DataBean> list=body.getData();
                            if (list!=null){
                                // Only a non-empty list is handed to the view; a null list goes to
                                // showErrorMessage instead.
                                if (list.size()>0){
                                    getView().getTeacherAttendanceByIdSucess(list);
                                }
                            }else {
                                getView().showErrorMessage(erro);
                            }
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
