/*
 * Shows the class-circle feed as a paged list with pull-to-refresh and load-more at the bottom,
 * plus thumb and comment actions on each post. Every page request goes through
 * CiclePresenter.getZoneLog with the page number as text. showZoneLogSucess replaces the list when
 * page is 1 and appends otherwise. Thumb and comment results are added to the post held in
 * circleBean, which thumbClick or the send button sets just before the request, so each result
 * lands on the post chosen last.
 */
package com.dordetra.newteacherproject.ui.activity.circle;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.CircleAdapter;
import com.dordetra.newteacherproject.jsondata.responce.Cicle;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.CiclePresenter;
import com.dordetra.newteacherproject.presenter.contract.CicleContract;
import com.dordetra.newteacherproject.ui.view.cicle.RefreshItemDecoration;
import com.dordetra.newteacherproject.ui.view.titleview.KeyboardPatch;
import com.dordetra.newteacherproject.utils.KeyBoardUtils;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class NewCicleActivity extends BaseActivity<CiclePresenter> implements View.OnClickListener, CicleContract.View, CircleAdapter.OnThumbCommentClick {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private CircleAdapter circleAdapter;
    private LinearLayoutManager layoutManager;
    private List<Cicle.DataBean> list = new ArrayList<>();
    /**
     * One-based page of the last request: refresh and resume reset it to 1, and load-more
     * increments it.
     */
    private int page = 1;
    private LinearLayout layoutContent, parent;
    private EditText editContent;
    private TextView textSend;
    private Cicle.DataBean circleBean;
    /**
     * Post index remembered by commentClick so the send button knows which post the typed comment
     * belongs to.
     */
    private int position;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, NewCicleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview;
    }

    @Override
    protected void initDate() {
        initTilte();
        parent = findViewById(R.id.layout_circle_base_parent);
        KeyboardPatch.patch(this, parent).enable();
        swipeLayout = findViewById(R.id.swipelayout);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RefreshItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        circleAdapter = new CircleAdapter(this, list);
        recyclerView.setAdapter(circleAdapter);
        layoutContent = findViewById(R.id.layout_cicle_release);
        editContent = findViewById(R.id.edit_cicle_release);
        textSend = findViewById(R.id.text_cicle_send);
        textSend.setOnClickListener(this);
        // Both calls only register listeners; the first page is requested by onResume.
        loadMore();
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads from page 1 on every resume, as a refresh does, so the result replaces the list.
        page = 1;
        mPresenter.getZoneLog(page + "");
        circleAdapter.setClickLister(this);
    }

    @Override
    protected CiclePresenter onInitLogicImpl() {
        return new CiclePresenter(this);
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(ResUtils.getString(R.string.circle_class));
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setImgRightImageView(R.drawable.camera);
        setImgRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CicleReleaseActivity.jumpTo(NewCicleActivity.this);
            }
        });
    }

    private void refresh() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mPresenter.getZoneLog(page + "");
            }
        });
    }

    private void loadMore() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last adapter row visible. For example, with
                // 10 rows and the last visible position 9, 9 + 1 equals 10, so page advances and
                // the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == circleAdapter.getItemCount()) {
                    circleAdapter.changeMoreStatus(CircleAdapter.LOADING_MORE);
                    page++;
                    mPresenter.getZoneLog(page + "");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void showErrorMessage(String message) {
        swipeLayout.setRefreshing(false);
        showToast(message);
        // NO_LOAD_MORE is set both on error and on an empty page. PULLUP_LOAD_MORE is set after a
        // non-empty page.
        circleAdapter.changeMoreStatus(CircleAdapter.NO_LOAD_MORE);
    }

    @Override
    public void showZoneLogSucess(List<Cicle.DataBean> beanList) {
        // Page 1 comes from a refresh or resume, so it ends the spinner and replaces the old posts
        // instead of appending to them.
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            list.clear();
        }
        if (beanList.size() > 0) {
            circleAdapter.changeMoreStatus(CircleAdapter.PULLUP_LOAD_MORE);
        } else {
            circleAdapter.changeMoreStatus(CircleAdapter.NO_LOAD_MORE);
        }
        list.addAll(beanList);
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public void showThumbSucess(int position, Cicle.DataBean.UserinfoBeanXX userinfoBeanX, Cicle.DataBean.ThumbListBean bean) {
        // Appends to the post saved in circleBean by thumbClick rather than looking it up by
        // position; the user info is set on the bean before it is added.
        List<Cicle.DataBean.ThumbListBean> thumbListBean = circleBean.getThumb_list();
        bean.setUserinfo(userinfoBeanX);
        thumbListBean.add(bean);
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCommentSucess(int postion, Cicle.DataBean.UserinfoBeanX userinfoBeanX, Cicle.DataBean.CommentListBean bean) {
        // Appends to the post saved in circleBean by the send button, then hides the input bar and
        // keyboard that commentClick opened.
        List<Cicle.DataBean.CommentListBean> commentListBean = circleBean.getComment_list();
        bean.setUserinfo(userinfoBeanX);
        commentListBean.add(bean);
        circleAdapter.notifyDataSetChanged();
        layoutContent.setVisibility(View.GONE);
        KeyBoardUtils.closeKeybord(editContent, this);
    }

    @Override
    public void thumbClick(int position) {
        circleBean = list.get(position);
        mPresenter.addThumb(position, circleBean.getId());
    }

    @Override
    public void commentClick(int position) {
        this.position = position;
        layoutContent.setVisibility(View.VISIBLE);
        KeyBoardUtils.openKeybord(editContent, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cicle_send:
                circleBean = list.get(position);
                // Sends the trimmed text for the post at the remembered position, which starts at
                // 0 until commentClick sets it. The box is cleared right away, before the result
                // arrives.
                mPresenter.addComment(position, circleBean.getId(), editContent.getText().toString().trim());
                editContent.setText("");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
