/*
 * Sends an organisation application with a contact phone, organisation name and contact person
 * through the RegisterPresenter. jumpTo starts the screen and stores the caller's RegisterRequest
 * in a static field rather than in the intent. When registerSchoolSucess arrives, a dialog's
 * confirm button logs in through the LoginPresenter with the phone and password from that stored
 * request. loginSuccess then opens MainActivity and closes this screen.
 */
package com.dordetra.newteacherproject.ui.activity.register;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.dordetra.newteacherproject.utils.KeyBoardUtils;

import java.util.List;

/**
 * 机构注册
 * 1.注册机构需要填写手机号，机构名字，联系人姓名
 * 2.注册机构号成功后等客服联系
 */
public class RegisterSchoolActivity extends BaseActivity<RegisterPresenter> implements View.OnClickListener, RegisterContract.View, LoginContract.View {

    private EditText editPhone, editSchoolName, editPersonname;
    private Button btnFinish;
    private static Context con;
    /**
     * The intent carries no extras, so this static, set by jumpTo, is the only source of the login
     * credentials used after a successful application.
     */
    private static RegisterRequest registerRequest;
    private BaseDialog baseDialog;
    private LoginPresenter loginPresenter;

    /**
     * 跳转到学校注册用户
     * 需要将老师基本信息传过来
     */
    public static void jumpTo(Context context, RegisterRequest request) {
        Intent intent = new Intent(context, RegisterSchoolActivity.class);
        // The statics are assigned after startActivity but before the new activity's initDate runs
        // on the main thread.
        context.startActivity(intent);
        con = context;
        registerRequest = request;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_school;
    }

    @Override
    protected void initDate() {
        initTilte();
        editPhone = findViewById(R.id.edit_register_school_input_phone);
        editSchoolName = findViewById(R.id.edit_register_school_input_school_name);
        editPersonname = findViewById(R.id.edit_register_school_input_person_name);
        btnFinish = findViewById(R.id.btn_register_school);
        btnFinish.setOnClickListener(this);
        baseDialog = new BaseDialog(this, R.style.BaseDialog);
        loginPresenter=new LoginPresenter(this);
    }

    /**
     * 标题栏
     */
    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("申请开通");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected RegisterPresenter onInitLogicImpl() {
        return new RegisterPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_school://点击注册
                // The three inputs are only trimmed here and go to the presenter without any local
                // empty check.
                String phone = editPhone.getText().toString().trim();
                String schooleName = editSchoolName.getText().toString().trim();
                String personName = editPersonname.getText().toString().trim();
                // The argument order is contact person, phone, then organisation name.
                mPresenter.registerSchool(personName, phone, schooleName);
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

    }

    @Override
    public void registerSchoolSucess(String message) {
        baseDialog.showDialog();
        baseDialog.setTextContent("申请成功,客服将会与您取得联系");
        baseDialog.getTextSure().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismisDialog();
                // Logs in with the teacher's registration phone and password from the stored
                // request, not with the phone typed into this form.
                loginPresenter.userLogin(RegisterSchoolActivity.this,registerRequest.getPhone(),registerRequest.getPassword());
            }
        });
    }

    @Override
    public void loginSuccess(UserInfo userInfo) {
        // Opens MainActivity with the logged-in user, then closes this screen.
        MainActivity.jumpTo(this,userInfo);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each of the three inputs gets its own closeKeybord call whenever the screen pauses.
        KeyBoardUtils.closeKeybord(editPhone, this);
        KeyBoardUtils.closeKeybord(editPersonname, this);
        KeyBoardUtils.closeKeybord(editSchoolName, this);
    }
}
