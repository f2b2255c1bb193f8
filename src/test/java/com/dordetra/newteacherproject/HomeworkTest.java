/*
 * Drives the homework screens against the local test server: it publishes through
 * PublishHomeWorkActivity and checks the row the server stored, and it seeds stored rows so the
 * list and detail screens have data to show. Helpers write real files under AppConfig.IAMGE,
 * upload them, and read the publish screen's private upload fields by reflection, because those
 * fields are the only sign that an upload finished. The voice tests fix ShadowMediaPlayer's
 * reported duration, so the shown length and the seek bar range are known in advance.
 */
package com.dordetra.newteacherproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.presenter.DownFilePresenter;
import com.dordetra.newteacherproject.presenter.contract.DownFileContract;
import com.dordetra.newteacherproject.takephoto.activity.MyAlbumSelectActivity;
import com.dordetra.newteacherproject.takephoto.modle.MyImage;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.homework.HomeWorkDetailActivity;
import com.dordetra.newteacherproject.ui.activity.homework.HomeWorkListActivity;
import com.dordetra.newteacherproject.ui.activity.homework.PublishHomeWorkActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import stubserver.Store;

import static com.dordetra.newteacherproject.PushTokenTest.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish homework (classes, subject, text, a photo, a voice), the homework list and detail. */
public class HomeworkTest extends AppTestCase {

    /** Opens the homework tab and taps one of its entries. */
    static void openHomeworkEntry(MainActivity main, int entry) {
        // openTab returns the entry's view, and clicking it starts the screen that the caller then
        // takes with next.
        openTab(main, R.id.home_radio_button_bottom_homework, entry).performClick();
    }

