/*
 * Lists approval items for the current user, fetched page by page through NeedMyExaminePresenter
 * and shown in an XListView with pull-to-refresh and load-more. Every request sends OAType.all,
 * the user id and the page number as a string; results come back through getNeedMyExamineSuccess
 * and failures through showErrorMessage. The page field is shared by the refresh, load-more and
 * success paths and decides whether rows are replaced or appended. Tapping a row opens
 * ExamineDetailActivity for that bean, and the title's right text opens ExamineHisActivity.
 */
package com.dordetra.newteacherproject.ui.activity.needexamine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ExamineAdapter;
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

/*
 * OA 需要我审批的Acivity
 * */
public class ExamineActivity extends BaseActivity<NeedMyExaminePresenter> implements
        XListView.IXListViewListener,
        NeedMyExamineContract.View {

    private XListView listView;
    /**
     * The adapter is given this same list object, so rows are changed in place and then announced
     * with notifyDataSetChanged.
     */
    private List<NeedMyExamine.DataBean.ListBean> listBeen = new ArrayList<>();

    private int page = 1;
    /**
     * Static, so it is shared by every instance; initDate reloads it from UserInfoHelper each time
     * the screen is built.
     */
    private static UserInfo userInfo;
    private ExamineAdapter adapter;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, ExamineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_examine;
    }

    @Override
    protected void initDate() {
        userInfo = UserInfoHelper.getUserInfo();
        initTilte();
        listView = findViewById(R.id.list_activity_oa_examine);
        // Load-more starts enabled. A short result or any request error turns it off, and a reload
        // from page 1 turns it back on.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        adapter = new ExamineAdapter(this, R.layout.item_layout_examine, listBeen, userInfo.getId());
        listView.setAdapter(adapter);

        //点击每一个Item
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到详情
                NeedMyExamine.DataBean.ListBean bean = listBeen.get(position - 1);
                // The bean was taken at position - 1 because list positions run one ahead of
                // listBeen indexes, so position 1 opens the first row.
                ExamineDetailActivity.jumpTo(ExamineActivity.this, bean);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        //每次回到页面重新获取一次数据
        // From page 1, so the rows are replaced as a refresh does, not appended again.
        page = 1;
        listView.setPullLoadEnable(true);
        // initDate sends no request itself, so this call also makes the first load when the screen
        // opens.
        mPresenter.getNeedMyExamine(OAType.all, userInfo.getId(), "" + page);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("需要我审批");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightText("审批完的");
        setTitleRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到审批完的
                ExamineHisActivity.jumpTo(ExamineActivity.this);
            }
        });
    }

    @Override
    protected NeedMyExaminePresenter onInitLogicImpl() {
        return new NeedMyExaminePresenter(this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        listView.setPullLoadEnable(true);
        mPresenter.getNeedMyExamine(OAType.all, userInfo.getId(), "" + page);
        // onLoad stops both indicators as soon as the request call returns, not when its result
        // arrives.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; if that request fails, page stays advanced
        // until a refresh or onResume sets it back to 1.
        page++;
        mPresenter.getNeedMyExamine(OAType.all, userInfo.getId(), "" + page);
        onLoad();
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
        listView.setPullLoadEnable(false);
    }

    @Override
    public void getNeedMyExamineSuccess(List<NeedMyExamine.DataBean.ListBean> list) {
        // Page 1 replaces the rows and later pages append, so page 2 with 10 rows after 10 held
        // gives 20.
        if (page == 1) {
            listBeen.clear();
        }
        listBeen.addAll(list);
        // The test is on the accumulated total, not on this page: 3 rows from page 1 turn
        // load-more off, but once 4 or more are held, a short later page leaves it on.
        if (listBeen.size() < 4) {
            listView.setPullLoadEnable(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void submitExamineResultSuccess() {

    }
}
