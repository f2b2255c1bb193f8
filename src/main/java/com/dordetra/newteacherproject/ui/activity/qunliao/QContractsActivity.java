/*
 * Shows the group chats returned by GetGroupListPresenter in a ListView and opens a RongIM group
 * chat when a row is tapped. initDate only calls initTilte, which sets up the title bar, sends the
 * group-list request and then builds the list and its click handler. getGroupListSuccess swaps in
 * the returned groups and refreshes the adapter.
 */
package com.dordetra.newteacherproject.ui.activity.qunliao;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.GroupListAdapter;
import com.dordetra.newteacherproject.modle.InfoGroup;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.GetGroupListPresenter;
import com.dordetra.newteacherproject.presenter.contract.GetGroupListContract;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public class QContractsActivity extends BaseActivity<GetGroupListPresenter> implements
        GetGroupListContract.View{

    private ListView listQun;
    private GroupListAdapter listAdapter;
    /**
     * This is the same object handed to GroupListAdapter, and getGroupListSuccess changes only its
     * contents.
     */
    private List<InfoGroup> qunList = new ArrayList<>();

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, QContractsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contracts_qunliao;
    }

    @Override
    protected void initDate() {

        initTilte();
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("群聊");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();

        // Sent before listAdapter is assigned below. getGroupListSuccess calls listAdapter, so the
        // result must not arrive until initTilte has finished.
        mPresenter.getGroupList();

        //初始化控件
        listQun = findViewById(R.id.list_activity_contacts_qunliao);

        listAdapter = new GroupListAdapter(this, R.layout.item_layout_contacts_qunliao, qunList);
        listQun.setAdapter(listAdapter);

        listQun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                InfoGroup dataBean = qunList.get(position);
                // A chat opens only when the RongIMClient connection status value is 0. With any
                // other status the tap is ignored silently.
                int value = RongIMClient.getInstance().getCurrentConnectionStatus().getValue();
                String type = dataBean.getType();
                // Types "1" and "2" both open a group chat with the row's group id and name. Any
                // other type does nothing.
                if (value == 0) {
                    if(TextUtils.equals(type, "1")){
                        RongIM.getInstance().startGroupChat(QContractsActivity.this, dataBean.getGroupid(), dataBean.getGroupname());
                    } else if(TextUtils.equals(type, "2")){
                        RongIM.getInstance().startGroupChat(QContractsActivity.this, dataBean.getGroupid(), dataBean.getGroupname());
                    }
                }
            }
        });
    }

    @Override
    protected GetGroupListPresenter onInitLogicImpl() {
        return new GetGroupListPresenter(this);
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void getGroupListSuccess(List<InfoGroup> data) {
        // Cleared before adding, so each response fully replaces the previous groups, and an empty
        // response empties the list.
        qunList.clear();
        qunList.addAll(data);
        listAdapter.notifyDataSetChanged();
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
