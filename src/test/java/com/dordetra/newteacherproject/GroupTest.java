/*
 * Exercises the group screens: the group list reached from the my tab through contacts, a group's
 * chat, and its detail screen with members, notices, the do-not-disturb switch and the logo. The
 * helpers chain in order. groupList waits for the RongIM connection and both groups, groupChat
 * taps the row with a given group id and checks the chat title, and detail opens the detail screen
 * from the chat's title button. quietSpan asks RongIMClient for the quiet hours through its
 * callback, and group reads a group's row from the test server's store. The logo case writes that
 * row, so an @After hook empties g11's logo after every case.
 */
package com.dordetra.newteacherproject;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.dordetra.newteacherproject.jsondata.responce.GroupNotice;
import com.dordetra.newteacherproject.modle.InfoGroup;
import com.dordetra.newteacherproject.modle.InfoGroupHelper;
import com.dordetra.newteacherproject.presenter.GetGroupMemberPresenter;
import com.dordetra.newteacherproject.presenter.contract.GetGroupMemberContract;
import com.dordetra.newteacherproject.takephoto.modle.MyImage;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.PersonDetailActivity;
import com.dordetra.newteacherproject.ui.activity.contacts.ContractsActivity;
import com.dordetra.newteacherproject.ui.activity.qunliao.GroupDetailActivity;
import com.dordetra.newteacherproject.ui.activity.qunliao.GroupNoticeActivity;
import com.dordetra.newteacherproject.ui.activity.qunliao.QContractsActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

import static com.dordetra.newteacherproject.PushTokenTest.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The group list, a group's chat and details: members, notices, quiet hours, its logo. */
public class GroupTest extends AppTestCase {

    /**
     * Returns the store's own object, so addProperty on it changes the row that later reads see,
     * which restoreLogo relies on.
     */
    private static JsonObject group(String id) {
        return server.store().find("groups", "groupid", id);
    }

    @After
    public void restoreLogo() {
        group("g11").addProperty("grouplogo", "");
    }

    /** From the my tab: contacts, groups; returns the group list once it shows both groups. */
    private static ListView groupList(MainActivity main) {
        // Waits for the chat connection first, because a group chat does not open while signed
        // out, as the offline case shows.
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
        ContractsActivity contacts = fromMyTab(main, R.id.text_fragment_my_contact_us, ContractsActivity.class);
        contacts.findViewById(R.id.text_activity_contact_qunliao).performClick();
        ListView list = next(QContractsActivity.class).findViewById(R.id.list_activity_contacts_qunliao);
        // Two rows: both groups of the logged-in user.
        waitFor(() -> list.getAdapter().getCount() == 2);
        return list;
    }

