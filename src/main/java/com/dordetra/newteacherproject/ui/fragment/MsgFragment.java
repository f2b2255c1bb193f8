package com.dordetra.newteacherproject.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.MyBaseAdapter;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.base.BaseFragment;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.ui.activity.MainActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Message tab. Lists the IM conversations, newest first, with their unread counts, and opens a
 * tapped one in ConversationActivity. Each time the tab shows, the list and MainActivity's unread
 * badge are refreshed from the same counts.
 */
public class MsgFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView emptyText;
    private List<Conversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        listView = rootView.findViewById(R.id.list_fragment_msg);
        emptyText = rootView.findViewById(R.id.text_fragment_msg_empty);
        adapter = new ConversationAdapter(mContext, R.layout.item_msg_conversation, conversations);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyText);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onLoadData2Remote() {
        refreshConversations();
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        // The conversations come from the IM client, not from the school server.
        return null;
    }

    /**
     * Coming back from a chat resumes the tab, so the counts it cleared show at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            refreshConversations();
        }
    }

    /**
     * MainActivity hides and shows the tabs instead of replacing them.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshConversations();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Conversation conversation = conversations.get(position);
        RongIM.getInstance().startConversation(mContext, conversation.getConversationType(),
                conversation.getTargetId(), conversation.getConversationTitle());
    }

    private void refreshConversations() {
        if (adapter == null) {
            return;
        }
        conversations.clear();
        conversations.addAll(RongIMClient.getInstance().getConversationList());
        adapter.notifyDataSetChanged();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setMsgUnread();
        }
    }

    /**
     * A conversation row: portrait, title (the target id when there is none) and unread count.
     */
    private static class ConversationAdapter extends MyBaseAdapter<Conversation> {

        ConversationAdapter(Context context, int mItemLayoutId, List<Conversation> mDataList) {
            super(context, mItemLayoutId, mDataList);
        }

        @Override
        public void convert(ViewHolder viewHolder, Conversation item) {
            String portrait = item.getPortraitUrl();
            if (!TextUtils.isEmpty(portrait)) {
                // Server paths are relative, as in the group list.
                if (portrait.startsWith("/")) {
                    portrait = ApiConfig.FILE_URL + portrait;
                }
                viewHolder.setImageViewByUrl(R.id.img_item_msg_conversation_head, portrait);
            } else if (item.getConversationType() == Conversation.ConversationType.GROUP) {
                viewHolder.setImageViewByResource(R.id.img_item_msg_conversation_head,
                        R.drawable.rc_default_group_portrait);
            } else {
                viewHolder.setImageViewByResource(R.id.img_item_msg_conversation_head,
                        R.drawable.icon_default_logo);
            }

            String title = item.getConversationTitle();
            if (TextUtils.isEmpty(title)) {
                title = item.getTargetId();
            }
            viewHolder.setTextViewString(R.id.text_item_msg_conversation_title, title);

            int unread = item.getUnreadMessageCount();
            TextView unreadText = viewHolder.getView(R.id.text_item_msg_conversation_unread);
            if (unread > 0) {
                unreadText.setText(unread > 99 ? "99+" : String.valueOf(unread));
                unreadText.setVisibility(View.VISIBLE);
            } else {
                unreadText.setVisibility(View.GONE);
            }
        }
    }
}
