/*
 * Screen where the user changes the password. It has three text fields for the old, new and
 * repeated password, and a save action in the title bar that hands the trimmed texts to
 * ResetPasswordPresenter. Answers come through the contract callbacks: showErrorMessage shows a
 * toast, and showResetSucess blanks the saved password and sends the user to the login screen.
 * Umeng analytics is told about each resume and pause.
 */
package com.dordetra.newteacherproject.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.ResetPasswordPresenter;
import com.dordetra.newteacherproject.presenter.contract.ResetPasswordContract;
import com.dordetra.newteacherproject.utils.KeyBoardUtils;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

public class AccountActivity extends BaseActivity<ResetPasswordPresenter> implements View.OnClickListener, ResetPasswordContract.View {
    public static void jumpTo(Context context){
        Intent intent=new Intent(context, AccountActivity.class);
        context.startActivity(intent);
    }
    private EditText oldpass;
    private EditText newpass;
    private EditText repass;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void initDate() {
        // The title is set up first, then the views. The save listener reads the fields only when
        // it is clicked, and by then initView has filled them.
        initTilte();
        initView();
    }

    private void initView() {
        oldpass= findViewById(R.id.edit_account_safe_oldpass);
        newpass= findViewById(R.id.edit_account_safe_newpass);
        repass= findViewById(R.id.edit_account_safe_repass);
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(ResUtils.getString(R.string.account));
       setTitleLeftLister(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
       });
        setTitleRightText("保存");
        setTitleRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leading and trailing spaces are dropped from all three entries, so " abc " is
                // sent as "abc". No check of the values is made here before the presenter call.
                String old=oldpass.getText().toString().trim();
                String newp=newpass.getText().toString().trim();
                String rep=repass.getText().toString().trim();
                mPresenter.resetpassword(AccountActivity.this,old,newp,rep);
            }
        });
    }

    @Override
    protected ResetPasswordPresenter onInitLogicImpl() {
        return new ResetPasswordPresenter(this);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void showResetSucess() {
        // The stored password is overwritten with an empty string before login opens, and finish
        // removes this screen so that Back does not return to it.
        SharedPreferencesUtils.putString(SharePreTag.PASSWORD,"");
        LoginActivity.jumpTo(this);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
       // Each field is passed in turn so that the soft keyboard is closed whichever field had
       // focus when the screen is left.
       KeyBoardUtils.closeKeybord(oldpass,this);
        KeyBoardUtils.closeKeybord(newpass,this);
        KeyBoardUtils.closeKeybord(repass,this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