    /**
     * Writes the bytes to a file of that name under AppConfig.IAMGE, creating the folder if
     * needed. Files.write's default options replace any file already there, so a test can reuse a
     * name.
     */
    static File file(String name, byte[] bytes) throws Exception {
        File file = new File(AppConfig.IAMGE, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void publishesHomeworkWithPhotoAndVoice() throws Exception {
        // The working entry is the one that opens the publish screen.
        openHomeworkEntry(login(PHONE), R.id.text_fragment_homework_working);
        PublishHomeWorkActivity publish = next(PublishHomeWorkActivity.class);

        publish.findViewById(R.id.text_activity_publish_homework_choose).performClick();
        ListView classes = publish.findViewById(R.id.list_activity_publish_homework_choose);
        waitFor(() -> classes.getChildCount() > 0);
        // Class row 0 is stored as classid "11", and spinner position 2 as subject "英语", as the
        // assertions below check.
        clickItem(classes, 0);
        ((Spinner) publish.findViewById(R.id.spinner_activity_publish_homework_subject)).setSelection(2);
        ((EditText) publish.findViewById(R.id.edit_activity_publish_homework_title)).setText("口算练习");
        ((EditText) publish.findViewById(R.id.edit_activity_publish_homework_content)).setText("做完第5页");

        // A photo from the album: the last grid cell opens the picker dialog, the album returns it.
        GridView grid = publish.findViewById(R.id.grid_activity_publish_homework_images);
        waitFor(() -> grid.getChildCount() > 0);
        // The position and the view both point at the last cell, so the adapter sees the same
        // click a tap would give.
        grid.performItemClick(grid.getChildAt(grid.getChildCount() - 1), grid.getChildCount() - 1, 0);
        clickInDialog(R.id.text_cicle_dialog_picture);
        Intent album = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The intent started for a result must also be the application's next started activity, so
        // the picker was launched once through the normal path.
        assertEquals(album, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(MyAlbumSelectActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<MyImage> picked = new ArrayList<>();
        // The file is written before the result is delivered, so the path in MyImage points at a
        // real, decodable PNG.
        picked.add(new MyImage(1, "page5.png", file("page5.png", pngBytes()).getAbsolutePath(), true));
        shadowOf(publish).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", picked));
        // A finished recording: MediaRecorder writes no file under Robolectric.
        publish.onStop(file("voice.amr", "#!AMR\n0123".getBytes()).getAbsolutePath());
        // The uploads run as soon as the files are picked; the screen shows nothing when they end.
        waitFor(() -> uploaded(publish, "workPic_str") != null && uploaded(publish, "workSound") != null);

        // The count is taken just before sending, so the assertion below proves that exactly one
        // row was added.
        int before = server.store().table("homework").size();
        publish.findViewById(R.id.text_base_title_right).performClick();
        next(HomeWorkListActivity.class);
        assertEquals(before + 1, server.store().table("homework").size());
        JsonObject stored = server.store().find("homework", "title", "口算练习");
        assertEquals("11", Store.str(stored, "classid"));
        assertEquals("英语", Store.str(stored, "subject"));
        assertEquals("做完第5页", Store.str(stored, "content"));
        // The stored paths are the server's renamed upload paths, for example
        // /Uploads/<digits>/<name>.png, not the local file paths.
        assertTrue(Store.str(stored, "pic_str").matches("/Uploads/\\d+/\\w+\\.png"));
        assertTrue(Store.str(stored, "sound").matches("/Uploads/\\d+/\\w+\\.amr"));
    }

    @Test
    public void publishingNeedsClassTitleAndContent() {
        // Checks run in the screen's order: a missing class is reported first, then a missing
        // title, and only a title-only send reaches the server.
        openHomeworkEntry(login(PHONE), R.id.text_fragment_homework_working);
        PublishHomeWorkActivity publish = next(PublishHomeWorkActivity.class);
        View send = publish.findViewById(R.id.text_base_title_right);
        int before = server.store().table("homework").size();

        send.performClick();
        assertEquals("请选择接收人", latestToast());
        publish.findViewById(R.id.text_activity_publish_homework_choose).performClick();
        ListView classes = publish.findViewById(R.id.list_activity_publish_homework_choose);
        waitFor(() -> classes.getChildCount() > 0);
        clickItem(classes, 0);
        send.performClick();
        assertEquals("作业标题不能为空", latestToast());
        // The screen sends a title without text, photo or voice; the server refuses it.
        ((EditText) publish.findViewById(R.id.edit_activity_publish_homework_title)).setText("空作业");
        send.performClick();
        // This toast comes from the server's reply and arrives asynchronously, so it is polled
        // instead of read once.
        waitFor(() -> "请填写作业内容".equals(latestToast()));
        assertEquals(before, server.store().table("homework").size());
        // No screen starts after the refusal, so the list screen that a successful send opens
        // never appears.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void listAndDetailShowPicturesAndPlayTheVoice() throws Exception {
        // A homework of 王老师 with a picture and a voice the server holds.
        JsonObject homework = new JsonObject();
        // The row is added straight to the store, and its picture and voice paths come from real
        // uploads, so the detail screen can fetch both.
        homework.addProperty("id", server.store().newId());
        homework.addProperty("teacherid", "101");
        homework.addProperty("classid", "12");
        homework.addProperty("subject", "英语");
        homework.addProperty("title", "听写单词");
        homework.addProperty("content", "听录音写单词");
        homework.addProperty("pic_str", upload(file("words.png", pngBytes())));
        homework.addProperty("sound", upload(file("words.amr", "#!AMR\n4567".getBytes())));
        homework.addProperty("regdate", String.valueOf(Store.now()));
        server.store().add("homework", homework);
        // Every player reports 4000 ms, which the detail screen shows as 4" and uses as the seek
        // bar's maximum.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));

        openHomeworkEntry(login(PHONE), R.id.text_fragment_homework_finished);
        HomeWorkListActivity list = next(HomeWorkListActivity.class);
        ListView rows = list.findViewById(R.id.listview_fragment_homework);
        // Newest first, after the pull-to-refresh header.
        waitFor(() -> rows.getChildCount() > 1 && rows.getChildAt(1).findViewById(R.id.text_item_homework_title) != null);
        View row = rows.getChildAt(1);
        assertEquals("听写单词", ((TextView) row.findViewById(R.id.text_item_homework_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_item_homework_sound).getVisibility());
        // Position 1 matches the row at child 1, since child 0 is the refresh header.
        rows.performItemClick(row, 1, 0);

        HomeWorkDetailActivity detail = next(HomeWorkDetailActivity.class);
        assertEquals("听写单词", ((TextView) detail.findViewById(R.id.text_notice_detail_title)).getText().toString());
        assertEquals("听录音写单词", ((TextView) detail.findViewById(R.id.text_notice_detail_content)).getText().toString());
        // pic_str holds a single uploaded path, so the grid's adapter has exactly one entry.
        assertEquals(1, ((GridView) detail.findViewById(R.id.grid_notice_detail_images)).getAdapter().getCount());
        TextView length = detail.findViewById(R.id.text_notice_detail_end);
        waitFor(() -> "4\"".equals(length.getText().toString()));
        detail.findViewById(R.id.img_notice_detail_play).performClick();
        waitFor(() -> ((SeekBar) detail.findViewById(R.id.line_notice_detail_progress)).getMax() == 4000);
    }

    /** Plays the detail screen's 4-second voice and leaves the screen: its progress is polled no more. */
    static void playThenLeave(Activity detail) {
        // With the 4000 ms duration, the length text reads 4" before play is allowed, and the seek
        // bar's maximum becomes 4000 once playback starts.
        TextView length = detail.findViewById(R.id.text_notice_detail_end);
        waitFor(() -> "4\"".equals(length.getText().toString()));
        detail.findViewById(R.id.img_notice_detail_play).performClick();
        waitFor(() -> ((SeekBar) detail.findViewById(R.id.line_notice_detail_progress)).getMax() == 4000);
        // Leaving pauses the voice; its progress is polled no more.
        Handler polling = ReflectionHelpers.getField(detail, "handler");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        // Two seconds of main-looper time is longer than one polling step, so a message reposted
        // after the pause would still be pending and fail the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // UPDATE is the screen's own static message code, read by reflection so the check follows
        // its value.
        assertFalse(polling.hasMessages(ReflectionHelpers.<Integer>getStaticField(detail.getClass(), "UPDATE")));
    }

    /** Uploads a file to the server as the app's upload form does and returns its stored path. */
    static String upload(File file) throws Exception {
        // A single part named linked[] carries the file, with no media type set, and the request
        // goes to the server's app_upload_files endpoint.
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("linked[]", file.getName(), okhttp3.RequestBody.create(null, file)).build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + server.port() + "/index.php/Api10xt/Functions/app_upload_files").post(body).build();
        // try-with-resources closes the response. The reply's data array holds the stored paths,
        // and only the first is returned, because one file was sent.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return new com.google.gson.JsonParser().parse(response.body().string())
                    .getAsJsonObject().getAsJsonArray("data").get(0).getAsString();
        }
    }

    /**
     * Returns the field's current value, which is null until the matching upload completes. Any
     * reflection failure becomes an AssertionError, so the test fails instead of throwing a
     * checked exception.
     */
    private static Object uploaded(PublishHomeWorkActivity publish, String field) {
        try {
            java.lang.reflect.Field f = PublishHomeWorkActivity.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(publish);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Encodes a blank 8×8 RGB image with ImageIO, so the bytes form a real PNG that image decoding
     * and compression can open.
     */
    static byte[] pngBytes() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    public void aVoiceThatCannotBeSavedIsReportedAndAMeasuredOneFreesItsPlayer() {
        List<String> calls = new ArrayList<>();
        // recorder fills calls with the view's callbacks as "method:argument" strings, in the form
        // the expected entries show.
        DownFilePresenter presenter = new DownFilePresenter(recorder(DownFileContract.View.class, calls));
        // A folder where the clip is to be written: the write fails.
        File local = new File(AppConfig.VOICE, "welcome.png");
        // Any leftover file is removed first, so that mkdirs creates the folder and returns true.
        local.delete();
        assertTrue(local.mkdirs());
        presenter.downLoadVoiceByUrl(RuntimeEnvironment.getApplication(), "/Uploads/welcome/welcome.png");
        waitFor(() -> calls.contains("showErrorMessage:语音保存失败"));

        // The folder is empty, so delete succeeds and the second download can write its file.
        assertTrue(local.delete());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        presenter.downLoadVoiceByUrl(RuntimeEnvironment.getApplication(), "/Uploads/welcome/welcome.png");
        // The 3000 ms duration is reported in whole seconds: 3000 / 1000 = 3.
        waitFor(() -> calls.contains("getVoiceSencond:3"));
        // END is the state a MediaPlayer enters after release, so the player used only to measure
        // the clip was released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void aDetailReopenedAfterProcessDeathShowsAndLeavingStopsItsVoice() throws Exception {
        JsonObject homework = new JsonObject();
        homework.addProperty("id", server.store().newId());
        homework.addProperty("teacherid", "101");
        homework.addProperty("classid", "12");
        homework.addProperty("subject", "英语");
        homework.addProperty("title", "跟读课文");
        homework.addProperty("content", "跟着录音读");
        // This row has a voice but no pic_str, so the reopened detail screen has nothing to show
        // in its grid.
        homework.addProperty("sound", upload(file("read.amr", "#!AMR\n89".getBytes())));
        homework.addProperty("regdate", String.valueOf(Store.now()));
        server.store().add("homework", homework);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));

        openHomeworkEntry(login(PHONE), R.id.text_fragment_homework_finished);
        ListView rows = next(HomeWorkListActivity.class).findViewById(R.id.listview_fragment_homework);
        waitFor(() -> rows.getChildCount() > 1 && rows.getChildAt(1).findViewById(R.id.text_item_homework_title) != null);
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        // The process was killed with the screen open: the static homework is gone.
        HomeWorkDetailActivity detail = recreated(HomeWorkDetailActivity.class, "homework").get();
        assertEquals("跟读课文", ((TextView) detail.findViewById(R.id.text_notice_detail_title)).getText().toString());

        playThenLeave(detail);
    }

    @Test
    public void aCancelledPressStopsTheRecording() {
        openHomeworkEntry(login(PHONE), R.id.text_fragment_homework_working);
        PublishHomeWorkActivity publish = next(PublishHomeWorkActivity.class);
        // Cancelling the press must also close the recording dialog it opened.
        pressThenCancel(publish, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPictureThatFailsToCompressIsTheOnlyOneTriedAgain() throws Exception {
        openHomeworkEntry(login(PHONE), R.id.text_fragment_homework_working);
        PublishHomeWorkActivity publish = next(PublishHomeWorkActivity.class);
        GridView grid = publish.findViewById(R.id.grid_activity_publish_homework_images);
        // The first picture is valid, and its upload sets workPic_str.
        ExpenseTest.pickPicture(publish, grid, file("page6.png", pngBytes()));
        waitFor(() -> uploaded(publish, "workPic_str") != null);
        // A picked picture gone from the disk fails to compress.
        ExpenseTest.pickPicture(publish, grid, new File(AppConfig.IAMGE, "gone" + System.nanoTime() + ".png"));
        waitFor(() -> "没有可上传的文件".equals(latestToast()));
        settle(500);
        // Paths in workPic_str are comma-joined, so no comma means that only the first picture's
        // path is kept.
        assertFalse(((String) uploaded(publish, "workPic_str")).contains(","));
    }

    @Test
    public void aPictureDeletedWhileUploadingIsNotPublished() throws Exception {
        openHomeworkEntry(login(PHONE), R.id.text_fragment_homework_working);
        PublishHomeWorkActivity publish = next(PublishHomeWorkActivity.class);
        GridView grid = publish.findViewById(R.id.grid_activity_publish_homework_images);
        // The server holds the upload's reply until the picture is deleted.
        synchronized (server.store()) {
            ExpenseTest.pickPicture(publish, grid, file("page8.png", pngBytes()));
            // A count of 2 is the picked picture plus the grid's add cell.
            waitFor(() -> grid.getAdapter().getCount() == 2);
            row(grid, 0).findViewById(R.id.img_item_layout_resease_cicle_delete).performClick();
        }
        settle(800);
        ExpenseTest.pickPicture(publish, grid, file("page9.png", pngBytes()));
        waitFor(() -> uploaded(publish, "workPic_str") != null);
        settle(300);
        // Without a comma, workPic_str holds one path, page9's, so the deleted page8 upload was
        // not added when its reply arrived.
        assertFalse(((String) uploaded(publish, "workPic_str")).contains(","));
    }
}
