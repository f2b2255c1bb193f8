/*
 * Exercises school notices, reached from the first entry of the work tab, against the stub
 * server's shared store. The tests send a notice to a class and find it in the list with its
 * unread count, readers and resend. They open a seeded notice so that it is marked read, and they
 * use search and its history. They also cover paging, a detail screen rebuilt after process death,
 * and the checks made before sending. Rows that tests add to the store are detached afterwards in
 * finally blocks by setting uid or schoolmsgid to "0", and markUnreadAgain resets the seeded
 * notice's read flags after every test. Titles carry System.nanoTime(), so each run finds only its
 * own notice.
 */
package com.dordetra.newteacherproject;

import android.Manifest;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordetra.newteacherproject.modle.SearchLog;
import com.dordetra.newteacherproject.modle.SearchLogHelper;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.notice.NoticeReadActivity;
import com.dordetra.newteacherproject.ui.activity.notice.NoticeSearchActivity;
import com.dordetra.newteacherproject.ui.activity.notice.NoticeSendActivity;
import com.dordetra.newteacherproject.ui.activity.notice.NotificationActivity;
import com.dordetra.newteacherproject.ui.activity.notice.NotificationDetailActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** School notices from the work tab: send, list, readers, resend, detail, search. */
public class NoticeTest extends AppTestCase {

    @Test
    public void aSentNoticeShowsInTheListWithItsReadersAndCanBeResent() {
        String title = "春游通知" + System.nanoTime();
        MainActivity main = openWorkEntry(1);
        NotificationActivity notices = next(NotificationActivity.class);
        notices.findViewById(R.id.img_base_title_right).performClick();
        NoticeSendActivity send = next(NoticeSendActivity.class);
        ((EditText) send.findViewById(R.id.edit_activity_send_notice_title)).setText(title);
        ((EditText) send.findViewById(R.id.edit_activity_send_notice_content)).setText("周三去公园");
        send.findViewById(R.id.text_activity_send_notice_choose).performClick();
        AdapterView<?> classes = send.findViewById(R.id.list_activity_send_notice_choose);
        // Finds the class row by its text, so the test does not depend on the order of the
        // classes.
        int at = position(classes, R.id.base_textview, "一年级1班");
        clickItem(classes, at);
        send.findViewById(R.id.text_base_title_right).performClick();
        waitFor(send::isFinishing);
        // The stored notice must carry uid 101, the logged-in teacher.
        JsonObject sent = server.store().find("notices", "title", title);
        assertNotNull(sent);
        assertEquals("101", Store.str(sent, "uid"));

        // Opens the list again from grid item 1 of the work tab, so that it loads the new notice.
        clickWork(main, R.id.grid_fragment_homewoek_bottom, 1);
        AdapterView<?> list = next(NotificationActivity.class).findViewById(R.id.list_activity_notification);
        waitFor(() -> position(list, R.id.text_item_layout_notice_title, title) >= 0);
        TextView unread = row(list, position(list, R.id.text_item_layout_notice_title, title))
                .findViewById(R.id.text_item_notice_unread_count);
        // Three recipients in the class, none of whom has read it yet. The store holds one
        // notice_du row for each of them, which is checked below.
        assertEquals("3", unread.getText().toString());
        unread.performClick();
        NoticeReadActivity readers = next(NoticeReadActivity.class);
        AdapterView<?> people = readers.findViewById(R.id.list_activity_notice_reader);
        waitFor(() -> people.getAdapter().getCount() == 3);
        assertEquals(3, server.store().where("notice_du", "schoolmsgid", Store.str(sent, "id")).size());
        // On the readers screen the title bar's right text resends the notice to those who have
        // not read it.
        readers.findViewById(R.id.text_base_title_right).performClick();
        waitFor(() -> "补发成功".equals(latestToast()));
    }

    /**
     * Title of a notice already in the store. The tests treat the read rows whose schoolmsgid is
     * 501 as belonging to it.
     */
    private static final String SEEDED = "教师例会";

    /**
     * Opening the seeded notice sets the viewer's du to "1". Every read row of 501 goes back to
     * "0" so that each test starts with it unread.
     */
    @After
    public void markUnreadAgain() {
        for (JsonObject du : server.store().where("notice_du", "schoolmsgid", "501")) {
            du.addProperty("du", "0");
        }
    }

