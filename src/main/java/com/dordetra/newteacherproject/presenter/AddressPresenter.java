/*
 * Fetches the contact lists for the signed-in user, parents grouped by class and all teachers, and
 * caches them in the local database. Each response is handled on the main thread. On success the
 * list goes to a background thread that normalizes avatar URLs, links records to their class and
 * student, and writes them through the helper classes. Error code "1" is treated as an expired
 * login, and other codes and failures are shown as messages.
 */
package com.dordetra.newteacherproject.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.jsondata.responce.Classes;
import com.dordetra.newteacherproject.jsondata.responce.Teacher;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.InfoParentHelper;
import com.dordetra.newteacherproject.modle.InfoStudent;
import com.dordetra.newteacherproject.modle.InfoStudentHelper;
import com.dordetra.newteacherproject.modle.TeacherInfo;
import com.dordetra.newteacherproject.modle.TeacherInfoHelper;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.AddressContract;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

import java.util.List;

public class AddressPresenter extends BasePresneter<AddressContract.View> implements AddressContract {

    private Context mContext;
    /**
     * The worker thread for saving parents; it is paired with mParentWorking, which
     * startSavaAllClass sets and stopSavaAllClass clears.
     */
    private Thread mParentThread;
    private boolean mParentWorking;
    /**
     * The worker thread for saving teachers, paired in the same way with mTeacherWorking.
     */
    private Thread mTeacherThread;
    private boolean mTeacherWorking;

    public AddressPresenter(AddressContract.View view){
        attachView(view);
    }

