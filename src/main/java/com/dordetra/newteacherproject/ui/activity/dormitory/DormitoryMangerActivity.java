/*
 * Shows the school's dormitories in a pull-to-refresh list and opens a dormitory's students when a
 * row is tapped. initDate binds DormAdapter to the list field, then asks DormPresenter for page 1
 * using the school id from userInfo. The DormContract.View callbacks showDormSucess and
 * showErrorMessage handle the reply: they fill or reset that same list and switch off load-more.
 * onRefresh and onLoadMore close the list's indicators and request the current page again.
 */
package com.dordetra.newteacherproject.ui.activity.dormitory;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.DormAdapter;
import com.dordetra.newteacherproject.jsondata.responce.Dorm;
import com.dordetra.newteacherproject.jsondata.responce.DormStudent;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.DormPresenter;
import com.dordetra.newteacherproject.presenter.contract.DormContract;
import com.dordetra.newteacherproject.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class DormitoryMangerActivity extends BaseActivity<DormPresenter> implements DormContract.View, XListView.IXListViewListener {
    private XListView listView;
    private List<Dorm.DataBean> list=new ArrayList<>();
    private DormAdapter dormAdapter;
    /**
     * Static, so jumpTo can set it before the activity instance exists; every instance reads the
     * same value, and its school id goes with each dormitory request.
     */
    private static UserInfo userInfo;
    /**
     * Sent to the presenter as a string. A value of 1 tells showDormSucess to replace the list
     * rather than append to it.
     */
    private int page=1;
    /**
     * The new activity starts after this method returns, so userInfo is already set when initDate
     * reads it. Opened any other way, as when the system recreates it after the process was
     * killed, initDate loads userInfo when it is null.
     */
    public  static  void  jumpTo(Context context){
        Intent intent=new Intent(context,DormitoryMangerActivity.class);
        context.startActivity(intent);
        userInfo= UserInfoHelper.getUserInfo();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_dormitory_manager;
    }

    @Override
    protected void initDate() {
        if (userInfo == null) userInfo = UserInfoHelper.getUserInfo();
        initTilte();
        listView= findViewById(R.id.list_dorm);
        // The adapter is given the same list object the callbacks change, so clearing or adding to
        // it and then calling notifyDataSetChanged is enough to redraw.
        dormAdapter=new DormAdapter(this,R.layout.base_textview,list);
        listView.setAdapter(dormAdapter);
        // Load-more starts enabled, and the first reply of either kind turns it off.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        mPresenter.getdormlist(userInfo.getSchoolid(),""+page);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击某个宿舍获取它的详情
                Dorm.DataBean bean=list.get(position-1);
                DormitoryPersonActivity.jumpTo(DormitoryMangerActivity.this,bean);
            }
        });
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("宿舍管理");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    @Override
    protected DormPresenter onInitLogicImpl() {
        return new DormPresenter(this);
    }
    @Override
    public void showErrorMessage(String message) {
        showToast(message);
        // After a failed request the list stops offering to load more.
        listView.setPullLoadEnable(false);
    }

    @Override
    public void showDormSucess(List<Dorm.DataBean> list) {
        // Any successful reply disables load-more. On page 1 the old rows are cleared, so a
        // refresh replaces them; on any other page the rows are appended.
        listView.setPullLoadEnable(false);
        if (page==1){
            this.list.clear();
        }
        this.list.addAll(list);
        dormAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDormStudentSucess(List<DormStudent.DataBean> list) {

    }

    @Override
    public void onRefresh() {
        page=1;
        // The indicators are closed at once, before the reply arrives, not when it lands.
        onLoad();
        mPresenter.getdormlist(userInfo.getSchoolid(),""+page);
    }

    @Override
    public void onLoadMore() {
        onLoad();
        mPresenter.getdormlist(userInfo.getSchoolid(),""+page);
    }
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // The "刚刚" label is shown as the last refresh time.
        listView.setRefreshTime("刚刚");

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics needs onResume and onPause paired on each screen to time the visit.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
