/*
 * Collects a teacher's phone, SMS code, password and real name and registers them as a new
 * account. Tapping get-code disables the link, starts a 60-second countdown and asks the presenter
 * for a code with type "1". getCodeSucess stores the returned code locally, and the countdown
 * clears it when it ends, so a code is accepted only inside that window. The next button compares
 * the typed code with the stored one, builds a RegisterRequest and calls registerTeacher. On
 * registerTeacherSucess, a dialog hands the request and the new teacher id to
 * FinishRegisterSchoolActivity.
 */
package com.dordetra.newteacherproject.ui.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.request.RegisterRequest;
import com.dordetra.newteacherproject.jsondata.responce.SchoolList;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.RegisterPresenter;
import com.dordetra.newteacherproject.presenter.contract.RegisterContract;
import com.dordetra.newteacherproject.ui.view.dialog.BaseDialog;
import com.dordetra.newteacherproject.ui.view.dialog.LoadingDialog;
import com.dordetra.newteacherproject.utils.KeyBoardUtils;

import java.util.List;

/**
 * 老师注册页面
 * 处理事项：
 * 1.获取验证码，更新按钮事件，处理在注册按钮提出验证码的正确性
 * 2.数据设置
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements View.OnClickListener, RegisterContract.View {

    private EditText editPhone, editCode, editPass, editName;
    private Button btnNext;
    private String phoneStr, codeStr, passStr, nameStr;
    private TextView textGetCode;
    private RegisterRequest request;
    private CountDownTimer timer;
    /**
     * Holds the code from getCodeSucess. It is null until that callback runs and is reset to null
     * when the countdown finishes.
     */
    private String receiveCode;
    private BaseDialog baseDialog;
    private LoadingDialog dialog;

    /**
     * 跳转到这个activity
     *
     * @param context
     */
    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initDate() {
        initTilte();
        textGetCode = findViewById(R.id.text_register_get_code);
        editPhone = findViewById(R.id.edit_register_input_phone);
        editCode = findViewById(R.id.edit_register_input_code);
        editPass = findViewById(R.id.edit_register_input_password);
        editName = findViewById(R.id.edit_register_input_name);
        btnNext = findViewById(R.id.btn_register_next);
        btnNext.setOnClickListener(this);
        textGetCode.setOnClickListener(this);
        // Runs for 60,000 ms with 1,000 ms ticks. Each tick shows whole seconds left by integer
        // division, e.g. 45,500 ms is shown as "45秒".
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textGetCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // This is the only place the get-code link is re-enabled, so it stays disabled for
                // the full minute even if the request fails.
                textGetCode.setEnabled(true);
                textGetCode.setText("重新发送");
                receiveCode = null;
            }
        };
        dialog = new LoadingDialog(this,R.style.BaseDialog);
        baseDialog = new BaseDialog(this, R.style.BaseDialog);
    }

    /**
     * 标题栏
     */
    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("新用户注册");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        setTitleRightDrawableGone();//隐藏其他内容
    }


    @Override
    protected RegisterPresenter onInitLogicImpl() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so that later ticks or onFinish cannot touch views of a destroyed activity.
        timer.cancel();
        baseDialog.dismisDialog();
    }

    @Override
    public void onClick(View v) {
        // All four inputs are read on every click, so the get-code branch also uses the current
        // phone text.
        phoneStr = editPhone.getText().toString().trim();//电话号码
        codeStr = editCode.getText().toString().trim();//验证码
        passStr = editPass.getText().toString().trim();//密码
        nameStr = editName.getText().toString().trim();//真实姓名
        switch (v.getId()) {
            case R.id.btn_register_next://点击事件
                if (TextUtils.isEmpty(codeStr)) {
                    showErrorMessage("请输入验证码");
                    return;
                }
                // TextUtils.equals accepts null. While receiveCode is null, because it has not
                // arrived or has expired, every non-empty input is rejected.
                if (!TextUtils.equals(receiveCode, codeStr)) {
                    showErrorMessage("验证码错误");
                    return;
                }
                // Only the code is checked. Phone, password and name go in as typed after
                // trimming, and the other three arguments are fixed placeholder values. The
                // request is kept in a field for the later handoff.
                request = new RegisterRequest(phoneStr, passStr, "游客", "游客", nameStr, "男");
                mPresenter.registerTeacher(request);
                break;
            case R.id.text_register_get_code://获取验证码
                // The link is disabled and the timer started before the request is sent, so
                // repeated taps cannot fire several code requests.
                textGetCode.setEnabled(false);
                timer.start();
                mPresenter.getCode(phoneStr, "1");
                break;
        }
    }


    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void showLoading() {
        // Adds this screen's LoadingDialog on top of the base class behaviour. hideLoading
        // dismisses it the same way.
        super.showLoading();
        dialog.showDialog();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        dialog.dismisDialog();
    }

    @Override
    public void getCodeSucess(String code) {
        receiveCode = code;
    }

    @Override
    public void getSchoolListSucess(List<SchoolList.DataBean> list) {

    }

    @Override
    public void registerTeacherSucess(final String teacherId) {
        baseDialog.showDialog();
        baseDialog.setTextContent("注册成功");
        baseDialog.getTextSure().setText("下一步");
        baseDialog.getTextSure().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismisDialog();
                // Passes the same request object that was registered together with the id from the
                // presenter. finish() then removes the form from the back stack.
                FinishRegisterSchoolActivity.jumpTo(RegisterActivity.this, request, teacherId);
                finish();
            }
        });

    }

    @Override
    public void registerSchoolSucess(String message) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each of the four inputs gets its own closeKeybord call whenever the screen pauses.
        KeyBoardUtils.closeKeybord(editPhone, this);
        KeyBoardUtils.closeKeybord(editCode, this);
        KeyBoardUtils.closeKeybord(editPass, this);
        KeyBoardUtils.closeKeybord(editName, this);
    }
}