    @Test
    public void openingAReceivedNoticeMarksItReadAndSearchFindsIt() {
        openWorkEntry(1);
        NotificationActivity notices = next(NotificationActivity.class);
        AdapterView<?> list = notices.findViewById(R.id.list_activity_notification);
        waitFor(() -> position(list, R.id.text_item_layout_notice_title, SEEDED) >= 0);
        int at = position(list, R.id.text_item_layout_notice_title, SEEDED);
        clickItem(list, at);
        NotificationDetailActivity detail = next(NotificationDetailActivity.class);
        assertEquals("本周五下午三点在会议室开教师例会。",
                ((TextView) detail.findViewById(R.id.text_notice_detail_content)).getText().toString());
        // Picks the read row of uid 101 and copies it into the effectively final du that the
        // lambda below needs.
        JsonObject mine = null;
        for (JsonObject du : server.store().where("notice_du", "schoolmsgid", "501")) {
            if ("101".equals(Store.str(du, "uid"))) {
                mine = du;
            }
        }
        JsonObject du = mine;
        // The detail screen marks the notice read on the server asynchronously.
        waitFor(() -> "1".equals(Store.str(du, "du")));

        notices.findViewById(R.id.img_base_title_right_sen).performClick();
        NoticeSearchActivity search = next(NoticeSearchActivity.class);
        EditText words = search.findViewById(R.id.edit_title_notice_search);
        AdapterView<?> found = search.findViewById(R.id.list_activity_notice_search);
        // Search runs as the text changes, and a word with no match brings the "no school notices"
        // toast.
        words.setText("例会");
        waitFor(() -> position(found, R.id.text_item_layout_notice_title, SEEDED) >= 0);
        words.setText("没有这样的通知");
        waitFor(() -> "暂无学校通知".equals(latestToast()));
    }

    @Test
    public void aNoticeNeedsRecipientsAndATitle() {
        openWorkEntry(1);
        next(NotificationActivity.class).findViewById(R.id.img_base_title_right).performClick();
        NoticeSendActivity send = next(NoticeSendActivity.class);
        String content = "没有标题的通知" + System.nanoTime();
        ((EditText) send.findViewById(R.id.edit_activity_send_notice_content)).setText(content);
        // With no recipient chosen, the send is refused with the toast that asks for one.
        send.findViewById(R.id.text_base_title_right).performClick();
        assertEquals("请选择接收人", latestToast());
        send.findViewById(R.id.text_activity_send_notice_choose).performClick();
        AdapterView<?> classes = send.findViewById(R.id.list_activity_send_notice_choose);
        clickItem(classes, 0);
        // With a recipient but no title, the screen stays open and no notice with this content is
        // stored.
        send.findViewById(R.id.text_base_title_right).performClick();
        waitFor(() -> true);
        assertFalse(send.isFinishing());
        assertNull(server.store().find("notices", "content", content));
    }

    @Test
    public void aSearchMadeWithEnterShowsInTheHistory() {
        openWorkEntry(1);
        next(NotificationActivity.class).findViewById(R.id.img_base_title_right_sen).performClick();
        NoticeSearchActivity search = next(NoticeSearchActivity.class);
        EditText words = search.findViewById(R.id.edit_title_notice_search);
        words.setText("例会");
        // Enter saves the search and empties the box, which shows the history again.
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AdapterView<?> history = search.findViewById(R.id.list_activity_notice_search);
        // Position 0 of the history list holds the word that was just searched.
        assertEquals(0, position(history, R.id.text_search_log_name, "例会"));
    }

    /** Stores a notice that 王老师 sent to the teachers at the given time, in seconds. */
    private static JsonObject addNotice(String title, String content, String sound, long regdate) {
        JsonObject n = new JsonObject();
        n.addProperty("id", server.store().newId());
        n.addProperty("schoolid", "1");
        n.addProperty("type", "2");
        n.addProperty("uid", "101");
        n.addProperty("uname", "王老师");
        n.addProperty("accepttype", "2");
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("pic_str", "");
        n.addProperty("sound", sound);
        n.addProperty("regdate", String.valueOf(regdate));
        server.store().add("notices", n);
        return n;
    }

