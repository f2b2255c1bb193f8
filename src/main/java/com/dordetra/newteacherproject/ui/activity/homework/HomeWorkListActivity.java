/*
 * Lists homework items in a pull-to-refresh XListView, asking the presenter for the current page
 * on every resume and on every pull-down. When page is 1, results replace the list, and otherwise
 * they are appended. Fewer than 9 items in total turns load-more off. An error shows the tip image
 * and also turns load-more off. Tapping a row opens HomeWorkDetailActivity with that item.
 */
package com.dordetra.newteacherproject.ui.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.HomeWorkAdapter;
import com.dordetra.newteacherproject.jsondata.responce.HomeWork;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.HomeWorkPresenter;
import com.dordetra.newteacherproject.presenter.contract.HomeWorkContract;
import com.dordetra.newteacherproject.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkListActivity extends BaseActivity<HomeWorkPresenter> implements XListView.IXListViewListener, HomeWorkContract.View {

    private HomeWorkAdapter adapter;
    private List<HomeWork.DataBean> mDataList = new ArrayList<>();
    /**
     * This is sent as a string. getHomeWorkSucess clears the list only while it is 1, and
     * onRefresh resets it to 1.
     */
    private int page = 1;

    //作业上传与显示时间范围
    private int start_time, end_time;
    private XListView listView;
    private ImageView imageView;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, HomeWorkListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_list;
    }

    @Override
    protected void initDate() {
        initTilte();
        imageView = findViewById(R.id.img_homework_tip);
        listView = findViewById(R.id.listview_fragment_homework);
        adapter = new HomeWorkAdapter(this, R.layout.item_layout_fragment_homework, mDataList);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);

        //设置监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting 1 makes position 1 open index 0 of mDataList. Position 0 is not
                // mapped to any item.
                HomeWorkDetailActivity.jumpTo(HomeWorkListActivity.this, mDataList.get(position - 1));
            }
        });

    }

    private void initTilte() {

        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("作业记录");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // This runs on every resume, including the return from a detail screen, so the list is
        // fetched again each time.
        mPresenter.getHomeWork(start_time, end_time, page + "");
    }

    @Override
    protected HomeWorkPresenter onInitLogicImpl() {
        return new HomeWorkPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        // Any error shows the tip and stops load-more, and the rows already loaded stay in place.
        imageView.setVisibility(View.VISIBLE);
        listView.setPullLoadEnable(false);
    }

    @Override
    public void addHomeWorkSucess() {

    }

    @Override
    public void getHomeWorkSucess(List<HomeWork.DataBean> homeWorks) {
        imageView.setVisibility(View.GONE);
        if (page == 1) {
            // Clearing only on page 1 makes a refresh replace the rows instead of duplicating
            // them.
            this.mDataList.clear();
        }
        this.mDataList.addAll(homeWorks);
        // The total size is checked, so 5 rows turn load-more off while 10 leave it on. Nothing in
        // this class turns it back on.
        if (this.mDataList.size() < 9) {
            listView.setPullLoadEnable(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.getHomeWork(start_time, end_time, page + "");
        // The indicators stop as soon as the request is sent, not when its result arrives.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // Pulling up only ends the loading indicators. No further page is requested here.
        onLoad();
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }
}
