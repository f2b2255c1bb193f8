/*
 * Lists the teachers returned for the stored phone number and opens a RongIM private chat with the
 * tapped one. initDate posts a message to a Handler, which reads the phone from shared
 * preferences, queries TeacherInfoHelper.getAllTeacher and sets a SchoolTeacherAdapter. The item
 * listener reads rows back through that adapter. The right title icon opens ContractSearchActivity
 * with this activity as caller, so the search runs in teacher mode.
 */
package com.dordetra.newteacherproject.ui.activity.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.SchoolTeacherAdapter;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.modle.TeacherInfo;
import com.dordetra.newteacherproject.modle.TeacherInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class TContractsActivity extends BaseActivity {

    private ListView listView;

    /**
     * Built by the handler; it stays null until the posted load has run.
     */
    private SchoolTeacherAdapter teacherAdapter;


    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, TContractsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contracts_teacher;
    }

    @Override
    protected void initDate() {
        initTilte();
        listView = findViewById(R.id.listview_fragment_school_teacher);
        // The query is deferred to the handler's message queue, so it runs after initDate returns,
        // on the thread that created the activity.
        handler.sendEmptyMessage(0);

        // Row clicks can only arrive after the handler has set teacherAdapter, since the list has
        // no rows before that.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TeacherInfo teacher = teacherAdapter.getItem(position);
                // The teacher_ prefix matches the one ContractSearchActivity builds, so both
                // routes reach the same conversation.
                final UserInfo userInfo = new UserInfo("teacher_"+teacher.getId(), teacher.getName(), Uri.parse(teacher.getLogo()));
                // The provider is replaced on each tap. It answers only this teacher's id, with this
                // teacher, and refreshes the SDK cache.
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
                RongIM.getInstance().startPrivateChat(TContractsActivity.this, "teacher_" + teacher.getId(), teacher.getName());
            }
        });
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String phone = SharedPreferencesUtils.getString(SharePreTag.PHONE);

            // The adapter is set even for an empty result, unlike the parent list. It reuses the
            // child row layout of the contact expandable list.
            List<TeacherInfo> teacherInfos = TeacherInfoHelper.getAllTeacher(phone);
            teacherAdapter = new SchoolTeacherAdapter(TContractsActivity.this,R.layout.item_layout_contract_expandlist_child,teacherInfos);
            listView.setAdapter(teacherAdapter);

        }
    };


    private void initTilte() {
        this.setTitleVisible(View.VISIBLE);
        this.setTitleMiddleText("教师");
        this.setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setImgRightImageView(R.drawable.icon_search);
        setImgRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContractSearchActivity.jumpTo(TContractsActivity.this);
            }
        });
    }

    /**
     * No presenter; loading goes directly through TeacherInfoHelper.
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