    @Test
    public void returningToTheListRepeatsNoPageAndARefreshLoadsMoreAgain() {
        // Ten notices older than all others, so the list of 王老师 has a second page.
        List<JsonObject> old = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // regdate values 1000 to 1009 are the oldest in the store, so these ten fill the
            // list's second page.
            old.add(addNotice("旧通知" + i, "旧通知", "", 1000 + i));
        }
        try {
            openWorkEntry(1);
            NotificationActivity notices = next(NotificationActivity.class);
            AdapterView<?> list = notices.findViewById(R.id.list_activity_notification);
            // The list's private load-more footer is read by reflection, and clicking it asks for
            // the next page.
            View more = ReflectionHelpers.getField(list, "footerView");
            // The first page holds ten rows.
            waitFor(() -> titles(list).size() == 10);
            more.performClick();
            waitFor(() -> titles(list).size() > 10);
            int twoPages = titles(list).size();
            // Back from a notice's detail: the list is loaded again, each notice once.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(notices);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(notices);
            waitFor(() -> titles(list).size() != twoPages);
            assertEquals(titles(list).size(), new HashSet<>(titles(list)).size());

            // Past the last page the server answers with an error: it is shown, and loading more
            // stops until a refresh.
            for (int i = 0; i < 5 && !"暂无学校通知".equals(latestToast()); i++) {
                int shown = titles(list).size();
                more.performClick();
                waitFor(() -> titles(list).size() > shown || "暂无学校通知".equals(latestToast()));
            }
            assertEquals("暂无学校通知", latestToast());
            // onRefresh resets paging: the list is back to ten rows, and load more fetches again.
            notices.onRefresh();
            waitFor(() -> titles(list).size() == 10);
            more.performClick();
            waitFor(() -> titles(list).size() > 10);
        } finally {
            // uid "0" takes the old notices off this teacher's list for later tests.
            for (JsonObject n : old) {
                n.addProperty("uid", "0");
            }
        }
    }

    /** The titles the notice list shows, in order. */
    private static List<String> titles(AdapterView<?> list) {
        // Rows without the title view are skipped, so the list holds only notice titles.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = row(list, i).findViewById(R.id.text_item_layout_notice_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void aNoticeReopenedAfterProcessDeathShowsAndLeavingStopsItsVoice() throws Exception {
        String title = "广播体操" + System.nanoTime();
        // A notice whose voice is a few bytes uploaded through the homework test's helpers. Its
        // regdate is now, so it lands on the first page.
        addNotice(title, "听录音学动作", HomeworkTest.upload(HomeworkTest.file("drill.amr", "#!AMR\n89".getBytes())), Store.now());
        // Every media source reports 4000 ms, so the player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));

        openWorkEntry(1);
        AdapterView<?> list = next(NotificationActivity.class).findViewById(R.id.list_activity_notification);
        waitFor(() -> position(list, R.id.text_item_layout_notice_title, title) >= 0);
        clickItem(list, position(list, R.id.text_item_layout_notice_title, title));
        // The process was killed with the screen open: the static notice is gone.
        NotificationDetailActivity detail = recreated(NotificationDetailActivity.class, "not").get();
        assertEquals("听录音学动作", ((TextView) detail.findViewById(R.id.text_notice_detail_content)).getText().toString());

        // Plays the voice and then leaves the screen, reusing the homework test's checks.
        HomeworkTest.playThenLeave(detail);
    }

    @Test
    public void aReceivedNoticeShowsNoCountsAndAReusedClearRowIsAnOrdinarySearch() {
        openWorkEntry(1);
        NotificationActivity notices = next(NotificationActivity.class);
        AdapterView<?> list = notices.findViewById(R.id.list_activity_notification);
        waitFor(() -> position(list, R.id.text_item_layout_notice_title, SEEDED) >= 0);
        // Sent by 张校长 two hours ago: read state only, no counts to show.
        assertEquals(View.GONE, row(list, position(list, R.id.text_item_layout_notice_title, SEEDED))
                .findViewById(R.id.layout_notice_read_count).getVisibility());

        // Two type-1 searches with times 1 and 2. The list shows them newest first, followed by a
        // clear row, so it has three items.
        SearchLogHelper.insert(new SearchLog(PHONE, null, 1, 1L, "例会"));
        SearchLogHelper.insert(new SearchLog(PHONE, null, 1, 2L, "春游"));
        notices.findViewById(R.id.img_base_title_right_sen).performClick();
        ListView logs = next(NoticeSearchActivity.class).findViewById(R.id.list_activity_notice_search);
        assertEquals(3, logs.getAdapter().getCount());
        // The clear row's view, scrolled away and reused for the first search.
        View reused = logs.getAdapter().getView(0, logs.getAdapter().getView(2, null, logs), logs);
        TextView text = reused.findViewById(R.id.text_search_log_name);
        assertEquals("春游", text.getText().toString());
        assertEquals(Gravity.START, text.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        // Clicking the reused row runs an ordinary search, and both history entries remain.
        text.performClick();
        assertEquals(2, SearchLogHelper.getSearchLogByType(1).size());
    }

    @Test
    public void callingAParentWithoutThePermissionAsksForItFirst() {
        // 刘妈妈 has not read the seeded notice yet.
        JsonObject unread = new JsonObject();
        // A read row for parent uid 203 on notice 501, with du "0", so the parent appears among
        // the unread readers.
        unread.addProperty("du_id", server.store().newId());
        unread.addProperty("schoolmsgid", "501");
        unread.addProperty("uid", "203");
        unread.addProperty("utype", "3");
        unread.addProperty("du", "0");
        server.store().add("notice_du", unread);
        try {
            // Opens the readers screen straight from the main screen for notice 501.
            NoticeReadActivity.jumpTo(login(PHONE), "501", "0");
            NoticeReadActivity readers = next(NoticeReadActivity.class);
            ListView people = readers.findViewById(R.id.list_activity_notice_reader);
            waitFor(() -> position(people, R.id.img_notice_reader_parentname, "刘妈妈") >= 0);
            // The reader's tel button lists the child's parents to call.
            row(people, position(people, R.id.img_notice_reader_parentname, "刘妈妈"))
                    .findViewById(R.id.layout_notice_reader_tel).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // Picks the first parent that the dialog lists.
            clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_unread_parent), 0);
            // No call is placed; the permission is asked for.
            assertNotEquals(Intent.ACTION_CALL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
            assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                    shadowOf(readers).getLastRequestedPermission().requestedPermissions);
        } finally {
            // schoolmsgid "0" detaches the added row from notice 501 for later tests.
            unread.addProperty("schoolmsgid", "0");
        }
    }

    @Test
    public void aDeletedRecordingIsNotSent() throws Exception {
        openWorkEntry(1);
        next(NotificationActivity.class).findViewById(R.id.img_base_title_right).performClick();
        NoticeSendActivity send = next(NoticeSendActivity.class);
        // A finished recording (MediaRecorder writes no file under Robolectric), deleted once sent up.
        File voice = File.createTempFile("notice", ".amr");
        Files.write(voice.toPath(), "#!AMR\n0123".getBytes());
        // Calls the recorder's finish callback directly with a temp file, which stands in for the
        // recording.
        send.onStop(voice.getPath());
        // noticeSound is set once the recording's upload has answered.
        waitFor(() -> ReflectionHelpers.getField(send, "noticeSound") != null);
        send.findViewById(R.id.image_recoder_delete).performClick();

        String title = "无录音通知" + System.nanoTime();
        ((EditText) send.findViewById(R.id.edit_activity_send_notice_title)).setText(title);
        ((EditText) send.findViewById(R.id.edit_activity_send_notice_content)).setText("录音已删");
        send.findViewById(R.id.text_activity_send_notice_choose).performClick();
        clickItem(send.findViewById(R.id.list_activity_send_notice_choose), 0);
        send.findViewById(R.id.text_base_title_right).performClick();
        waitFor(send::isFinishing);
        // After the recording is deleted, the stored notice's sound is empty.
        assertEquals("", Store.str(server.store().find("notices", "title", title), "sound"));
    }

    @Test
    public void aPictureDeletedWhileUploadingIsNotSent() throws Exception {
        openWorkEntry(1);
        next(NotificationActivity.class).findViewById(R.id.img_base_title_right).performClick();
        NoticeSendActivity send = next(NoticeSendActivity.class);
        GridView grid = send.findViewById(R.id.grid_activity_send_notice_images);
        // The server holds the upload's reply until the picture is deleted.
        synchronized (server.store()) {
            ExpenseTest.pickPicture(send, grid, ExpenseTest.png("notice"));
            waitFor(() -> grid.getAdapter().getCount() == 2);
            row(grid, 0).findViewById(R.id.img_item_layout_resease_cicle_delete).performClick();
        }
        // Lets the held upload finish, so its late reply arrives after the deletion.
        settle(800);
        ExpenseTest.pickPicture(send, grid, ExpenseTest.png("notice"));
        waitFor(() -> ReflectionHelpers.getField(send, "noticePic_str") != null);
        settle(300);
        // With no comma, noticePic_str holds a single picture path, so the deleted picture's late
        // reply was not added.
        assertFalse(((String) ReflectionHelpers.getField(send, "noticePic_str")).contains(","));
    }
}