    @Override
    public void getAllParentBySign(Context context) {
        mContext = context;
        String sign = UserInfoHelper.getUserSign();
        ApiFactory.createApiService().getAllParent(sign)
                .compose(TransformUtils.<Classes>mainThread())
                .subscribe(new CallBack<Classes>() {
                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void successful(Classes body) {
                        String code = body.getErrormsg();
                        // ApiConfig.CODE means success and "1" means an expired login; any other
                        // code string is shown as the message.
                        if (TextUtils.equals(code,ApiConfig.CODE)){
                            List<ClassInfo> classInfoList = body.getData();
                            startSavaAllClass(classInfoList);
                        }else if (TextUtils.equals(code,"1")){
                            getView().tokenErro();
                        } else {
                            getView().showErrorMessage(code);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Uses the same mapping as the teacher request: empty or HTTP404-matching
                        // messages become the service-error text, and netexception-matching ones
                        // become the network-error text.
                        String erro = e.getMessage();
                        if (TextUtils.isEmpty(erro)){
                            erro = ResUtils.getString(R.string.ServiceException);
                        } else  if (TextUtils.equals(erro,ResUtils.getString(R.string.netexception))){
                            erro = ResUtils.getString(R.string.NetException);
                        }else if (TextUtils.equals(erro,ResUtils.getString(R.string.HTTP404))) {
                            erro = ResUtils.getString(R.string.ServiceException);
                        }
                        getView().showErrorMessage(erro);
                    }
                });
    }

    private void startSavaAllClass(final List<ClassInfo> classInfoList){
        // The flag is set even when no new thread starts, so while the previous thread is still
        // alive this list is not saved.
        mParentWorking = true;
        if (mParentThread == null || (!mParentThread.isAlive())) {
            mParentThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    savaAllClass(classInfoList);
                }
            });
            mParentThread.start();
        }
    }

    /**
     * Does nothing unless the working flag is set.
     */
    public void stopSavaAllClass(){
        if (mParentWorking){
            // Only a live thread is interrupted and cleared; a finished thread stays referenced
            // and is replaced on the next start because isAlive is false.
            if (mParentThread != null && mParentThread.isAlive()) {
                mParentThread.interrupt();
                mParentThread = null;
            }
            mParentWorking = false;
        }
    }

    private void savaAllClass(List<ClassInfo> classInfoList){

        // Read once on the worker thread and stamped on every class.
        String phone = SharedPreferencesUtils.getString(SharePreTag.PHONE);
        if(classInfoList != null && classInfoList.size() > 0){
            // Classes are handled in order, and each class's students and their parents are
            // written before the next class.
            for (ClassInfo classInfo : classInfoList) {
                classInfo.setMph(phone);
                List<InfoStudent> students = classInfo.getStudent_arr();
                savaAllStudent(classInfo,students);
            }
        }
    }

    private void savaAllStudent(ClassInfo classInfo,List<InfoStudent> students){
        if (students != null && students.size() > 0){
            for (InfoStudent student : students) {
                String logo = student.getLogo();
                // Avatar rule: an empty value becomes AppConfig.defaultHead, and a path starting
                // with "/" gets ApiConfig.FILE_URL in front ("/up/a.png" becomes FILE_URL +
                // "/up/a.png"). Anything else, such as a full URL, is kept.
                if (TextUtils.isEmpty(logo)){
                    logo = AppConfig.defaultHead;
                }else if (logo.startsWith("/")){
                    logo = ApiConfig.FILE_URL + logo;
                }
                student.setLogo(logo);
                student.setClassid(classInfo.getId());
                // classid must be set first because savaAllParent copies it from the student, and
                // the parents are saved before the student batch.
                savaAllParent(student);
            }
            InfoStudentHelper.insertOrReplaceInfoStudentList(students);
            // Runs on the worker thread itself, so it interrupts the current thread and nulls
            // mParentThread; a class with no students skips this call.
            stopSavaAllClass();
        }
    }

    private void savaAllParent(InfoStudent student){
        List<InfoParent> infoParents = student.getParent_arr();
        if (infoParents != null && infoParents.size() > 0) {
            for (InfoParent infoParent : infoParents) {
                String logo = infoParent.getLogo();
                if (TextUtils.isEmpty(logo)){
                    logo = AppConfig.defaultHead;
                }else if (logo.startsWith("/")){
                    logo = ApiConfig.FILE_URL + logo;
                }
                infoParent.setLogo(logo);
                // The composite key keeps one row per student-parent pair: student 12 with parent
                // 7 gives "12_7", so a parent of two students is stored twice.
                infoParent.setKey(student.getId() + "_" + infoParent.getId());
                infoParent.setClassid(student.getClassid());
                infoParent.setStudentName(student.getName());
                // The relationship is the student's name followed by 的家长.
                infoParent.setRelationship(student.getName() + "的家长");
                infoParent.setStudentid(student.getId());
            }
            InfoParentHelper.insertOrReplaceInfoParentList(infoParents);
        }
    }

    @Override
    public void getAllTeracherBySign(Context context) {
        String sign = UserInfoHelper.getUserSign();
        ApiFactory.createApiService().getAllTeacher(sign)
                .compose(TransformUtils.<Teacher>mainThread())
                .subscribe(new CallBack<Teacher>() {
                    @Override
                    public void beginStart() {

                    }
                    @Override
                    public void successful(Teacher body) {
                        // A null body is ignored with no message.
                        if (body != null){
                            String code = body.getErrormsg();
                            if (TextUtils.equals(body.getErrormsg(),ApiConfig.CODE)){
                                List<TeacherInfo> list = body.getData();
                                startSavaAllTeachers(list);
                            }else if (TextUtils.equals(code,"1")){
                                getView().tokenErro();
                            } else {
                                getView().showErrorMessage(code);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String erro = e.getMessage();
                        if (TextUtils.isEmpty(erro)){
                            erro = ResUtils.getString(R.string.ServiceException);
                        } else  if (TextUtils.equals(erro,ResUtils.getString(R.string.netexception))){
                            erro = ResUtils.getString(R.string.NetException);
                        }else if (TextUtils.equals(erro,ResUtils.getString(R.string.HTTP404))) {
                            erro = ResUtils.getString(R.string.ServiceException);
                        }
                        getView().showErrorMessage(erro);
                    }
                });
    }

    private void startSavaAllTeachers(final List<TeacherInfo> list){
        mTeacherWorking = true;
        // As with parents, a new list is dropped while an earlier teacher save thread is still
        // alive.
        if(mTeacherThread == null || (!mTeacherThread.isAlive())){
           mTeacherThread = new Thread(new Runnable() {
               @Override
               public void run() {
                   saveTeacherInfo(list);
               }
           });
           mTeacherThread.start();
       }
    }

    public void stopSavaTeachers(){
        if (mTeacherWorking){
            if (mTeacherThread != null && mTeacherThread.isAlive()) {
                mTeacherThread.interrupt();
                mTeacherThread = null;
            }
            mTeacherWorking = false;
        }
    }

    private void saveTeacherInfo(List<TeacherInfo> list){
        if (list != null && list.size() > 0){
            for (TeacherInfo teacherInfo : list) {
                // Each teacher is stamped with the stored phone before saving.
                String phone = SharedPreferencesUtils.getString(SharePreTag.PHONE);
                teacherInfo.setMph(phone);
                String logo = teacherInfo.getLogo();
                if (TextUtils.isEmpty(logo)){
                    logo = AppConfig.defaultHead;
                }else if (logo.startsWith("/")){
                    logo = ApiConfig.FILE_URL + logo;
                }
                teacherInfo.setLogo(logo);
                // Teachers are written one at a time, while students and parents are written as
                // batches.
                TeacherInfoHelper.insertOrReplace(teacherInfo);
            }
            // Called from the worker thread after the loop; a null or empty list never reaches it,
            // so in that case the working flag stays set.
            stopSavaTeachers();
        }
    }
}
