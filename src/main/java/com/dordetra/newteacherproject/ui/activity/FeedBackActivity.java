/*
 * Collects a phone number and feedback text and hands both to FeedBackPresenter when submit is
 * tapped. The presenter is built with this activity as its view, so its outcome comes back through
 * showErrorMessage, which shows a toast, or FeedBackSuccess, which closes the screen. The title
 * bar keeps only a back arrow, which finishes the activity.
 */
package com.dordetra.newteacherproject.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.FeedBackPresenter;
import com.dordetra.newteacherproject.presenter.contract.FeedBackContract;
import com.dordetra.newteacherproject.utils.ResUtils;

public class FeedBackActivity extends BaseActivity<FeedBackPresenter> implements FeedBackContract.View {

    private TextView phone;
    private TextView content;
    private Button submit;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initDate() {
        initTilte();
        phone = findViewById(R.id.edit_activity_feedback_phone);
        content = findViewById(R.id.edit_activity_feedback_content);
        submit = findViewById(R.id.btn_activity_feedback_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input of only spaces reaches the presenter as an
                // empty string; the activity itself does no checking.
                String phoneStr = phone.getText().toString().trim();
                String contentStr = content.getText().toString().trim();
                mPresenter.userFeedBack(phoneStr,contentStr);
            }
        });
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(ResUtils.getString(R.string.feedback));
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    @Override
    protected FeedBackPresenter onInitLogicImpl() {
        return new FeedBackPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void FeedBackSuccess() {
        // Success shows no message; the activity just finishes and returns to the screen that
        // launched it.
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the Umeng analytics SDK can time each
        // visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
