/*
 * Signs a teacher in by phone number and password, and signs in automatically when both were saved
 * in shared preferences. LoginPresenter does the request and calls back loginSuccess or
 * showErrorMessage; on success the screen opens MainActivity and finishes. The phone read from
 * preferences at start is kept in lastPhone, so signing in as a different number wipes the chat
 * history left on the device. Other links open the terms, registration and password reset screens.
 */
package com.dordetra.newteacherproject.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.LoginPresenter;
import com.dordetra.newteacherproject.presenter.contract.LoginContract;
import com.dordetra.newteacherproject.ui.activity.password.ResetPasswordActivity;
import com.dordetra.newteacherproject.ui.activity.register.RegisterActivity;
import com.dordetra.newteacherproject.umengpush.UmengPushAgent;
import com.dordetra.newteacherproject.utils.KeyBoardUtils;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * @描述:用户登陆界面
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements TextWatcher,LoginContract.View,View.OnClickListener, UmengPushAgent.OnGetUmengDeviceTokenLister {
    private EditText username;
    private EditText password;
    private Button btnLogin;
    private TextView textRigster;
    private TextView clause;
    private FrameLayout parent;
    private TextView forgetBtn;

    /**
     * Phone saved from the previous sign-in; it stays empty when none was saved, and an empty
     * value turns off the history wipe in loginSuccess.
     */
    private String lastPhone="";
    private String nowPhone;
    private String token;

    public static void jumpTo(Context context){
        Intent intent = new Intent(context,LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initDate() {
        setTitleVisible(View.GONE);
        // Registers this screen to receive the Umeng device token through getUmengSuccess.
        UmengPushAgent.setUmengTokenlister(this);
        parent = findViewById(R.id.layout_base_login_parent);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        btnLogin = findViewById(R.id.login);
        btnLogin.setOnClickListener(this);
        textRigster = findViewById(R.id.text_login_register_acount);
        textRigster.setOnClickListener(this);
        forgetBtn = findViewById(R.id.text_login_forget_password);
        forgetBtn.setOnClickListener(this);
        // Both values are tested with TextUtils.isEmpty below, so null and empty both count as not
        // saved.
        String phone = SharedPreferencesUtils.getString(SharePreTag.PHONE);
        String pass = SharedPreferencesUtils.getString(SharePreTag.PASSWORD);
        lastPhone=phone;
        if (!TextUtils.isEmpty(phone)){
            username.setText(phone);
        }
        if (!TextUtils.isEmpty(pass)){
            password.setText(pass);
        }
        // Auto sign-in runs only when both saved values are non-empty; the fields are still
        // prefilled when only one of them is saved.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pass)){
            mPresenter.userLogin(this,phone,pass);
        }
        clause = findViewById(R.id.text_login_clause_search);
        clause.setOnClickListener(this);
        clause.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The watcher is added after prefilling, so the setText on the saved phone does not set
        // off the toasts in afterTextChanged.
        username.addTextChangedListener(this);
    }

    @Override
    protected LoginPresenter onInitLogicImpl() {
        return new LoginPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void loginSuccess(UserInfo info) {
        nowPhone=username.getText().toString().trim();
        // Example: the saved phone is "13800000000" and the user signs in as "13900000000", so the
        // previous account's private and group conversations are cleared from the RongIM client;
        // the same number, or no saved number, clears nothing.
        if (!TextUtils.isEmpty(lastPhone) && !lastPhone.equals(nowPhone)){
            RongIMClient.getInstance().clearConversations(
                    Conversation.ConversationType.PRIVATE);
            RongIMClient.getInstance().clearConversations(
                    Conversation.ConversationType.GROUP);
        }

        MainActivity.jumpTo(this,info);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_login_clause_search:
                //服务协议界面
                ClauseActivity.jumpTo(this);
                break;
            case R.id.text_login_register_acount:
                //用户注册
                RegisterActivity.jumpTo(this);

                break;
            case R.id.login:
                String name = username.getText().toString().trim();
                String pass = password.getText().toString().trim();

                // The values are passed unchanged, even when empty; any checking is left to the
                // presenter.
                mPresenter.userLogin(this,name,pass);

                break;
            case R.id.text_login_forget_password:
                //忘记密码
                ResetPasswordActivity.jumpTo(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void getUmengSuccess(String deviceToken) {
        token = deviceToken;
    }

    @Override
    public void getUmengFailure(String deviceToken) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String con = s.toString();
        // Reaching 11 characters closes the keyboard. The toasts below run on every edit, so each
        // keystroke in a number that does not start with "1" shows the warning again, and clearing
        // the field prompts for a number.
        if (con.length()==11){
            KeyBoardUtils.closeKeybord(username,this);
        }
        if (TextUtils.isEmpty(con)){
            showToast("请输入手机号码");
        }else if (!con.startsWith("1")){
            showToast("手机号码不合法，不要在输入了");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is closed for both fields when the screen leaves the foreground, then the
        // Umeng page session is ended.
        KeyBoardUtils.closeKeybord(username,this);
        KeyBoardUtils.closeKeybord(password,this);
        MobclickAgent.onPause(this);
    }

}
