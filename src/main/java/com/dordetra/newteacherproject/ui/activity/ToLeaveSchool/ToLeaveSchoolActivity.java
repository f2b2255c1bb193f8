/*
 * Lists the current user's leave-from-school records, loaded through ToLeaveSchoolPresenter, with
 * pull-to-refresh and a button that opens the history screen. initDate builds the XListView over
 * an adapter backed by the list field and then asks the presenter for data. The presenter replies
 * through the ToLeaveSchoolContract.View callbacks: showToffSchoolList refills the shared list in
 * place, and showErrorMessage shows a toast. onResume and onPause report the page to the
 * MobclickAgent analytics.
 */
package com.dordetra.newteacherproject.ui.activity.ToLeaveSchool;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ToLeaveSchoolAdapter;
import com.dordetra.newteacherproject.modle.LeaveSchool;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.ToLeaveSchoolPresenter;
import com.dordetra.newteacherproject.presenter.contract.ToLeaveSchoolContract;
import com.dordetra.newteacherproject.ui.view.XListView;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class ToLeaveSchoolActivity extends BaseActivity<ToLeaveSchoolPresenter> implements XListView.IXListViewListener, ToLeaveSchoolContract.View {

    /**
     * The adapter is built on this same list instance, so new results have to be copied into it
     * rather than assigned as a new list, or the adapter would keep showing the old rows.
     */
    private List<LeaveSchool> list = new ArrayList<>();
    private XListView listView;
    private ToLeaveSchoolAdapter adapter;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, ToLeaveSchoolActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_toleave_school;
    }

    @Override
    protected void initDate() {
        initTilte();
        listView = findViewById(R.id.list_activity_toleave_school);
        listView.setXListViewListener(this);
        // Load-more starts enabled and is switched off by the first result or error.
        listView.setPullLoadEnable(true);
        adapter = new ToLeaveSchoolAdapter(this, R.layout.item_toleave_school, list);
        listView.setAdapter(adapter);
        // Starts the first load; the answer comes back through showToffSchoolList or
        // showErrorMessage.
        mPresenter.searchToffMsg();
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(ResUtils.getString(R.string.leave));
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightText("历史记录");
        setTitleRightLister(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HisToLeaveActivity.jumpTo(ToLeaveSchoolActivity.this);
            }
        });
    }

    @Override
    protected ToLeaveSchoolPresenter onInitLogicImpl() {
        return new ToLeaveSchoolPresenter(this);
    }

    @Override
    public void onRefresh() {
        // The header and footer spinners are stopped at once, before the reload finishes; the rows
        // change later, when the presenter calls back.
        onLoad();
        mPresenter.searchToffMsg();
    }

    @Override
    public void onLoadMore() {
        // Load-more only closes the footer; no further request is made here.
        onLoad();
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
        // Turning off load-more hides the footer after a failed load.
        listView.setPullLoadEnable(false);
    }

    @Override
    public void showToffSchoolList(List<LeaveSchool> list) {
        // Each result replaces the whole list, so repeated refreshes never duplicate rows.
        listView.setPullLoadEnable(false);
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are called in pairs so each visit to this page is
        // recorded as one session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