    /** Taps the group in the list and checks the chat it opens. */
    private static Activity groupChat(ListView list, String groupid, String name) {
        // Taps every row whose group id matches; the chat is then taken as the next screen and its
        // title is compared with the expected name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (groupid.equals(((InfoGroup) list.getAdapter().getItem(i)).getGroupid())) {
                ChatTest.tapRow(list, i);
            }
        }
        Activity chat = ChatTest.chat();
        assertEquals(name, ChatTest.title(chat));
        return chat;
    }

    private static GroupDetailActivity detail(Activity chat) {
        chat.findViewById(R.id.img_base_title_right).performClick();
        return next(GroupDetailActivity.class);
    }

    /** The quiet hours' span in minutes, 0 when none are set. */
    private static int quietSpan() {
        // The one-element array lets the anonymous callback write the answer. -1 means no answer
        // yet, because 0 is a real answer meaning no quiet hours; an error leaves the value at -1.
        int[] span = {-1};
        RongIMClient.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            @Override
            public void onSuccess(String startTime, int spanMinutes) {
                span[0] = spanMinutes;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        waitFor(() -> span[0] >= 0);
        return span[0];
    }

    /**
     * Checks class 11's group: its name, six members, the first notice, one notice titled 开学通知,
     * quiet hours turned on, and a new logo that reaches both the server row and the local group
     * cache.
     */
    @Test
    public void aGroupShowsMembersNoticesQuietHoursAndTakesANewLogo() throws Exception {
        MainActivity main = login(PHONE);
        GroupDetailActivity detail = detail(groupChat(groupList(main), "g11", "一年级1班家长群"));
        assertEquals("一年级1班家长群", ((TextView) detail.findViewById(R.id.text_activity_group_detail_name)).getText().toString());
        TextView notice = detail.findViewById(R.id.text_activity_group_detail_notice);
        GridView members = detail.findViewById(R.id.grid_activity_group_detail_members);
        // Teachers 101, 102, 103 of class 11 and the parents 201, 202, 203 of its students.
        waitFor(() -> members.getAdapter().getCount() == 6 && notice.getText().toString().equals("请家长为孩子准备好课本和文具。"));

        detail.findViewById(R.id.layout_activity_group_detail_notice).performClick();
        GroupNoticeActivity notices = next(GroupNoticeActivity.class);
        ListView noticeList = notices.findViewById(R.id.listview_group_notice);
        // The notice list carries header views, so its adapter is a HeaderViewListAdapter, and
        // counting the wrapped adapter leaves the headers out.
        waitFor(() -> ((HeaderViewListAdapter) noticeList.getAdapter()).getWrappedAdapter().getCount() == 1);
        assertEquals("开学通知", ((GroupNotice.DataBean) ((HeaderViewListAdapter) noticeList.getAdapter())
                .getWrappedAdapter().getItem(0)).getTitle());

        // Do-not-disturb: quiet hours of 23 hours from now.
        ((Switch) detail.findViewById(R.id.img_activity_group_detail_switch)).setChecked(true);
        // 23 times 60 gives a span of 1380 minutes; each poll sends a new query.
        waitFor(() -> quietSpan() == 23 * 60);

        // A new logo: picked from the album, cropped, uploaded and set on the group.
        File picture = new File(Environment.getExternalStorageDirectory(), "group-test.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        detail.findViewById(R.id.img_activity_group_detail_logo).performClick();
        clickInDialog(R.id.text_cicle_dialog_picture);
        Application app = RuntimeEnvironment.getApplication();
        Intent album = shadowOf(app).getNextStartedActivity();
        ArrayList<MyImage> images = new ArrayList<>();
        images.add(new MyImage(1, picture.getName(), picture.getPath(), true));
        shadowOf(detail).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
        // After the album result, the screen starts the crop action; the wait makes sure it has
        // started before it is taken from the queue.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent crop = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop returns its bitmap in the "data" extra, 30 by 30 here, and the screen uploads
        // that bitmap.
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        waitFor(() -> group("g11").get("grouplogo").getAsString().startsWith("/Uploads/"));
        String logo = group("g11").get("grouplogo").getAsString();
        // Uses endsWith because the local group cache may hold the path in a longer form than the
        // server row.
        waitFor(() -> InfoGroupHelper.getInfoGroupById("g11").getGrouplogo().endsWith(logo));
    }

    /**
     * Another user, in group g0. The notice reads 暂无公告 and tapping its row opens nothing. The
     * switch sets and clears the quiet hours while online. Offline, the detail screen shows the
     * choice kept on the phone, and a group chat does not open.
     */
    @Test
    public void noNoticesDoNotDisturbKeptOfflineAndNoChatOffline() {
        MainActivity main = login("13800000003");
        ListView list = groupList(main);
        Activity chat = groupChat(list, "g0", "青山实验小学教师群");
        GroupDetailActivity detail = detail(chat);
        waitFor(() -> ((TextView) detail.findViewById(R.id.text_activity_group_detail_notice)).getText().toString().equals("暂无公告"));
        detail.findViewById(R.id.layout_activity_group_detail_notice).performClick();
        Application app = RuntimeEnvironment.getApplication();
        assertNull(shadowOf(app).getNextStartedActivity());

        Switch quiet = detail.findViewById(R.id.img_activity_group_detail_switch);
        // Turning the switch off first makes the later on a real change, since a switch's listener
        // fires only when its checked state changes.
        quiet.setChecked(false);
        waitFor(() -> quietSpan() == 0);
        quiet.setChecked(true);
        waitFor(() -> quietSpan() == 23 * 60);

        // Offline the quiet hours can't be read: the switch shows the setting kept on the phone.
        RongIMClient.getInstance().disconnect();
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == ConnectionStatus.SIGN_OUT);
        // Reopens the detail screen from the same chat while offline, so the switch can only show
        // the stored choice, which was last set to on.
        Switch shown = detail(chat).findViewById(R.id.img_activity_group_detail_switch);
        waitFor(shown::isChecked);
        // and a group chat does not open.
        ChatTest.tapRow(list, 0);
        waitFor(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Drives the presenter directly with a recording view from PushTokenTest. The empty picture
     * list is still sent, and the error shown comes back from the server.
     */
    @Test
    public void aLogoWithoutPicturesIsLeftToTheServerToRefuse() {
        login(PHONE);
        List<String> calls = new ArrayList<>();
        new GetGroupMemberPresenter(recorder(GetGroupMemberContract.View.class, calls)).resetGroupLogo("g11", new ArrayList<>());
        waitFor(() -> calls.contains("showErrorMessage:请选择群头像"));
    }

    @Test
    public void aChatWithAMemberNamesNoOneElseAfterThem() {
        GroupDetailActivity detail = detail(groupChat(groupList(login(PHONE)), "g11", "一年级1班家长群"));
        GridView members = detail.findViewById(R.id.grid_activity_group_detail_members);
        waitFor(() -> members.getAdapter().getCount() == 6);
        // Builds a fresh row view for position 0 from the adapter instead of finding the laid-out
        // child; tapping its head opens that member's details.
        members.getAdapter().getView(0, null, members).findViewById(R.id.img_item_group_member_head).performClick();
        PersonDetailActivity person = next(PersonDetailActivity.class);
        String name = ((TextView) person.findViewById(R.id.text_activity_parent_user_name)).getText().toString();
        person.findViewById(R.id.btn_person_detail_sendmsg).performClick();
        assertEquals(name, ChatTest.title(ChatTest.chat()));
        // Someone no screen has named, under no title: the title is the name the library finds.
        RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "parent_293", "");
        // The earlier name must not carry over to another person's chat opened with an empty
        // title.
        assertNotEquals(name, ChatTest.title(ChatTest.chat()));
    }

    /**
     * Opens the notices from the detail screen, then rebuilds that screen as after process death
     * with only its group id field; it must load the group's single notice again.
     */
    @Test
    public void groupNoticesRecreatedAfterTheProcessDiedLoadTheGroupsNotices() throws ReflectiveOperationException {
        GroupDetailActivity detail = detail(groupChat(groupList(login(PHONE)), "g11", "一年级1班家长群"));
        // The notice row opens the notices once the group's first notice has loaded.
        TextView notice = detail.findViewById(R.id.text_activity_group_detail_notice);
        waitFor(() -> notice.getText().toString().equals("请家长为孩子准备好课本和文具。"));
        detail.findViewById(R.id.layout_activity_group_detail_notice).performClick();
        GroupNoticeActivity notices = recreated(GroupNoticeActivity.class, "groupId").get();
        ListView noticeList = notices.findViewById(R.id.listview_group_notice);
        waitFor(() -> ((HeaderViewListAdapter) noticeList.getAdapter()).getWrappedAdapter().getCount() == 1);
    }
}
