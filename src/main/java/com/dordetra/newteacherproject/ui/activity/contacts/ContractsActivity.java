/*
 * Contacts hub: three text entries open the teacher list, the parent list and the group chat list.
 * The base title shows the contact string, its left action finishes the screen, and the right icon
 * is hidden. Resume and pause are reported to the Umeng analytics agent.
 */
package com.dordetra.newteacherproject.ui.activity.contacts;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.ui.activity.qunliao.QContractsActivity;
import com.dordetra.newteacherproject.utils.ResUtils;

public class ContractsActivity extends BaseActivity implements View.OnClickListener {

    private TextView textTeacher;

    private TextView textParent;

    private TextView textQunliao;



    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, ContractsActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_contracts;
    }

    @Override
    protected void initDate() {
        initTilte();
        textTeacher = findViewById(R.id.text_activity_contact_teacher);
        textParent = findViewById(R.id.text_activity_contact_parent);
        textQunliao = findViewById(R.id.text_activity_contact_qunliao);

        // All three entries share this activity as their listener, and onClick tells them apart by
        // view id.
        textTeacher.setOnClickListener(this);
        textParent.setOnClickListener(this);
        textQunliao.setOnClickListener(this);
    }


    private void initTilte() {
        this.setTitleVisible(View.VISIBLE);
        this.setTitleMiddleText(ResUtils.getString(R.string.contact));
        this.setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.setTitleRightDrawableGone();
    }

    /**
     * No presenter; the screen only routes to other activities.
     */
    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

    /**
     * Each entry starts its own screen without finishing this one, so back returns here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_activity_contact_teacher:
                TContractsActivity.jumpTo(this);
                break;
            case R.id.text_activity_contact_parent:
                PContractsActivity.jumpTo(this);

                break;
            case R.id.text_activity_contact_qunliao:
                QContractsActivity.jumpTo(this);
                break;

        }

    }



    /**
     * Resume and pause are reported to the analytics agent as a pair for this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
