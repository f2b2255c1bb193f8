/*
 * Loads arrival and departure records for the teacher's classes from the server, and either shows
 * them in the view or writes them to local storage. The constructor builds one comma-joined class
 * ID string from the classes stored for the saved phone number. The parameterless searchToffMsg
 * sends that string and passes the returned list to the view. The history overload takes explicit
 * class IDs and a start time, and saves the flattened log rows through InoutSchoolHelper instead
 * of showing them. Both read errormsg the same way, and both turn transport failures into resource
 * strings before showing them.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.jsondata.responce.ToLeaveSchool;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.ClassInfoHelper;
import com.dordetra.newteacherproject.modle.InOutSchool;
import com.dordetra.newteacherproject.modle.InoutSchoolHelper;
import com.dordetra.newteacherproject.modle.LeaveSchool;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.ToLeaveSchoolContract;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  职    责：到离校
 */

public class ToLeaveSchoolPresenter extends BasePresneter<ToLeaveSchoolContract.View> implements ToLeaveSchoolContract {
    /**
     * Comma-joined IDs of every class found for the phone number saved in shared preferences. It
     * is built once in the constructor and sent unchanged by the parameterless searchToffMsg, and
     * it stays an empty string when no class matches.
     */
    private String classId;

    public ToLeaveSchoolPresenter(ToLeaveSchoolContract.View view) {
        attachView(view);
        // Each ID is appended with a trailing comma, so classes with IDs 3 and 7 give "3,7,". The
        // last comma is cut off below to leave "3,7".
        StringBuffer buffer=new StringBuffer();
        String phone=SharedPreferencesUtils.getString(SharePreTag.PHONE);
        List<ClassInfo> classes=ClassInfoHelper.getAllClassesByPhone(phone);
        for (ClassInfo classInfo:classes){
            buffer.append(classInfo.getId()+",");
        }
         classId = buffer.toString();
      // The check skips the cut when there were no classes. buffer.length() equals classId's
      // length here because classId was just copied from the buffer.
      if(classId.endsWith(",")){
          classId=classId.substring(0,buffer.length()-1);
      }
    }

    @Override
    public void searchToffMsg() {
        String sign= UserInfoHelper.getUserSign();
        ApiFactory.createApiService().getToLeaveSchoolList(sign, classId)
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<ToLeaveSchool>() {
                    @Override
                    public void successful(ToLeaveSchool body) {
                        // The server reports its outcome in errormsg: ApiConfig.CODE means
                        // success, "1" means the sign was rejected and goes to tokenErro, and any
                        // other value is shown to the user as the message itself.
                        String erro=body.getErrormsg();
                        if(TextUtils.equals(erro, ApiConfig.CODE)){
                            List<LeaveSchool> list=body.getData();
                            if(list!=null){
                                if(list.size()>0){
                                    getView().showToffSchoolList(list);
                                }else{
                                    getView().showErrorMessage("暂无到离校记录");
                                }
                            }else{
                                getView().showErrorMessage("暂无到离校记录");
                            }

                        }else if(TextUtils.equals(erro,"1")) {
                            getView().tokenErro();
                        }else{//提示错误信息
                            getView().showErrorMessage(erro);
                        }
                    }

                    @Override
                    public void beginStart() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An empty message and one matching the HTTP404 resource both become the
                        // ServiceException string. One matching the netexception resource becomes
                        // NetException, and any other message is shown as it is.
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

    @Override
    public void searchToffMsg(String classid_str, long start_time) {
        String page = "";
        String page_size = "";
        String sign = UserInfoHelper.getUserSign();
        // start_time is in milliseconds but the history request takes seconds, so integer division
        // truncates; for example, 1,700,500 ms becomes 1,700 s.
        long startSeconds=start_time/1000;
        ApiFactory.createApiService().getToLeaveSchoolHisList(sign, classid_str,startSeconds,page,page_size)
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<ToLeaveSchool>() {
                    @Override
                    public void beginStart() {
                    }

                    @Override
                    public void successful(ToLeaveSchool body) {
                        String code=body.getErrormsg();
                        if(TextUtils.equals(ApiConfig.CODE,body.getErrormsg())){
                            List<LeaveSchool> dataBeanList=body.getData();
                            if(dataBeanList!=null){
                                if(dataBeanList.size()>0){
                                    // Unlike the other search, a non-empty history is not passed
                                    // to the view but written to local storage, tagged with the
                                    // requested class IDs.
                                    savaInOutSchool(classid_str,dataBeanList);
                                }else{
                                    getView().showErrorMessage("暂无到离校记录");
                                }
                            }
                        }else if(TextUtils.equals(code, "1")){
                            getView().tokenErro();
                        }else {
                            getView().showErrorMessage(code);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String erro=e.getMessage();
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
    public void getComeout(String studentid_str, String date, String page) {
        String sign = UserInfoHelper.getUserSign();
        String page_zize="10";
      ApiFactory.createApiService().getComeoutSchool(sign,studentid_str,date,page,page_zize);
    }

    /**存储后台返回的到离校记录
     * @param dataBeanList
     */
    private void savaInOutSchool(String classid, List<LeaveSchool> dataBeanList) {
        List<InOutSchool> inouts=new ArrayList<>();
        inouts.clear();
        // Flattens each entry's log list into one list of rows, so every row from all returned
        // entries is saved in a single insertOrReplace call.
        for(LeaveSchool leaveSchool:dataBeanList){
            inouts.addAll(leaveSchool.getLog());
        }
        if(inouts.size()>0){
            for(InOutSchool inoutSchool:inouts){
               // regdate arrives as a count of seconds in text, so it is multiplied by 1000 for
               // the millisecond-based TimeUtils helpers. It is then overwritten with the date
               // string, and the time of day goes to its own field. Text that is not a number
               // makes Long.parseLong throw NumberFormatException.
               String date=TimeUtils.getDateYYMMDD(Long.parseLong(inoutSchool.getRegdate())*1000);
               String time=TimeUtils.getDateToHHMMSS(Long.parseLong(inoutSchool.getRegdate())*1000);
                inoutSchool.setRegdate(date);
                inoutSchool.setTime(time);
                // Each row is tagged with the exact class ID string passed to the history request,
                // which is the whole comma-joined value when several classes were requested.
                inoutSchool.setClassId(classid);
            }
            InoutSchoolHelper.insertOrReplace(inouts);
        }
    }
}
