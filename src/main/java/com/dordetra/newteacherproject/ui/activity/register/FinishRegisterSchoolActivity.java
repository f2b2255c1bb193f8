/*
 * Links a newly registered teacher to a school and one or more of its classes, or lets them skip
 * to a trial login or open the school application form. jumpTo starts the screen and also stores
 * the request, context and teacher id in static fields, which initDate prefers over the intent
 * extras. Picking a school returns through onActivityResult with request code 1000 and fills the
 * school id and class list. Picking classes uses request code 2000 and fills classid_str. Confirm
 * sends both ids through the RegisterPresenter. The LoginPresenter then logs in with the stored
 * phone and password, and loginSuccess opens MainActivity.
 */
package com.dordetra.newteacherproject.ui.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.request.RegisterRequest;
import com.dordetra.newteacherproject.jsondata.responce.SchoolList;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.LoginPresenter;
import com.dordetra.newteacherproject.presenter.RegisterPresenter;
import com.dordetra.newteacherproject.presenter.contract.LoginContract;
import com.dordetra.newteacherproject.presenter.contract.RegisterContract;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.view.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 链接老师和学校
 * 选择学校和班级后提交，或跳转到学校注册页面
 */
public class FinishRegisterSchoolActivity extends BaseActivity<RegisterPresenter> implements View.OnClickListener, RegisterContract.View, LoginContract.View {

    private TextView textSchool, textClass;
    private Button btnSure;
    /**
     * Shared by every instance and written by jumpTo; onActivityResult mutates its schoolid and
     * classid_str, and both login paths read its phone and password.
     */
    private static RegisterRequest registerRequest;
    /**
     * These request codes also serve as the switch labels in onActivityResult, so each must stay
     * distinct and constant.
     */
    private final int requestSchoolCode = 1000;
    private final int requestClassCode = 2000;
    private TextView textRegisterSchool;
    private static Context con;
    /**
     * Classes of the chosen school; it stays null until the first school result, and onClick uses
     * that null as the "no school yet" gate.
     */
    private List<SchoolList.DataBean.ClassArrBean> list;
    private ArrayList<SchoolList.DataBean.ClassArrBean> selectList = new ArrayList<>();
    private static String teacherId;
    private BaseDialog baseDialog;
    private LoginPresenter loginPresenter;

    /**
     * 跳转到此activity
     *
     * @param context
     * @param request
     * @param teacherId
     */
    public static void jumpTo(Context context, RegisterRequest request, String teacherId) {
        Intent intent = new Intent(context, FinishRegisterSchoolActivity.class);
        intent.putExtra("registerRequest", request);
        intent.putExtra("teacherId", teacherId);
        context.startActivity(intent);
        // These statics are assigned after startActivity; the new activity's initDate runs later
        // on the main thread, so it still sees them.
        FinishRegisterSchoolActivity.registerRequest = request;
        FinishRegisterSchoolActivity.con = context;
        FinishRegisterSchoolActivity.teacherId = teacherId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_finish_register_school;
    }

    @Override
    protected void initDate() {
        // The intent extras are read only when the statics are null, so a request stored by an
        // earlier jumpTo takes priority over the extras.
        if (registerRequest == null) registerRequest = (RegisterRequest) getIntent().getSerializableExtra("registerRequest");
        if (teacherId == null) teacherId = getIntent().getStringExtra("teacherId");
        initTilte();
        textSchool = findViewById(R.id.text_activity_register_choose_school);
        textClass = findViewById(R.id.text_activity_register_choose_classes);
        btnSure = findViewById(R.id.button_activity_register_sure);
        textRegisterSchool = findViewById(R.id.edit_title_choose_school_register);
        textSchool.setOnClickListener(this);
        textClass.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        textRegisterSchool.setOnClickListener(this);
        // Created by hand alongside the RegisterPresenter from onInitLogicImpl; its results arrive
        // through the LoginContract.View method loginSuccess.
        loginPresenter=new LoginPresenter(this);
        baseDialog = new BaseDialog(this, R.style.BaseDialog);
    }

