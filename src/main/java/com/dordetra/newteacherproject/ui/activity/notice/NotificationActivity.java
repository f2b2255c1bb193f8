/*
 * Shows the school notice list in an XListView, ten rows per request through
 * GetSchoolMsgPresenter. Each resume fetches page 1 again, as a refresh does; load-more fetches
 * the next page, and showSchoolMsgSucess replaces the rows for page 1 or appends them otherwise.
 * Title buttons open the send screen and the search screen.
 */
package com.dordetra.newteacherproject.ui.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.SchoolNotificationAdapter;
import com.dordetra.newteacherproject.modle.Notification;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.GetSchoolMsgPresenter;
import com.dordetra.newteacherproject.presenter.contract.GetSchoolMsgContract;
import com.dordetra.newteacherproject.ui.view.XListView;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知页面
 */

public class NotificationActivity extends BaseActivity<GetSchoolMsgPresenter> implements XListView.IXListViewListener, GetSchoolMsgContract.View {

    private XListView listView;
    private SchoolNotificationAdapter adapter;
    private List<Notification> mDataList = new ArrayList<>();

    /**
     * Sent as filters with every request; this class assigns neither, so content goes as null and
     * time as empty.
     */
    private String content;
    private String page_size = "10";
    /**
     * Page number, starting at 1 and sent as a string; onRefresh resets it and onLoadMore raises
     * it.
     */
    private int page = 1;
    private String time = "";

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, NotificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_notfacation;
    }


    @Override
    protected void initDate() {
        initTilte();
        initView();
    }

    @Override
    protected GetSchoolMsgPresenter onInitLogicImpl() {
        return new GetSchoolMsgPresenter(this);
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(ResUtils.getString(R.string.notice));
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setImgRightImageView(R.drawable.icon_add_notice);
        setImgRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeSendActivity.jumpTo(NotificationActivity.this);
            }
        });


        setImgRightSenLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeSearchActivity.jumpTo(NotificationActivity.this);
            }
        });
    }

    private void initView() {
        listView = findViewById(R.id.list_activity_notification);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);

        //请求网络
        // From page 1, as a refresh does, so the rows are replaced and not appended again.
        onRefresh();
        // A new adapter over the same mDataList is set on each resume, so it shows the rows
        // already loaded.
        adapter = new SchoolNotificationAdapter(this, R.layout.item_layout_school_notice, mDataList);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Shifts the position down by one before indexing mDataList, so position 1 opens
                // the first notice.
                NotificationDetailActivity.jumpTo(NotificationActivity.this, mDataList.get(position - 1));

            }
        });
    }

    @Override
    public void showErrorMessage(String message) {
        // After a failed request, pull-to-load stays off until a refresh enables it again.
        showToast(message);
        listView.setPullLoadEnable(false);
    }

    @Override
    public void showSchoolMsgSucess(List<Notification> notices) {
        // An empty page leaves the rows untouched, but page has already been advanced by
        // onLoadMore.
        if (notices.size() == 0) {
            showToast("已经到底了");
        } else {
            if (page == 1) {
                mDataList.clear();
            }
            mDataList.addAll(notices);
            // Fewer than four rows in total turns load-more off, e.g. a first page of three
            // notices.
            if (mDataList.size() < 4) {
                listView.setPullLoadEnable(false);
            }
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onRefresh() {
        // Stops both the refresh and load-more indicators before sending the new request.
        onLoad();
        page = 1;
        listView.setPullLoadEnable(true);
        mPresenter.getSchoolMsgByUserInoId(time, content, page_size, page + "");
    }

    @Override
    public void onLoadMore() {
        onLoad();
        // The first load-more asks for page 2.
        page = page + 1;
        mPresenter.getSchoolMsgByUserInoId(time, content, page_size, page + "");
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }
}
