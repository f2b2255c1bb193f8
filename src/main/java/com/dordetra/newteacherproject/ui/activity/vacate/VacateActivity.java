/*
 * Teacher screen that lists student leave requests and approves or rejects them. The list is
 * fetched in onResume and on pull-to-refresh through VacatePresenter.getVacateByTeacher, and
 * vacateSucess copies the result into the list shared with VacateAdapter. The adapter reports
 * agree or reject taps through OnAgreeClickLister; each sends submitVacateByTeacher with status
 * "1" or "2", and submitVacateSucess toasts and reloads. The title bar's right text opens the
 * history screen.
 */
package com.dordetra.newteacherproject.ui.activity.vacate;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.Vacate;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.VacatePresenter;
import com.dordetra.newteacherproject.presenter.contract.VacateContract;
import com.dordetra.newteacherproject.ui.view.DividerListView;
import com.dordetra.newteacherproject.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VacateActivity extends BaseActivity<VacatePresenter> implements VacateAdapter.OnAgreeClickLister, VacateContract.View {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private VacateAdapter adapter;
    /**
     * Shared with the adapter by reference; vacateSucess refills it in place so the adapter sees
     * the new rows.
     */
    private List<Vacate.Bean> beans = new ArrayList<>();

    public static void jumpTo(Context context){
        Intent intent = new Intent(context,VacateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vacate;
    }

    @Override
    protected void initDate() {
        initTilte();
        refreshLayout = findViewById(R.id.swipe_layout);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(VacateActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new DividerListView(this,LinearLayoutManager.VERTICAL, 10, R.color.colorLineNarrow));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VacateAdapter(this,beans);
        recyclerView.setAdapter(adapter);
        // The adapter attaches agree and reject handlers only when a listener is present at bind
        // time, so this must be set before data arrives.
        adapter.setClickLister(this);
        // refresh only installs the pull-to-refresh listener; the first load comes from onResume,
        // which runs after this setup.
        refresh();
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("学生请假");
        setTitleLeftLister(v-> finish());
        setTitleRightDrawableGone();
        setTitleRightText("历史记录");
        setTitleRightLister((v) ->{
            VacateHisActivity.jumpTo(this);
        });
    }

    @Override
    protected VacatePresenter onInitLogicImpl() {
        return new VacatePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume also refreshes the list when returning from the detail or
        // history screens, where a request may have been decided.
        mPresenter.getVacateByTeacher(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void refresh(){
        refreshLayout.setOnRefreshListener(()->{
            // The spinner is stopped at once, not when the response arrives.
            refreshLayout.setRefreshing(false);
            mPresenter.getVacateByTeacher(this);
        });
    }

    /**
     * Switches the footer to the loading state when scrolling stops with the footer in view;
     * onScrolled keeps lastVisibleItem current.
     */
    private void loadMore(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // getItemCount includes the footer, so lastVisibleItem + 1 equals it only when the
                // footer is visible; for example 5 requests give 6 items, matched when position 5
                // shows.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount()) {
                    //当前状态为加载更多
                    adapter.changeMoreStatus(VacateAdapter.LOADING_MORE);
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //最后一个可见条目的位置
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void showErrorMessage(String error) {

    }
    @Override
    public void vacateSucess(List<Vacate.Bean> beans) {
        this.beans.clear();
        this.beans.addAll(beans);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void vacateHisSucess() {

    }

    @Override
    public void submitVacateSucess() {
        ToastUtils.showToast("审批成功");
        mPresenter.getVacateByTeacher(this);
    }

    @Override
    public void onUnagreeClick(String leaveId) {
        // Status "2" rejects and "1" accepts, each with the teacher's sign and a fixed remark; on
        // success submitVacateSucess reloads the list.
        mPresenter.submitVacateByTeacher(this,"2",leaveId, UserInfoHelper.getUserSign(),"请假不通过");
    }

    @Override
    public void onAgreeClick(String leaveId) {
        mPresenter.submitVacateByTeacher(this,"1",leaveId, UserInfoHelper.getUserSign(),"同意请假");
    }
}
