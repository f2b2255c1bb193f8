/*
 * Lists a group's announcements in a pull-to-refresh XListView, fetched page by page through
 * GetGroupMemberPresenter. initDate, pull-down and pull-up each call getAnnouncementList with the
 * group id, the page number as text and a fixed size of 5. getAnnouncementListSuccess replaces the
 * rows on page 1 and appends them on later pages, keeping dataBean as the one list handed to
 * GroupNoticeAdapter.
 */
package com.dordetra.newteacherproject.ui.activity.qunliao;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.GroupNoticeAdapter;
import com.dordetra.newteacherproject.jsondata.responce.GroupMember;
import com.dordetra.newteacherproject.jsondata.responce.GroupNotice;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.GetGroupMemberPresenter;
import com.dordetra.newteacherproject.presenter.contract.GetGroupMemberContract;
import com.dordetra.newteacherproject.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 群公告列表界面
 */
public class GroupNoticeActivity extends BaseActivity<GetGroupMemberPresenter> implements
        XListView.IXListViewListener, GetGroupMemberContract.View{

    private List<GroupNotice.DataBean> dataBean = new ArrayList<>();
    private XListView listView;
    private GroupNoticeAdapter noticeAdapter;
    /**
     * Static and set by jumpTo after startActivity; initDate runs later, so the value is already
     * in place when the first page is requested. The Intent carries it too, for a screen the system
     * recreates after the process was killed.
     */
    private static String groupId;
    private int page = 1;
    /**
     * Passed as is to getAnnouncementList, which receives the page number as text as well.
     */
    private String page_size = "5";

    public static void jumpTo(Context context, String groupId) {
        Intent intent = new Intent(context, GroupNoticeActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
        GroupNoticeActivity.groupId = groupId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_notice;
    }

    @Override
    protected void initDate() {
        if (groupId == null) groupId = getIntent().getStringExtra("groupId");
        initTilte();

        //初始化控件
        listView = findViewById(R.id.listview_group_notice);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        //初始化适配器
        noticeAdapter = new GroupNoticeAdapter(this, R.layout.item_layout_group_notice, dataBean);
        listView.setAdapter(noticeAdapter);

        //加载公告数据
        mPresenter.getAnnouncementList(groupId, "" + page, page_size);
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("群公告");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    @Override
    protected GetGroupMemberPresenter onInitLogicImpl() {
        return new GetGroupMemberPresenter(this);
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
        // After any error, pull-up loading is switched off until the next pull-down refresh.
        listView.setPullLoadEnable(false);
    }

    @Override
    public void getGroupMemberSuccess(List<GroupMember.DataBean.UsersBean> usersBeans) {
    }

    @Override
    public void getAnnouncementListSuccess(List<GroupNotice.DataBean> data) {
        // Page 1 comes from initDate or onRefresh, and its rows replace the old ones. An empty
        // page 1 shows a no-announcements toast and stops pull-up, since there is nothing to page
        // through.
        if (page == 1) {
            dataBean.clear();
            dataBean.addAll(data);
            if (data.size() > 0) {
                noticeAdapter.notifyDataSetChanged();
            } else {
                noticeAdapter.notifyDataSetChanged();
                showToast("暂无公告");
                listView.setPullLoadEnable(false);
            }
        } else {
            // Later pages append to the rows already shown. An empty later page only shows a
            // no-more toast, and pull-up stays enabled.
            dataBean.addAll(data);
            if (data.size() > 0) {
                noticeAdapter.notifyDataSetChanged();
            } else {
                showToast("没有更多了");
            }
        }
    }

    @Override
    public void resetGroupLogoSuccess(String groupLogo) {
    }

    @Override
    public void onRefresh() {
        // onLoad ends both indicators before the request is sent, so the spinner does not wait for
        // the response.
        onLoad();
        listView.setPullLoadEnable(true);
        // Reset before the request, so getAnnouncementListSuccess sees page 1 and replaces the
        // list instead of appending.
        page = 1;
        mPresenter.getAnnouncementList(groupId, "" + page, page_size);
    }

    @Override
    public void onLoadMore() {
        onLoad();
        // Incremented first, so from page 1 the next request asks for page 2 with size 5, which
        // means rows 6 to 10.
        page++;
        mPresenter.getAnnouncementList(groupId, "" + page, page_size);
    }

    /**
     * Stops both the refresh and the load-more indicator, whichever gesture started them, and sets
     * the refresh-time label.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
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
