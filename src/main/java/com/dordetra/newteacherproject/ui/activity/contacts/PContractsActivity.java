/*
 * Shows the parents of every class tied to the stored phone number in an expandable list grouped
 * by class, and opens a RongIM private chat on a child tap. initDate posts a message to a Handler.
 * The handler reads the phone from shared preferences, queries the classes and then the parents of
 * each class, and only then builds ExpandChildAdapter. The title's right icon opens
 * ContractSearchActivity with this activity as caller, which puts the search in parent mode.
 */
package com.dordetra.newteacherproject.ui.activity.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.ExpandChildAdapter;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.ClassInfoHelper;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.InfoParentHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class PContractsActivity extends BaseActivity {


    private ExpandableListView listView;


    private ExpandChildAdapter adapter;

    /**
     * Filled by the handler. parents accumulates the parents of all classes into one list.
     */
    private List<ClassInfo> classes = new ArrayList<>();
    private List<InfoParent> parents = new ArrayList<>();

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, PContractsActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_contracts_parent;
    }

    @Override
    protected void initDate() {
        initTilte();
        listView = findViewById(R.id.expand_listview_activity_contract_parent);
        // The load runs as a message on the handler instead of inline, so it happens after
        // initDate returns. The handler is created with the activity, so it runs on that thread's
        // looper.
        handler.sendEmptyMessage(0);

        // Child clicks can only arrive once the handler has set an adapter, since the list has no
        // children before that, so adapter is non-null here.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                final InfoParent par = adapter.getChild(groupPosition,childPosition);
                // The parent_ prefix matches the id ContractSearchActivity builds for a parent, so
                // both routes open the same conversation.
                final UserInfo userInfo = new UserInfo("parent_"+par.getId(), par.getName(), Uri.parse(par.getLogo()));
                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                    @Override
                    public UserInfo getUserInfo(String s) {
                        if (!TextUtils.equals(s, userInfo.getUserId())) {
                            return null;
                        }
                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                        return userInfo;
                    }
                }, true);
                RongIM.getInstance().startPrivateChat(PContractsActivity.this, "parent_" + par.getId(), par.getName());
                // Returning true marks the click as handled.
                return true;
            }
        });
    }


    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String phone = SharedPreferencesUtils.getString(SharePreTag.PHONE);
            // Example: two classes with three and zero parents give three parents, so the adapter
            // is set and the first class is expanded. Two classes with no parents at all leave the
            // list without an adapter.
            classes = ClassInfoHelper.getAllClassesByPhone(phone);
            for (ClassInfo classInfo : classes) {
                parents.addAll(InfoParentHelper.getAllParentByClassid(classInfo.getId()));
            }
            // parents gathers the parents of every class. The adapter is set only when classes and
            // parents are both non-empty, which also guarantees group 0 exists for expandGroup.
            if (classes.size()>0&&parents.size()>0){
                adapter = new ExpandChildAdapter(PContractsActivity.this,classes,parents);
                listView.setAdapter(adapter);
                listView.expandGroup(0);
            }

        }
    };

    private void initTilte() {
        this.setTitleVisible(View.VISIBLE);
        this.setTitleMiddleText("家长");
        this.setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right icon opens the search; jumpTo records this activity as the caller.
        setImgRightImageView(R.drawable.icon_search);
        setImgRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContractSearchActivity.jumpTo(PContractsActivity.this);
            }
        });
    }

    /**
     * No presenter; loading goes directly through the helpers.
     */
    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }


    /**
     * Resume and pause are reported to the analytics agent as a pair.
     */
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
