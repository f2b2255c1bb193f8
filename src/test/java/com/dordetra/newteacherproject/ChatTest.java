package com.dordetra.newteacherproject;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.modle.TeacherInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseApplication;
import com.dordetra.newteacherproject.ui.activity.ConversationActivity;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.PersonDetailActivity;
import com.dordetra.newteacherproject.ui.activity.contacts.ContractsActivity;
import com.dordetra.newteacherproject.ui.activity.contacts.TContractsActivity;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message tab, its unread badge and the chat screen; the IM status and detail rules. */
public class ChatTest extends AppTestCase {

    /** Opens the chat the app has just started through its conversation URI, as the manifest routes it. */
    static ConversationActivity chat() {
        // Waits until the app has started an activity, then takes that intent off the queue. The
        // manifest must resolve it to ConversationActivity before the screen is built and set up
        // with that same intent.
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    static ConversationActivity chat(String type, String targetId, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.dordetra.newteacherproject/conversation/"
                + type + "?targetId=" + targetId + "&title=" + Uri.encode(title)));
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.text_base_title_middle)).getText().toString();
    }

    /** Taps a row of the list, as a finger would. */
    static void tapRow(ListView list, int position) {
        // Passing a null view and the adapter's id for that position reaches the list's item-click
        // listener the same way a tap would.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    @Test
    public void aChatStartedFromContactsIsListedWithItsUnreadBadgeAndReopens() {
        MainActivity main = login(PHONE);
        // Both the stored teachers and a live IM connection are needed before a chat can be
        // started from contacts.
        waitFor(() -> !TeacherInfoHelper.getAllTeacher(PHONE).isEmpty()
                && RongIMClient.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
        ContractsActivity contacts = fromMyTab(main, R.id.text_fragment_my_contact_us, ContractsActivity.class);
        contacts.findViewById(R.id.text_activity_contact_teacher).performClick();
        TContractsActivity teachers = next(TContractsActivity.class);
        ListView teacherList = teachers.findViewById(R.id.listview_fragment_school_teacher);
        waitFor(() -> teacherList.getAdapter() != null && teacherList.getAdapter().getCount() == 3);
        // Finds which of the three stored teachers is 李老师. The list rows are assumed to follow
        // getAllTeacher's order.
        int li = -1;
        for (int i = 0; i < 3; i++) {
            if ("李老师".equals(TeacherInfoHelper.getAllTeacher(PHONE).get(i).getName())) {
                li = i;
            }
        }
        tapRow(teacherList, li);
        assertEquals("李老师", title(chat()));

        showTab(main, R.id.home_radio_button_bottom_msg);
        ListView conversations = main.findViewById(R.id.list_fragment_msg);
        ListAdapter adapter = conversations.getAdapter();
        // Opening the chat with 李老师 leaves exactly one conversation in the list. That chat has
        // nothing unread, so the badge stays hidden.
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, conversations);
        assertEquals("李老师", ((TextView) row.findViewById(R.id.text_item_msg_conversation_title)).getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.layout_main_badge_msg).getVisibility());

        // A message arrives in the chat while the tab is not shown.
        showTab(main, R.id.home_radio_button_bottom_my);
        // Setting the unread count directly simulates an incoming message. Returning to the tab
        // then refreshes the list and shows the badge.
        RongIMClient.getInstance().getConversationList().get(0).setUnreadMessageCount(3);
        showTab(main, R.id.home_radio_button_bottom_msg);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_main_badge_msg).getVisibility());
        row = adapter.getView(0, null, conversations);
        assertEquals("3", ((TextView) row.findViewById(R.id.text_item_msg_conversation_unread)).getText().toString());

        tapRow(conversations, 0);
        assertEquals("李老师", title(chat()));
        // Opening the conversation clears its private unread count to 0. Leaving the tab and
        // coming back then hides the badge again.
        assertEquals(0, RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE));
        showTab(main, R.id.home_radio_button_bottom_my);
        showTab(main, R.id.home_radio_button_bottom_msg);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.layout_main_badge_msg).getVisibility());
    }

    @Test
    public void connectionStatusRules() {
        MainActivity main = login(PHONE);
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after it is removed.
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        // A lost connection is not retried without a network, and is once one is there.
        RongIMClient.getInstance().disconnect();
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == ConnectionStatus.SIGN_OUT);
        // With no active network, a DISCONNECTED event leaves the client in SIGN_OUT. Once the
        // network is back, the same event reconnects it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.onChanged(ConnectionStatus.DISCONNECTED);
        waitFor(() -> true);
        assertEquals(ConnectionStatus.SIGN_OUT, RongIMClient.getInstance().getCurrentConnectionStatus());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.onChanged(ConnectionStatus.DISCONNECTED);
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);

        // Signed in elsewhere: the saved password goes and the screens close.
        assertTrue(SharedPreferencesUtils.getString(SharePreTag.PASSWORD).length() > 0);
        app.onChanged(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        assertEquals("", SharedPreferencesUtils.getString(SharePreTag.PASSWORD));
        assertTrue(main.isFinishing());
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == ConnectionStatus.SIGN_OUT);
    }

    @Test
    public void detailButtonOpensTheTeacherTheParentOrTheGroup() {
        login("13800000002");
        waitFor(() -> !TeacherInfoHelper.getAllTeacher("13800000002").isEmpty());
        Application app = RuntimeEnvironment.getApplication();

        // A teacher_ target id opens the teacher detail screen, titled "教师详情", for that teacher.
        chat("private", "teacher_101", "王老师").findViewById(R.id.img_base_title_right).performClick();
        PersonDetailActivity teacher = next(PersonDetailActivity.class);
        assertEquals("教师详情", title(teacher));
        assertEquals("王老师", ((TextView) teacher.findViewById(R.id.text_activity_parent_user_name)).getText().toString());
        teacher.finish();

        // 刘妈妈 is a parent of 李老师's class 11, stored at login; 赵爸爸 (class 12) is asked of the server.
        chat("private", "parent_203", "刘妈妈").findViewById(R.id.img_base_title_right).performClick();
        PersonDetailActivity parent = next(PersonDetailActivity.class);
        assertEquals("家长详情", title(parent));
        assertEquals("刘妈妈", ((TextView) parent.findViewById(R.id.text_activity_parent_user_name)).getText().toString());
        parent.finish();
        chat("private", "parent_204", "赵爸爸").findViewById(R.id.img_base_title_right).performClick();
        parent = next(PersonDetailActivity.class);
        assertEquals("赵爸爸", ((TextView) parent.findViewById(R.id.text_activity_parent_user_name)).getText().toString());
        parent.finish();

        // Other private ids open nothing; a group opens its details.
        chat("private", "someone", "某人").findViewById(R.id.img_base_title_right).performClick();
        waitFor(() -> true);
        // Nothing was started for an id with neither the teacher_ nor the parent_ form.
        assertNull(shadowOf(app).getNextStartedActivity());
        chat("group", "g11", "一年级1班家长群").findViewById(R.id.img_base_title_right).performClick();
        // The group detail class is matched by its name as a string, and a group target opens it.
        assertEquals("com.dordetra.newteacherproject.ui.activity.qunliao.GroupDetailActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChatOpenedWithoutItsAddressOpensNoDetail() {
        // jumpTo is given only a plain activity, so the chat it starts has no target. Tapping the
        // detail button then starts nothing.
        ConversationActivity.jumpTo(Robolectric.buildActivity(Activity.class).setup().get());
        next(ConversationActivity.class).findViewById(R.id.img_base_title_right).performClick();
        waitFor(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPersonDetailRecreatedAfterTheProcessDiedShowsThePerson() throws ReflectiveOperationException {
        login("13800000002");
        waitFor(() -> !TeacherInfoHelper.getAllTeacher("13800000002").isEmpty());
        chat("private", "teacher_101", "王老师").findViewById(R.id.img_base_title_right).performClick();
        // The detail is rebuilt by recreated() from the named values and must still show the
        // teacher's title and name.
        PersonDetailActivity teacher = recreated(PersonDetailActivity.class, "infoParent", "infoTeacher").get();
        assertEquals("教师详情", title(teacher));
        assertEquals("王老师", ((TextView) teacher.findViewById(R.id.text_activity_parent_user_name)).getText().toString());
    }
}
