/*
 * Fetches the students of one class from the server, stores them locally and hands the stored list
 * to the attached view. getStudentByClassid records the class id in a field and sends the request
 * with the user's sign. On a success code it passes a non-empty result to saveStudents, which sets
 * each logo, writes each student and then reads the class back through InfoStudentHelper. Other
 * status codes and request failures become a view message or a token-error callback.
 */
package com.dordetra.newteacherproject.presenter;

import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.jsondata.responce.Student;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.InfoStudent;
import com.dordetra.newteacherproject.modle.InfoStudentHelper;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.mvplib.http.CallBack;
import com.dordetra.newteacherproject.mvplib.http.TransformUtils;
import com.dordetra.newteacherproject.presenter.contract.GetStudentContract;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

public class GetStudentPrenter extends BasePresneter<GetStudentContract.View> implements GetStudentContract {

    /**
     * Set by getStudentByClassid before the request goes out and read later by saveStudents, so
     * the list read back belongs to the class last requested.
     */
    private String classId;

    public GetStudentPrenter(GetStudentContract.View view) {
        attachView(view);
    }


    @Override
    public void getStudentByClassid(ClassInfo classInfo) {

        classId = classInfo.getId();
        String sign = UserInfoHelper.getUserSign();

        ApiFactory.createApiService().getStudentByClassid(sign, classId).compose(TransformUtils.mainThread())
                .subscribe(new CallBack<Student>() {
                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void successful(Student body) {
                        String err = body.getErrormsg();
                        // The errormsg field acts as a status: ApiConfig.CODE means success, "1"
                        // sends the view to tokenErro, and any other value is shown as the message
                        // itself.
                        if (TextUtils.equals(err, ApiConfig.CODE)) {
                            List<InfoStudent> students = body.getData().getList();
                            if(students.size()>0){
                                saveStudents(students);
                            }else {
                                // An empty list skips storage and goes straight to the view, so
                                // nothing is read back from InfoStudentHelper in that case.
                                getView().showStudentListSucess(students);
                            }

                        } else if (TextUtils.equals(err, "1")) {
                            getView().tokenErro();
                        }else {
                            getView().showErrorMessage(err);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String erro = e.getMessage();
                        // Failure messages are mapped to resource strings: an empty message or one
                        // equal to the HTTP404 string becomes the service-exception text, the
                        // netexception string becomes the network-exception text, and anything
                        // else is shown unchanged.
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

    private void saveStudents(List<InfoStudent> students) {

        for (InfoStudent student : students) {
            String logo = student.getLogo();
            // A non-empty logo gets the ApiConfig.FILE_URL prefix, e.g. "a/b.png" becomes FILE_URL
            // + "a/b.png"; a null or empty one is replaced by the default head image.
            if (!TextUtils.isEmpty(logo)) {
                logo = ApiConfig.FILE_URL + logo;
            } else {
                logo = AppConfig.defaultHead;
            }
            student.setLogo(logo);
            InfoStudentHelper.insertOrReplace(student);
        }
        // show the stored students of the class, read after all are saved
        students = InfoStudentHelper.getAllStudentsByClassId(classId);

        getView().showStudentListSucess(students);

    }
}
