/*
 * Lists approval items the user has already dealt with, fetched in pages of 10 through
 * NeedMyExaminePresenter.getNeedExamineHis and shown in an XListView with pull-to-refresh and
 * load-more. The first page is requested once in initDate; after that, loads come only from pulls,
 * and onResume does not reload. Results arrive through getNeedMyExamineSuccess and failures
 * through showErrorMessage, both keyed to the shared page field. Rows open ExamineDetailActivity
 * with this activity as the context, which makes the detail screen hide its agree and reject bar.
 * The title's search icon opens ExamineHisSearchActivity.
 */
package com.dordetra.newteacherproject.ui.activity.needexamine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ExamineHisAdapter;
import com.dordetra.newteacherproject.jsondata.request.OAType;
import com.dordetra.newteacherproject.jsondata.responce.NeedMyExamine;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.NeedMyExaminePresenter;
import com.dordetra.newteacherproject.presenter.contract.NeedMyExamineContract;
import com.dordetra.newteacherproject.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ExamineHisActivity extends BaseActivity<NeedMyExaminePresenter> implements
        XListView.IXListViewListener,
        NeedMyExamineContract.View, AdapterView.OnItemClickListener {

    private XListView listView;
    private List<NeedMyExamine.DataBean.ListBean> listBeen = new ArrayList<>();

    private int page = 1;
    /**
     * Sent as the page size; load-more is turned off by a page shorter than 4, not by one shorter
     * than this.
     */
    private String page_size = "10";
    /**
     * Static and set in jumpTo. If this activity is started any other way, as when the system
     * recreates it after the process was killed, initDate loads it when it is null.
     */
    private static UserInfo userInfo;
    private ExamineHisAdapter adapter;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, ExamineHisActivity.class);
        context.startActivity(intent);
        userInfo = UserInfoHelper.getUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_examine_his;
    }

    @Override
    protected void initDate() {
        if (userInfo == null) userInfo = UserInfoHelper.getUserInfo();
        initTilte();
        listView = findViewById(R.id.list_activity_oa_examine_his);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        adapter = new ExamineHisAdapter(this, R.layout.item_layout_examine_his, listBeen);
        listView.setAdapter(adapter);
        // Without a user no request is sent, here or in onRefresh and onLoadMore, and the list
        // stays empty.
        if (userInfo != null) {
            mPresenter.getNeedExamineHis(OAType.all, userInfo.getId(), "" + page, page_size, "");
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NeedMyExamine.DataBean.ListBean bean = listBeen.get(position - 1);
        // Positions run one ahead of listBeen indexes, so position 1 opens the first row; passing
        // this as the context is what hides the detail screen's action bar.
        ExamineDetailActivity.jumpTo(this, bean);
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("审批记录");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setImgRightImageView(R.drawable.icon_search);
        setImgRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到搜索页面
                ExamineHisSearchActivity.jumpTo(ExamineHisActivity.this);
            }
        });
    }

    @Override
    protected NeedMyExaminePresenter onInitLogicImpl() {
        return new NeedMyExaminePresenter(this);
    }

    @Override
    public void onRefresh() {
        if (userInfo != null) {
            page = 1;
            listView.setPullLoadEnable(true);
            // Rows are cleared and the adapter is notified before the request, so the list is
            // empty until page 1 arrives.
            listBeen.clear();
            adapter.notifyDataSetChanged();
            mPresenter.getNeedExamineHis(OAType.all, userInfo.getId(), "" + page, page_size, "");
            onLoad();
        }

    }

    @Override
    public void onLoadMore() {
        if (userInfo != null) {
            // The indicators stop before the page is advanced and the request is sent.
            onLoad();
            page++;
            mPresenter.getNeedExamineHis(OAType.all, userInfo.getId(), "" + page, page_size, "");
        }

    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void showErrorMessage(String message) {
        //请求失败
        showToast(message);
        // Any failed page turns load-more off until the next pull-to-refresh turns it back on.
        listView.setPullLoadEnable(false);
    }

    @Override
    public void getNeedMyExamineSuccess(List<NeedMyExamine.DataBean.ListBean> list) {

        // The check is on this page's size: a page of 3 turns load-more off, and a page of 4 to 10
        // leaves it on.
        if (list.size() < 4) {
            listView.setPullLoadEnable(false);
        }
        // Page 1 replaces the rows, which also covers the load from initDate; later pages append.
        if (page == 1) {
            listBeen.clear();
        }
        listBeen.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void submitExamineResultSuccess() {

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
