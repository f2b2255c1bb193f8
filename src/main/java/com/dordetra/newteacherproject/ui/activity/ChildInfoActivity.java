/*
 * Lists a parent's children. jumpTo stores the given id in a static field, and initDate asks
 * ChildInfoPresenter for the children of that id. getMyChildSucess then fills the ListView through
 * a ChildInfoAdapter. Errors are shown as toasts.
 */
package com.dordetra.newteacherproject.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ChildInfoAdapter;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.InfoStudent;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.ChildInfoPresenter;
import com.dordetra.newteacherproject.presenter.contract.ChildInfoContract;

import java.util.List;

public class ChildInfoActivity extends BaseActivity<ChildInfoPresenter> implements ChildInfoContract.View {
    private static String phone;
    /**
     * The id goes into the static phone field, not into the intent, and is set right after
     * startActivity. It stays in place for later openings until another jumpTo replaces it.
     */
    public static void jumpTo(Context context,String id){
        Intent intent=new Intent(context, ChildInfoActivity.class);
        context.startActivity(intent);
        phone=id;
    }
    private ListView childList;
    private ChildInfoAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_childinfo;
    }

    @Override
    protected void initDate() {
        initTilte();
        childList= findViewById(R.id.listview_child_info);
        // When no id is stored, for example after the process restarted and the static was
        // cleared, no request is sent and the list stays empty.
        if(!TextUtils.isEmpty(phone)){
            mPresenter.getChildInfoListByParentId(phone);
        }
    }

    @Override
    protected ChildInfoPresenter onInitLogicImpl() {
        return new ChildInfoPresenter(this);
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("孩子信息");
       setTitleLeftLister(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
       });
        setTitleRightDrawableGone();
    }
    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void getMyChildSucess(List<InfoStudent> list) {
        // A new adapter is built for each result, so a repeated answer replaces the list instead
        // of adding to it.
        adapter=new ChildInfoAdapter(this,R.layout.item_layout_list_child_info,list);
        childList.setAdapter(adapter);
    }

    @Override
    public void getParentSucess(InfoParent infoParent) {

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
