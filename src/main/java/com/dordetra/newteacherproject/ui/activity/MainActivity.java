/*
 * Hosts the bottom-tab home screen that LoginActivity opens after sign-in, with one fragment per
 * tab: MsgFragment, NewWorkFragment, OAWorkFragment and MyFragment. initBottomGroup builds the
 * fragment list, shows the message tab and then listens for tab changes; each change swaps the
 * visible fragment and retitles the bar. On every resume the two badges are refreshed: one from
 * RongIM unread counts and one from two unread flags in shared preferences. No presenter is
 * created for this screen.
 */
package com.dordetra.newteacherproject.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.ui.activity.history.OAHistoryActivity;
import com.dordetra.newteacherproject.ui.fragment.MsgFragment;
import com.dordetra.newteacherproject.ui.fragment.MyFragment;
import com.dordetra.newteacherproject.ui.fragment.NewWorkFragment;
import com.dordetra.newteacherproject.ui.fragment.OAWorkFragment;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private RadioGroup group;
    private Fragment curentFragment;
    /**
     * Index order is fixed by addFragment: 0 MsgFragment, 1 NewWorkFragment, 2 OAWorkFragment, 3
     * MyFragment. The tab listener and switchFragment both rely on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FrameLayout badgeMsg;
    private FrameLayout badgeOAwork;

    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

    public static void jumpTo(Context context,
                              com.dordetra.newteacherproject.modle.UserInfo userInfo) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initDate() {
        initTilte();
        initBottomGroup();
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(ResUtils.getString(R.string.msg));
        setTitleLeftDrawableGone();
        setTitleRightDrawableGone();
    }
    @Override
    protected void onResume() {
        super.onResume();
        //设置消息提醒
        setMsgUnread();
        setOAworkUnread();
        MobclickAgent.onResume(this);

    }
    public void setMsgUnread(){

            // Shows the message badge when either private or group chats have unread messages; for
            // example, 0 private and 2 group unread makes it visible. Any exception is only
            // printed, and the badge keeps its previous visibility.
            try {
                int privateUnread = RongIM.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE);
                int groupUnread = RongIM.getInstance().getUnreadCount(Conversation.ConversationType.GROUP);
                if (privateUnread > 0 || groupUnread > 0) {
                    badgeMsg.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space in the layout.
                    badgeMsg.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

    }
    public void setOAworkUnread(){
        try {
            // Both flags default to false, so the OA badge stays hidden until one of them is set;
            // either flag alone makes it visible.
            boolean examineflag = SharedPreferencesUtils.getBoolean(
                    SharePreTag.EXAMINEUNREAD, false);
            boolean noticeflag = SharedPreferencesUtils.getBoolean(
                    SharePreTag.NOTICEUNREAD, false);
            if (examineflag || noticeflag) {
                badgeOAwork.setVisibility(View.VISIBLE);
            } else {
                badgeOAwork.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
            // Unlike setMsgUnread, a failure here hides the badge.
            badgeOAwork.setVisibility(View.INVISIBLE);
        }
    }
    private void initBottomGroup() {
        addFragment();
        group = findViewById(R.id.home_radio_group_bottom);
        // check runs before the listener is attached, so it fires no callback; switchFragment(0)
        // shows the first tab explicitly instead.
        group.check(R.id.home_radio_button_bottom_msg);
        switchFragment(0);
        group.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        // The badge views used by setMsgUnread and setOAworkUnread are looked up here.
        badgeMsg = findViewById(R.id.layout_main_badge_msg);
        badgeOAwork = findViewById(R.id.layout_main_badge_oawork);

    }

    /**
     * Each call appends four new fragments; it is called once, from initBottomGroup.
     */
    public void addFragment() {
        fragments.add(new MsgFragment());
        fragments.add(new NewWorkFragment());
        fragments.add(new OAWorkFragment());
        fragments.add(new MyFragment());
    }

    private class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Tab ids map to list positions out of order: msg 0, homework 1, discovery 2, my 3.
            // Only the discovery tab sets a right-hand title action, which opens
            // OAHistoryActivity. Ids not listed here fall through and change nothing.
            switch (checkedId) {
                case R.id.home_radio_button_bottom_msg:
                    curentFragment = fragments.get(0);
                    switchFragment(0);
                    setTitleVisible(View.VISIBLE);
                    setTitleMiddleText(ResUtils.getString(R.string.msg));
                    setTitleRightText("");
                    break;
                case R.id.home_radio_button_bottom_discovery:
                    curentFragment = fragments.get(2);
                    switchFragment(2);
                    setTitleVisible(View.VISIBLE);
                    setTitleMiddleText(ResUtils.getString(R.string.discovery));
                    setTitleRightText("我提交的");
                    setTitleRightLister(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OAHistoryActivity.jumpTo(MainActivity.this);
                        }
                    });
                    break;
                case R.id.home_radio_button_bottom_my:
                    curentFragment = fragments.get(3);
                    switchFragment(3);
                    setTitleVisible(View.VISIBLE);
                    setTitleMiddleText(ResUtils.getString(R.string.my));
                    setTitleRightText("");

                    break;
                case R.id.home_radio_button_bottom_homework:
                    curentFragment = fragments.get(1);
                    switchFragment(1);
                    setTitleVisible(View.VISIBLE);
                    setTitleMiddleText(ResUtils.getString(R.string.homework));
                    setTitleRightText("");
                    break;

            }
        }
    }

    /**
     * Fragments are added lazily. The chosen one is added to layout_fragment_content on first use
     * and shown after that, while every other added fragment is hidden and never removed, so its
     * view stays in place between tab switches. Example: the first switchFragment(2), made while
     * tab 0 is showing, adds fragment 2 and hides 0, and leaves 1 and 3 untouched because they
     * were never added.
     */
    public void switchFragment(int position) {
        FragmentManager manager = getSupportFragmentManager();// v4包 下使用的方法
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == position) {
                if (fragment.isAdded()) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.add(R.id.layout_fragment_content, fragment);
                }
            } else {
                if (fragment.isAdded())
                    fragmentTransaction.hide(fragment);
            }
        }
        // All show, add and hide steps are applied together in a single commit.
        fragmentTransaction.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the Umeng page session begun in onResume.
        MobclickAgent.onPause(this);
    }
}
