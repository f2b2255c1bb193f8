package com.dordetra.newteacherproject;

import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.notice.NoticeReadActivity;
import com.dordetra.newteacherproject.ui.activity.notice.NoticeSearchActivity;
import com.dordetra.newteacherproject.ui.activity.notice.NoticeSendActivity;
import com.dordetra.newteacherproject.ui.activity.notice.NotificationDetailActivity;
import com.dordetra.newteacherproject.ui.activity.notice.NotificationActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** J20: school notices from the work tab: send, list, readers, resend, detail, search. */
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
        int at = position(classes, R.id.base_textview, "一年级1班");
        clickItem(classes, at);
        send.findViewById(R.id.text_base_title_right).performClick();
        waitFor(send::isFinishing);
        JsonObject sent = server.store().find("notices", "title", title);
        assertNotNull(sent);
        assertEquals("101", Store.str(sent, "uid"));

        clickWork(main, R.id.grid_fragment_homewoek_bottom, 1);
        AdapterView<?> list = next(NotificationActivity.class).findViewById(R.id.list_activity_notification);
        waitFor(() -> position(list, R.id.text_item_layout_notice_title, title) >= 0);
        TextView unread = row(list, position(list, R.id.text_item_layout_notice_title, title))
                .findViewById(R.id.text_item_notice_unread_count);
        assertEquals("3", unread.getText().toString());
        unread.performClick();
        NoticeReadActivity readers = next(NoticeReadActivity.class);
        AdapterView<?> people = readers.findViewById(R.id.list_activity_notice_reader);
        waitFor(() -> people.getAdapter().getCount() == 3);
        assertEquals(3, server.store().where("notice_du", "schoolmsgid", Store.str(sent, "id")).size());
        readers.findViewById(R.id.text_base_title_right).performClick();
        waitFor(() -> "补发成功".equals(latestToast()));
    }

    private static final String SEEDED = "教师例会";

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
        JsonObject mine = null;
        for (JsonObject du : server.store().where("notice_du", "schoolmsgid", "501")) {
            if ("101".equals(Store.str(du, "uid"))) {
                mine = du;
            }
        }
        JsonObject du = mine;
        waitFor(() -> "1".equals(Store.str(du, "du")));

        notices.findViewById(R.id.img_base_title_right_sen).performClick();
        NoticeSearchActivity search = next(NoticeSearchActivity.class);
        EditText words = search.findViewById(R.id.edit_title_notice_search);
        AdapterView<?> found = search.findViewById(R.id.list_activity_notice_search);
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
        send.findViewById(R.id.text_base_title_right).performClick();
        assertEquals("请选择接收人", latestToast());
        send.findViewById(R.id.text_activity_send_notice_choose).performClick();
        AdapterView<?> classes = send.findViewById(R.id.list_activity_send_notice_choose);
        clickItem(classes, 0);
        send.findViewById(R.id.text_base_title_right).performClick();
        waitFor(() -> true);
        assertFalse(send.isFinishing());
        assertNull(server.store().find("notices", "content", content));
    }

    @Test
    public void aDeletedRecordingIsNotSent() throws Exception {
        openWorkEntry(1);
        next(NotificationActivity.class).findViewById(R.id.img_base_title_right).performClick();
        NoticeSendActivity send = next(NoticeSendActivity.class);
        // A finished recording (MediaRecorder writes no file under Robolectric), deleted once sent up.
        File voice = File.createTempFile("notice", ".amr");
        Files.write(voice.toPath(), "#!AMR\n0123".getBytes());
        send.onStop(voice.getPath());
        waitFor(() -> ReflectionHelpers.getField(send, "noticeSound") != null);
        send.findViewById(R.id.image_recoder_delete).performClick();

        String title = "无录音通知" + System.nanoTime();
        ((EditText) send.findViewById(R.id.edit_activity_send_notice_title)).setText(title);
        ((EditText) send.findViewById(R.id.edit_activity_send_notice_content)).setText("录音已删");
        send.findViewById(R.id.text_activity_send_notice_choose).performClick();
        clickItem(send.findViewById(R.id.list_activity_send_notice_choose), 0);
        send.findViewById(R.id.text_base_title_right).performClick();
        waitFor(send::isFinishing);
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
        settle(800);
        ExpenseTest.pickPicture(send, grid, ExpenseTest.png("notice"));
        waitFor(() -> ReflectionHelpers.getField(send, "noticePic_str") != null);
        settle(300);
        assertFalse(((String) ReflectionHelpers.getField(send, "noticePic_str")).contains(","));
    }
}
