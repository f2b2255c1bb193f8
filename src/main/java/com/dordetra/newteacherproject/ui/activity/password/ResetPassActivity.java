/*
 * Collects a new password twice and passes both, with the phone number given to jumpTo, to
 * ResetPassPresenter. The presenter answers through showErrorMessage or resetPassWordSucess. The
 * phone lives in a static field, so it is read both when the button is pressed and again after
 * success. On success a dialog's confirm button clears shared preferences, stores the phone under
 * SharePreTag.PHONE, opens LoginActivity and finishes this screen. The soft keyboard is closed
 * after submitting, on error and on pause.
 */
package com.dordetra.newteacherproject.ui.activity.password;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.ResetPassPresenter;
import com.dordetra.newteacherproject.presenter.contract.ResetPassContract;
import com.dordetra.newteacherproject.ui.activity.LoginActivity;
import com.dordetra.newteacherproject.ui.view.dialog.BaseDialog;
import com.dordetra.newteacherproject.utils.KeyBoardUtils;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

public class ResetPassActivity extends BaseActivity<ResetPassPresenter> implements View.OnClickListener, ResetPassContract.View {

    private EditText editPass;
    private EditText editRepass;
    private Button btnFinish;
    private BaseDialog dialog;

    private static String phone;

    public static void jumpTo(Context context, String phoneNumber) {
        Intent intent = new Intent(context, ResetPassActivity.class);
        context.startActivity(intent);
        // Written just after startActivity; it is read only in click handlers, which run once the
        // screen is up.
        phone = phoneNumber;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resetpass;
    }

    @Override
    protected void initDate() {
        initTilte();
        editPass = findViewById(R.id.edit_reset_password_input_pass);
        editRepass = findViewById(R.id.edit_reset_password_input_repass);
        btnFinish = findViewById(R.id.btn_reset_password_finish);
        btnFinish.setOnClickListener(this);
        // Created once and reused by every success callback.
        dialog = new BaseDialog(this, R.style.BaseDialog);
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
    protected ResetPassPresenter onInitLogicImpl() {
        return new ResetPassPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reset_password_finish:
                // Both fields are trimmed before sending, so leading or trailing spaces never
                // reach the presenter. No comparison of the two values happens here; both go to
                // the presenter.
                String passStr = editPass.getText().toString().trim();
                String repassStr = editRepass.getText().toString().trim();
                mPresenter.resetPassWord(phone, passStr, repassStr);
                KeyBoardUtils.closeKeybord(editPass, this);
                KeyBoardUtils.closeKeybord(editRepass, this);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.closeKeybord(editPass, this);
        KeyBoardUtils.closeKeybord(editRepass, this);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
        KeyBoardUtils.closeKeybord(editPass, this);
        KeyBoardUtils.closeKeybord(editRepass, this);
    }

    @Override
    public void resetPassWordSucess() {
        // The content text is set after showing. setOnClickListener replaces any earlier listener,
        // so repeated successes do not stack handlers.
        dialog.showDialog();
        dialog.setTextContent("密码修改成功，请重新登录");
        dialog.getTextSure().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismisDialog();
                // The phone is written after the clear, so the clear does not erase it.
                SharedPreferencesUtils.cleanAllSharedPreference(ResetPassActivity.this);
                SharedPreferencesUtils.putString(SharePreTag.PHONE, phone);
                LoginActivity.jumpTo(ResetPassActivity.this);
                finish();
            }
        });
    }
}
