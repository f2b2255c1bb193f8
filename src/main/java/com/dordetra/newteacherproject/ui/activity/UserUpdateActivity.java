/*
 * Lets the user edit their name. initDate fills an EditText from the locally stored UserInfo, and
 * the title's right-hand confirm button hands that EditText to UserUpdatePresenter. When the
 * presenter reports success through UpdateSucess, the screen closes and the keyboard is hidden.
 */
package com.dordetra.newteacherproject.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.UserUpdatePresenter;
import com.dordetra.newteacherproject.presenter.contract.UserUpdateContract;
import com.dordetra.newteacherproject.utils.KeyBoardUtils;

/**
 * 姓名更改
 */

public class UserUpdateActivity extends BaseActivity<UserUpdatePresenter> implements UserUpdateContract.View {

    private UserInfo userInfo;
    private EditText editText;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, UserUpdateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_update;
    }

    @Override
    protected void initDate() {
        initTilte();
        editText = findViewById(R.id.edit_user_update_name);
        // If reading the stored user fails, the error is printed and the field stays empty, so the
        // screen still opens.
        try {
            userInfo = UserInfoHelper.getUserInfo();
            editText.setText(userInfo.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("姓名更改");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightText("确认");
        setTitleRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the view itself rather than its text, so the presenter reads whatever is
                // typed at tap time.
                mPresenter.updateUserInfo(UserUpdateActivity.this, editText);
            }
        });
    }

    @Override
    protected UserUpdatePresenter onInitLogicImpl() {
        return new UserUpdatePresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {

    }

    /**
     * finish only schedules the close, so closing the keyboard afterwards still acts on the live
     * field.
     */
    @Override
    public void UpdateSucess() {
        finish();
        KeyBoardUtils.closeKeybord(editText, UserUpdateActivity.this);
    }
}
