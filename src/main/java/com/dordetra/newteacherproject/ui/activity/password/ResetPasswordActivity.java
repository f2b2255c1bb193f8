/*
 * Runs the first step of a password reset. It asks RegisterPresenter for a verification code with
 * type "2", then checks the entered code and phone on the device before opening ResetPassActivity
 * with that phone. The code returned through getCodeSucess is kept in receiveCode, and phoneStr
 * records the number the code was requested for. A 60-second CountDownTimer keeps the request text
 * disabled while it runs and clears receiveCode when it runs out. showErrorMessage cancels the
 * timer and re-enables the request text.
 */
package com.dordetra.newteacherproject.ui.activity.password;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.SchoolList;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.RegisterPresenter;
import com.dordetra.newteacherproject.presenter.contract.RegisterContract;
import com.dordetra.newteacherproject.utils.KeyBoardUtils;

import java.util.List;

/**
 * 重置密码
 */

public class ResetPasswordActivity extends BaseActivity<RegisterPresenter> implements View.OnClickListener, RegisterContract.View {

    private TextView textGetCode;
    private EditText editPhone;
    private EditText editCode;
    private Button btnNext;

    /**
     * Null until getCodeSucess stores the returned code; set back to null when the countdown
     * finishes.
     */
    private String receiveCode;

    private CountDownTimer timer;

    private String phoneStr;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resetpassword;
    }

    @Override
    protected void initDate() {
        initTilte();
        textGetCode = findViewById(R.id.text_reset_password_get_code);
        editPhone = findViewById(R.id.edit_reset_password_input_phone);
        editCode = findViewById(R.id.edit_reset_password_input_code);
        btnNext = findViewById(R.id.btn_reset_password_next);
        btnNext.setOnClickListener(this);
        textGetCode.setOnClickListener(this);
        // Runs 60000 ms with a tick every 1000 ms. onTick shows whole seconds left, for example
        // 59400 / 1000 = 59.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textGetCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                textGetCode.setEnabled(true);
                textGetCode.setText("重新发送");
                // After expiry no typed code matches, because TextUtils.equals(null, code) is
                // false for any non-empty code.
                receiveCode = null;
            }
        };
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("重置密码");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    @Override
    protected RegisterPresenter onInitLogicImpl() {
        return new RegisterPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reset_password_next:
                String code = editCode.getText().toString().trim();
                String nextPhone = editPhone.getText().toString().trim();
                // Checks run in order: empty code, wrong code, then phone changed since the code
                // was requested. The first failure is shown and nothing else happens.
                if (TextUtils.isEmpty(code)) {
                    showErrorMessage("请输入验证码");
                } else if (!TextUtils.equals(receiveCode, code)) {
                    showErrorMessage("验证码错误");
                } else if (!TextUtils.equals(phoneStr, nextPhone)) {
                    showErrorMessage("手机号码错误");
                } else {
                    ResetPassActivity.jumpTo(this, nextPhone);
                    finish();
                }
                break;
            case R.id.text_reset_password_get_code:
                String phone = editPhone.getText().toString().trim();
                // Saved before the request so the next-step check compares against the number
                // passed to getCode.
                phoneStr = phone;
                // The countdown starts before any reply. If the presenter reports an error,
                // showErrorMessage cancels it and re-enables the text.
                textGetCode.setEnabled(false);
                timer.start();
                mPresenter.getCode(phone, "2");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.closeKeybord(editPhone, this);
        KeyBoardUtils.closeKeybord(editCode, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from updating the views of a destroyed screen.
        timer.cancel();
    }

    @Override
    public void getCodeSucess(String code) {
        receiveCode = code;
    }

    /**
     * Registration callbacks from the shared contract have no role on this screen and are left
     * empty.
     */
    @Override
    public void registerTeacherSucess(String teacherId) {
    }

    @Override
    public void registerSchoolSucess(String message) {
    }

    @Override
    public void showErrorMessage(String message) {
        // Local validation failures also come through here, so a wrong code or phone resets the
        // countdown as well.
        showToast(message);
        timer.cancel();
        // The cancelled countdown never reaches onFinish, so the code can be asked for again now.
        textGetCode.setEnabled(true);
        textGetCode.setText("重新发送");
        KeyBoardUtils.closeKeybord(editPhone, this);
        KeyBoardUtils.closeKeybord(editCode, this);
    }

    @Override
    public void getSchoolListSucess(List<SchoolList.DataBean> list) {
    }
}
