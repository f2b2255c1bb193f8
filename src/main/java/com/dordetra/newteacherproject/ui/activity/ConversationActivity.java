/*
 * Chat screen opened with a RongCloud conversation URI. initIntentDate reads the target id, title
 * and conversation type from the URI, and the title bar shows that title with a details icon. The
 * icon opens group details for group chats. For private chats it resolves the other person from
 * the target id through TeacherInfoHelper or InfoParentHelper; a parent not found there is
 * requested through ChildInfoPresenter, and getParentSucess opens the detail page. The teacher and
 * parent fields keep the last person found and are both passed to PersonDetailActivity.
 */
package com.dordetra.newteacherproject.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.InfoParentHelper;
import com.dordetra.newteacherproject.modle.InfoStudent;
import com.dordetra.newteacherproject.modle.TeacherInfo;
import com.dordetra.newteacherproject.modle.TeacherInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.presenter.ChildInfoPresenter;
import com.dordetra.newteacherproject.presenter.contract.ChildInfoContract;
import com.dordetra.newteacherproject.ui.activity.qunliao.GroupDetailActivity;
import com.dordetra.newteacherproject.ui.view.titleview.KeyboardPatch;

import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.Locale;

public class ConversationActivity extends BaseActivity implements ChildInfoContract.View {

    public static void jumpTo(Context context){
        Intent intent=new Intent(context, ConversationActivity.class);
        context.startActivity(intent);
    }

    private String mTargetId;
    private ChildInfoPresenter presenter;
    private Conversation.ConversationType mConversationType ;
    private String title;
    private TeacherInfo teacher;
    private InfoParent parent;
    private LinearLayout layout;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initDate() {
        layout= findViewById(R.id.activity_conversation_content);
        KeyboardPatch.patch(this,layout).enable();
        // The intent data must be read before initTilte, which uses title and mConversationType.
        // Started through jumpTo there is no data, so mTargetId, title and presenter stay null and
        // the right title icon opens nothing.
        initIntentDate();
        initTilte();
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(title);
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setImgRightImageView(R.drawable.icon_chat_person_detail);
        setImgRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入详情页
                if(ConversationActivity.this.mConversationType== Conversation.ConversationType.GROUP){
                    // A group's detail page is opened with the same target id that the
                    // conversation uses.
                    GroupDetailActivity.jumpTo(ConversationActivity.this,mTargetId);
                }else{
                 // Private target ids have the form "teacher_<id>" or "parent_<id>". The text
                 // after the first underscore is the id, so "parent_12" gives "12". Other ids, or
                 // none (started through jumpTo), open nothing.
                 if(mTargetId!=null&&mTargetId.contains("_")){
                     int pos=mTargetId.indexOf("_");
                     if(mTargetId.startsWith("teacher_")){
                         String id=mTargetId.substring(pos+1,mTargetId.length());
                         teacher=TeacherInfoHelper.getTeacherByTeacherId(id);
                         if(teacher!=null){
                             // A teacher target passes the parent field along, and it stays null
                             // in a teacher conversation because the parent branch never runs
                             // there.
                             PersonDetailActivity.jumpTo(ConversationActivity.this,parent,teacher);
                         }
                     }else if(mTargetId.startsWith("parent_")){
                         String id=mTargetId.substring(pos+1,mTargetId.length());
                         parent=InfoParentHelper.getParentByParentid(id);
                         if(parent!=null){
                             PersonDetailActivity.jumpTo(ConversationActivity.this,parent,teacher);
                         }else{
                             // The parent is not found by the helper, so the presenter is asked
                             // with the same id; getParentSucess then opens the page without a
                             // teacher.
                             presenter.getChildInfoListByParentId(id);
                         }
                     }
                 }
                }
            }
        });
    }

    private void initIntentDate() {
        Intent intent=getIntent();
        if(intent!=null&&intent.getData()!=null){
            // Example: a URI whose last path segment is "private" with
            // ?targetId=parent_12&title=Chat gives mTargetId parent_12, title Chat and type
            // PRIVATE. Locale.US keeps the upper-casing independent of the device language, and
            // valueOf throws IllegalArgumentException when the segment names no ConversationType.
            mTargetId=intent.getData().getQueryParameter("targetId");
            title=intent.getData().getQueryParameter("title");
            mConversationType= Conversation.ConversationType.valueOf(intent.getData()
                    .getLastPathSegment().toUpperCase(Locale.US));
            // The presenter exists only when URI data exists. That is also the only case in which
            // the parent branch, which needs a non-null mTargetId, can reach it.
            presenter=new ChildInfoPresenter(this);
        }
    }


    @Override
    protected BasePresneter onInitLogicImpl() {
        // No presenter is given to the base class; this screen keeps its own ChildInfoPresenter.
        return null;
    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void getMyChildSucess(List<InfoStudent> list) {

    }

    @Override
    public void getParentSucess(InfoParent infoParent) {
        // Opens the details of a parent delivered by the presenter, with no teacher.
        PersonDetailActivity.jumpTo(this,infoParent,null);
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
