/*
 * Loads the classes and students a teacher can evaluate and submits evaluation text either for
 * whole classes or for chosen students. Each method first checks connectivity, then validates its
 * inputs, then sends one request whose reply decides whether the view is told of success or given
 * an error text. The two fetches fill lists owned by the presenter, cleared before each request
 * and handed to the view by reference. The two submits turn the selection into small holder
 * objects, serialize them to JSON with GsonUtils, and read the reply as EvaluateResult.
 */
package com.dordetra.newteacherproject.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.EvaluateClass;
import com.dordetra.newteacherproject.jsondata.responce.EvaluateStudent;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.EvaluateContract;
import com.dordetra.newteacherproject.utils.GsonUtils;
import com.dordetra.newteacherproject.utils.NetUtils;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluatePresenter extends BasePresneter<EvaluateContract.View> implements EvaluateContract {
    /**
     * Scratch list for submitEvaluateRapid, rebuilt from the selected classes on every call.
     */
    private List<ClassId> classIds = new ArrayList<>();
    /**
     * Scratch list for submitEvaluateDetail, rebuilt from the selected students on every call.
     */
    private List<StuJson> stuJsons = new ArrayList<>();
    /**
     * Given to the view on success as this same object, so the clear() at the start of the next
     * class fetch also empties the list the view received.
     */
    private List<EvaluateClass.DataBean> evaluateClass = new ArrayList<>();
    /**
     * Same sharing as evaluateClass, for the student fetch.
     */
    private List<EvaluateStudent.DataBean> evaluateStudent = new ArrayList<>();

    public EvaluatePresenter(EvaluateContract.View view) {
        attachView(view);
    }

    @Override
    public void getEvaluateClassByteacherId(Context context, String teacherId) {
        // Without a connection the view gets an error text and no request is sent; an empty
        // teacherId then returns with no message.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage("网络异常");
            return;
        }
        if (TextUtils.isEmpty(teacherId)) {
            return;
        }
        // Cleared before the request, so after a failed or empty reply the list no longer holds
        // the previous classes.
        evaluateClass.clear();
        ApiFactory.createApiService().getEvaluateClass(teacherId)
                .compose(TransformUtils.<EvaluateClass>mainThread())
                .subscribe(new CallBack<EvaluateClass>() {
                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void successful(EvaluateClass body) {
                        String success = body.getSuccess();
                        String errormsg = body.getErrormsg();
                        // Any non-empty success value counts as success; its content is not
                        // checked, and the data is appended to the just-cleared list.
                        if (!TextUtils.isEmpty(success)) {
                            evaluateClass.addAll(body.getData());
                            getView().getEvaluateClassSuccess(evaluateClass);
                        } else {
                            // On failure the server's errormsg is shown, or a fixed no-classes
                            // text when errormsg is empty.
                            if (!TextUtils.isEmpty(errormsg)) {
                                getView().showErrorMessage(errormsg);
                            } else {
                                getView().showErrorMessage("没有班级");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Empty message becomes the service-error string, a message equal to the
                        // netexception string becomes the NetException string, one equal to the
                        // HTTP404 string becomes the service-error string, and others are shown
                        // unchanged.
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
    public void getEvaluateStudentByclassId(Context context, String classid) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage("网络异常");
            return;
        }
        // An empty classid returns silently, after the connectivity check.
        if (TextUtils.isEmpty(classid)) {
            return;
        }
        evaluateStudent.clear();
        ApiFactory.createApiService().getEvaluateStudent(classid)
                .compose(TransformUtils.<EvaluateStudent>mainThread())
                .subscribe(new CallBack<EvaluateStudent>() {
                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void successful(EvaluateStudent body) {
                        String success = body.getSuccess();
                        String errormsg = body.getErrormsg();
                        if (!TextUtils.isEmpty(success)) {
                            evaluateStudent.addAll(body.getData());
                            getView().getEvaluateStudentSuccess(evaluateStudent);
                        } else {
                            // Unlike the class fetch, reply failures go to
                            // getEvaluateStudentFailed instead of showErrorMessage, with a fixed
                            // no-students text when errormsg is empty.
                            if (!TextUtils.isEmpty(errormsg)) {
                                getView().getEvaluateStudentFailed(errormsg);
                            } else {
                                getView().getEvaluateStudentFailed("没有学生");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors still go to showErrorMessage, mapped as in the class
                        // fetch.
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

    /**
     * The check order decides what the user sees: no connection, an empty selection and empty
     * content each show a message, while a null list or an empty teacherId return silently.
     */
    @Override
    public void submitEvaluateRapid(Context context, List<EvaluateClass.DataBean> classInfos, String teacherId, String content) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage("网络异常");
            return;
        }
        if (classInfos == null) {
            return;
        }
        if (classInfos.size() <= 0) {
            getView().showErrorMessage("没有选中要评价的班级");
            return;
        }
        if (TextUtils.isEmpty(teacherId)) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            getView().showErrorMessage("请填写评价内容吧");
            return;
        }
        String classJson = "";
        classIds.clear();
        // One ClassId per selected class, holding only its class id, in selection order.
        for (EvaluateClass.DataBean classInfo : classInfos) {
            classIds.add(new ClassId(classInfo.getClassid()));
        }
        if (classIds.size() > 0) {
            classJson = GsonUtils.getInstance().classToJson(classIds);
        } else {
            getView().showErrorMessage("选中的班级信息错误");
        }
        // Stops when serialization produced an empty string.
        if (TextUtils.isEmpty(classJson)) {
            getView().showErrorMessage("选中的班级信息错误");
            return;
        }

        ApiFactory.createApiService().submitEvaluateRapid(classJson, teacherId, content)
                .compose(TransformUtils.<EvaluateResult>mainThread()).subscribe(new CallBack<EvaluateResult>() {
            @Override
            public void beginStart() {

            }

            @Override
            public void successful(EvaluateResult body) {
                String success = body.getSuccess();
                String errormsg = body.getErrormsg();
                // Success needs a non-empty success value that also contains "评价成功".
                if (!TextUtils.isEmpty(success)) {
                    if (success.contains("评价成功")) {
                        // Non-empty data is shown as an error text with errormsg in front, and
                        // submitEvaluateSuccess is not called; only empty data counts as full
                        // success. Example: errormsg "x" and data "y" show "xy".
                        String res = body.getData();
                        if (!TextUtils.isEmpty(res)) {
                            getView().showErrorMessage(errormsg + res);
                        } else {
                            getView().submitEvaluateSuccess();
                        }
                    } else {
                        getView().showErrorMessage(errormsg);
                    }
                } else {
                    // Both failure branches show errormsg.
                    getView().showErrorMessage(errormsg);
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

    @Override
    public void submitEvaluateDetail(Context context, List<EvaluateStudent.DataBean> students, String type, String schoolid, String teacherId, String content) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage("网络异常");
            return;
        }
        if (students == null) {
            return;
        }
        if (students.size() <= 0) {
            getView().showErrorMessage("没有选中要评价的学生");
            return;
        }
        if (TextUtils.isEmpty(teacherId)) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            getView().showErrorMessage("请填写评价内容吧");
            return;
        }
        String studentJson = "";
        stuJsons.clear();
        for (EvaluateStudent.DataBean student : students) {
            // Each entry combines the student's own id, class id and name with the shared schoolid
            // and type.
            stuJsons.add(new StuJson(student.getId(), student.getClassid(), schoolid, type, student.getName()));
        }
        if (stuJsons.size() > 0) {
            studentJson = GsonUtils.getInstance().classToJson(stuJsons);
        } else {
            getView().showErrorMessage("选中的学生信息错误");
        }
        if (TextUtils.isEmpty(studentJson)) {
            getView().showErrorMessage("选中的学生信息错误");
            return;
        }
        ApiFactory.createApiService().submitEvaluateDetail(studentJson, teacherId, content)
                .compose(TransformUtils.<EvaluateResult>mainThread())
                .subscribe(new CallBack<EvaluateResult>() {
                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void successful(EvaluateResult body) {
                        String success = body.getSuccess();
                        String errormsg = body.getErrormsg();
                        // Unlike the rapid submit, success must equal "1" exactly, and the outcome
                        // is read from data: data containing "评价成功" means success, and any other
                        // data is shown to the user.
                        if (TextUtils.equals("1", success)) {
                            String res = body.getData();
                            if (res.contains("评价成功")) {
                                getView().submitEvaluateSuccess();
                            } else {
                                getView().showErrorMessage(res);
                            }
                        } else {
                            getView().showErrorMessage(errormsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same message mapping as the other requests.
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

    /**
     * Holder serialized into classJson; its only field is the class id.
     */
    class ClassId {
        private String classid;

        public ClassId(String classid) {
            this.classid = classid;
        }
    }

    /**
     * Holder serialized into studentJson, one per selected student; schoolid and type repeat the
     * submit call's arguments in every entry.
     */
    class StuJson {
        private String studid;
        private String classid;
        private String schoolid;
        private String type;
        private String name;

        public StuJson(String studid, String classid, String schoolid, String type, String name) {
            this.studid = studid;
            this.classid = classid;
            this.schoolid = schoolid;
            this.type = type;
            this.name = name;
        }
    }

    /**
     * Reply of both submit calls: success and errormsg as in the fetch replies, but data is a
     * single string, which the two submits interpret differently.
     */
    public class EvaluateResult {

        private String success;
        private String errormsg;
        private String data;

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getErrormsg() {
            return errormsg;
        }

        public void setErrormsg(String errormsg) {
            this.errormsg = errormsg;
        }
    }
}
