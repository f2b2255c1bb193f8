package com.dordetra.newteacherproject.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;

/**
 * 服务协议: the terms of service that the login screen links to.
 */
public class ClauseActivity extends BaseActivity {

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, ClauseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clause;
    }

    @Override
    protected void initDate() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(getString(R.string.clause_title));
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }
}
