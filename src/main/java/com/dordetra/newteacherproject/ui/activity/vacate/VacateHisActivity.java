package com.dordetra.newteacherproject.ui.activity.vacate;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.Vacate;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.VacatePresenter;
import com.dordetra.newteacherproject.presenter.contract.VacateContract;
import com.dordetra.newteacherproject.ui.view.DividerListView;

import java.util.ArrayList;
import java.util.List;

/**
 * History of the leave notes this teacher has handled, ten to a page: page 1 on opening and on
 * pull-down, the next page when the list is scrolled to its end. A row's name opens the note's
 * detail, which shows its outcome.
 */
public class VacateHisActivity extends BaseActivity<VacatePresenter> implements VacateContract.View {

    /**
     * Page size the presenter asks for; a shorter page is the last one.
     */
    private static final int PAGE_SIZE = 10;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private VacateAdapter adapter;
    private List<Vacate.Bean> beans = new ArrayList<>();
    /**
     * Page of the request in flight, or of the last one answered; paging starts at 1.
     */
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, VacateHisActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vacate_his;
    }

    @Override
    protected void initDate() {
        initTilte();
        refreshLayout = findViewById(R.id.swipe_layout_vacate_his);
        recyclerView = findViewById(R.id.recyclerView_vacate_his);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new DividerListView(this, LinearLayoutManager.VERTICAL, 10, R.color.colorLineNarrow));
        recyclerView.setLayoutManager(layoutManager);
        // no agree/refuse listener: history rows only open their detail
        adapter = new VacateAdapter(this, beans);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                loadPage(1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // the footer is the adapter's last row
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    adapter.changeMoreStatus(VacateAdapter.LOADING_MORE);
                    loadPage(page + 1);
                }
            }
        });
        loadPage(1);
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("历史记录");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    private void loadPage(int page) {
        this.page = page;
        loading = true;
        mPresenter.getVacateHisByTeacher(this, String.valueOf(page));
    }

    @Override
    protected VacatePresenter onInitLogicImpl() {
        return new VacatePresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        loading = false;
        // a failed next page is asked for again on the next scroll to the end
        if (page > 1) {
            page--;
        }
        adapter.changeMoreStatus(VacateAdapter.PULLUP_LOAD_MORE);
        showToast(message);
    }

    /**
     * One page of history: page 1 replaces the list, later pages are added to it.
     */
    @Override
    public void vacateSucess(List<Vacate.Bean> data) {
        loading = false;
        if (page == 1) {
            beans.clear();
        }
        beans.addAll(data);
        hasMore = data.size() >= PAGE_SIZE;
        if (!hasMore && page > 1 && data.isEmpty()) {
            showToast("已经到底了");
        }
        adapter.changeMoreStatus(hasMore ? VacateAdapter.PULLUP_LOAD_MORE : VacateAdapter.NO_LOAD_MORE);
    }

    @Override
    public void vacateHisSucess() {

    }

    @Override
    public void submitVacateSucess() {

    }
}