    /**
     * 选择学校或班级后返回到此activity时的回调，在此处执行数据的回写工作
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestSchoolCode://从选择学校页面返回
                // Only result code 1001 is handled; any other code, such as a plain back press,
                // leaves the current school and classes untouched.
                if (resultCode == 1001) {
                    SchoolList.DataBean dataBean = data.getParcelableExtra("school");
                    textSchool.setText(dataBean.getName());
                    // When a school was already chosen, the old class list is cleared and
                    // classid_str reset, so classes of the previous school cannot be submitted
                    // with the new school id.
                    if (list != null) {
                        list.clear();
                        textClass.setText("选择班级");
                        registerRequest.setClassid_str(null);
                    }
                    registerRequest.setSchoolid(dataBean.getId());
                    // The list becomes non-null here, which unlocks the class picker.
                    list = dataBean.getClass_arr();
                }
                break;
            case requestClassCode://从选择班级页面返回
                if (resultCode == 1002) {
                    Bundle bd = data.getBundleExtra("classBundle");
                    selectList = bd.getParcelableArrayList("classes");
                    // For selected classes A (id 3) and B (id 7), this yields the label "A B " and
                    // classid_str "3,7,"; the trailing separators are kept.
                    StringBuffer nameBuffer = new StringBuffer();
                    StringBuffer idBuffer = new StringBuffer();
                    for (SchoolList.DataBean.ClassArrBean classArrBean : selectList) {
                        nameBuffer.append(classArrBean.getName() + " ");
                        idBuffer.append(classArrBean.getId() + ",");
                    }
                    textClass.setText(nameBuffer.toString());
                    registerRequest.setClassid_str(idBuffer.toString());
                }
                break;
        }
    }

    /**
     * 标题栏
     */
    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("选择学校");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightText("跳过，试用");
        setTitleRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs in with the registration phone and password. finish() runs right after the
                // call, before any login result arrives.
                loginPresenter.userLogin(FinishRegisterSchoolActivity.this,registerRequest.getPhone(),registerRequest.getPassword());
                finish();
            }
        });
    }

    @Override
    protected RegisterPresenter onInitLogicImpl() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_activity_register_choose_school://选择学校，跳转到学校列表
                ChooseSchoolActivity.jumpTo(this, requestSchoolCode, registerRequest);
                break;
            case R.id.text_activity_register_choose_classes://跳转到班级列表，若在此之前没有选择学校，则需要提醒（有学校id才行）
                // A null list means no school result has been received yet. Opening the class
                // picker without it would leave it with no classes to show.
                if (list == null) {
                    showToast("请先选择学校");
                    return;
                }
                ChooseClassActivity.jumpTo(this, requestClassCode, list);
                break;
            // Submission happens only when classid_str is non-empty. That value is set only by a
            // class-picker result and reset to null when the school changes.
            case R.id.button_activity_register_sure:
                //提交选择的班级，如果没有选择班级，则不允许提交
                if (TextUtils.isEmpty(registerRequest.getClassid_str())) {
                    showToast("请选择学校");
                } else {//提交学校信息，成功后提示等待校长审核，然后登录跳转到主页
                    mPresenter.updateTeacher(teacherId, registerRequest.getSchoolid(), registerRequest.getClassid_str());
                }
                break;
            case R.id.edit_title_choose_school_register:
                //跳转到马上注册
                RegisterSchoolActivity.jumpTo(this, registerRequest);
                break;
        }
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void getCodeSucess(String code) {

    }

    @Override
    public void getSchoolListSucess(List<SchoolList.DataBean> list) {

    }

    @Override
    public void registerTeacherSucess(String teacherId) {
        // The confirm button of this dialog starts the login, so loginSuccess and the switch to
        // MainActivity follow only after the user taps it.
        baseDialog.showDialog();
        baseDialog.setTextContent("申请已经提交，请等待校长审核");
        baseDialog.getTextSure().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismisDialog();
                loginPresenter.userLogin(FinishRegisterSchoolActivity.this,registerRequest.getPhone(),registerRequest.getPassword());
            }
        });
    }

    @Override
    public void registerSchoolSucess(String message) {

    }

    @Override
    public void loginSuccess(UserInfo userInfo) {
        // Closes this screen before opening MainActivity with the logged-in user.
        finish();
        MainActivity.jumpTo(this,userInfo);
    }
}
