/*
 * Shows a group's members in a grid, taking the member list from the static field that jumpTo
 * fills rather than from the Intent. jumpTo starts the screen and then stores the list.
 * startActivity only queues the launch, so the assignment is in place before initDate builds
 * GroupMemberAdapter over that same list. The title bar's left button closes the screen, and
 * onResume/onPause report the page session to Umeng analytics.
 */
package com.dordetra.newteacherproject.ui.activity.qunliao;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.GroupMemberAdapter;
import com.dordetra.newteacherproject.jsondata.responce.GroupMember;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 群成员界面
 */
public class GroupMembersActivity extends BaseActivity {

    private GridView gridView;
    private GroupMemberAdapter memberAdapter;
    /**
     * Static, so it outlives each screen instance and is replaced on every jumpTo. It starts as an
     * empty list, so the grid is empty if initDate runs without a prior jumpTo.
     */
    private static List<GroupMember.DataBean.UsersBean> users = new ArrayList<>();

    public static void jumpTo(Context context, List<GroupMember.DataBean.UsersBean> users) {
        Intent intent = new Intent(context, GroupMembersActivity.class);
        context.startActivity(intent);
        GroupMembersActivity.users = users;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_members;
    }

    @Override
    protected void initDate() {
        initTilte();

        //初始化控件
        gridView = findViewById(R.id.grid_activity_group_detail_members);

        memberAdapter = new GroupMemberAdapter(this, R.layout.item_layout_group_member, users);
        gridView.setAdapter(memberAdapter);
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("群员详情");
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
        return new BasePresneter();
    }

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
