/*
 * Shows the user's approval history in a pull-to-refresh list that loads pages on demand. initDate
 * asks OAHistoryPresenter for page 1, onRefresh sets page back to 1 and onLoadMore advances it,
 * all with the same request. getOAHistorySuccess merges each reply into the list that the adapter
 * draws. Tapping a row opens OAHisDetailActivity, and the search icon in the title opens
 * OAHistorySearchActivity.
 */
package com.dordetra.newteacherproject.ui.activity.history;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.OAHistoryAdapter;
import com.dordetra.newteacherproject.jsondata.request.OAType;
import com.dordetra.newteacherproject.jsondata.responce.OAHistory;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.OAHistoryPresenter;
import com.dordetra.newteacherproject.presenter.contract.OAHistoryContract;
import com.dordetra.newteacherproject.ui.view.XListView;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批历史
 */

public class OAHistoryActivity extends BaseActivity<OAHistoryPresenter>
        implements XListView.IXListViewListener, OAHistoryContract.View {

    private XListView listView;
    /**
     * 适配器
     */
    private OAHistoryAdapter historyAdapter;
    /**
     * Set in initDate and read by every later request for the user's id.
     */
    private static UserInfo userInfo;
    /**
     * 数据列表
     */
    private List<OAHistory.DataBean.ListBean> list = new ArrayList<>();

    /**
     * 跳转
     */
    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, OAHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oahistory;
    }

    @Override
    protected void initDate() {
        userInfo = UserInfoHelper.getUserInfo();
        initTilte();
        listView = findViewById(R.id.list_activity_oa_history);
        // Loading more stays on until a short page or an error turns it off; a refresh turns it
        // back on.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        historyAdapter = new OAHistoryAdapter(this, R.layout.item_layout_oa_history, list);
        listView.setAdapter(historyAdapter);
        // page is already 1 here, since field initialisers run at construction; content is never
        // assigned in this class, so every request sends null as its keyword.
        mPresenter.getOAHistory(OAType.all, userInfo.getId(), page + "", content);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is taken as the list's header row, so row n of the data is at
                // position n+1.
                OAHistory.DataBean.ListBean listBean = list.get(position - 1);
                if (listBean != null) {
                    OAHisDetailActivity.jumpTo(OAHistoryActivity.this, listBean);
                }

            }
        });

    }

    private String content;

    /**
     * 初始化title
     */
    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(ResUtils.getString(R.string.history));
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
                OAHistorySearchActivity.jumpTo(OAHistoryActivity.this);
            }
        });

    }

    @Override
    protected OAHistoryPresenter onInitLogicImpl() {
        return new OAHistoryPresenter(this);
    }

    /**
     * Page counter for the request, starting at 1 and sent as a string.
     */
    private int page = 1;

    @Override
    public void onRefresh() {
        page = 1;
        listView.setPullLoadEnable(true);
        mPresenter.getOAHistory(OAType.all, userInfo.getId(), page + "", content);
        // The indicators are stopped right after the request is sent, not when the reply arrives.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // The counter advances before the request goes out.
        page++;
        mPresenter.getOAHistory(OAType.all, userInfo.getId(), page + "", content);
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
        listView.setPullLoadEnable(false);

    }

    /**
     * 返回数据列表
     */
    @Override
    public void getOAHistorySuccess(List<OAHistory.DataBean.ListBean> list) {
        // A reply with fewer than 4 rows counts as the last page. Example: 3 rows turn loading
        // more off, while 4 or more leave it on.
        if (list.size() < 4) {
            listView.setPullLoadEnable(false);
        }
        // Page 1 replaces the whole list, as after a refresh; later pages are appended to it.
        if (page == 1) {
            this.list.clear();
        }
        this.list.addAll(list);
        historyAdapter.notifyDataSetChanged();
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
