/*
 * Robolectric tests for the class circle: the NewCicleActivity post list and the
 * CicleReleaseActivity screen for writing a post. Photos are chosen by answering the album
 * screen's result with a small PNG written by the test. The photo's upload finishes before the
 * post is sent. Thumbs, comments, paging, refused empty input and failed or cancelled uploads are
 * each driven through the views. Results are checked against the server store's zonelogs, thumbs
 * and comments rows. Post text ends in System.nanoTime(), so find() by content returns this test's
 * post even if the store holds others.
 */
package com.dordetra.newteacherproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordetra.newteacherproject.takephoto.modle.MyImage;
import com.dordetra.newteacherproject.ui.activity.circle.CicleReleaseActivity;
import com.dordetra.newteacherproject.ui.activity.circle.NewCicleActivity;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class circle: a new post with a photo, then a thumb and a comment that show on it. */
public class CircleTest extends AppTestCase {

    @Test
    public void newPostWithPhotoGetsThumbAndComment() throws IOException {
        // This work entry leads to the circle list; the test waits for its first posts to load.
        openWorkEntry(4);
        NewCicleActivity circle = next(NewCicleActivity.class);
        RecyclerView posts = circle.findViewById(R.id.recyclerView);
        waitFor(() -> posts.getAdapter().getItemCount() > 0);

        circle.findViewById(R.id.img_base_title_right).performClick();
        CicleReleaseActivity release = next(CicleReleaseActivity.class);
        pickPhoto(release);
        // The post can only carry the photo once its upload has returned a path.
        waitFor(() -> uploaded(release) == 1);
        release.findViewById(R.id.text_activity_release_cicle_choose).performClick();
        ListView ranges = release.findViewById(R.id.list_activity_release_cicle_choose);
        // Visibility row 1 makes a class-11 post from parent id 101. Row 0, used in the second
        // test, gives classid "0" and schoolid "1".
        ranges.performItemClick(null, 1, 1);
        String text = "春游照片 " + System.nanoTime();
        ((EditText) release.findViewById(R.id.edit_activity_release_cicle_content)).setText(text);
        release.findViewById(R.id.text_base_title_right).performClick();
        waitFor(release::isFinishing);
        JsonObject post = server.store().find("zonelogs", "content", text);
        assertEquals("11", post.get("classid").getAsString());
        assertEquals("101", post.get("parentid").getAsString());
        // The uploaded photo's path, as stored in pic_str, begins with "/Uploads/".
        assertTrue(post.get("pic_str").getAsString().startsWith("/Uploads/"));

        // Pausing and resuming the list reloads it, and the new post appears first.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(circle);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(circle);
        waitFor(() -> text.equals(((TextView) row(posts, 0).findViewById(R.id.text_item_layout_cicle_list_content)).getText().toString()));

        row(posts, 0).findViewById(R.id.text_item_layout_cicle_list_thumb).performClick();
        // The first thumb stores one thumbs row and shows "王老师等1人点赞". A second thumb is refused
        // with a toast.
        waitFor(() -> ((TextView) row(posts, 0).findViewById(R.id.text_item_layout_cicle_list_thumb_person)).getText().toString().contains("王老师等1人点赞"));
        assertEquals(1, server.store().where("thumbs", "zonelogid", post.get("id").getAsString()).size());
        row(posts, 0).findViewById(R.id.text_item_layout_cicle_list_thumb).performClick();
        waitFor(() -> "您已经赞过了".equals(latestToast()));

        row(posts, 0).findViewById(R.id.text_item_layout_cicle_list_comment).performClick();
        ((EditText) circle.findViewById(R.id.edit_cicle_release)).setText("真好看");
        circle.findViewById(R.id.text_cicle_send).performClick();
        // Sending a comment hides the input layout. The post then lists the comment as "name:text"
        // and stores it under the post's id.
        waitFor(() -> circle.findViewById(R.id.layout_cicle_release).getVisibility() == View.GONE);
        ListView comments = (ListView) row(posts, 0).findViewById(R.id.list_item_layout_cicle_list_comment);
        assertEquals("王老师:真好看", ((TextView) comments.getAdapter().getView(0, null, comments)).getText().toString());
        JsonObject comment = server.store().find("comments", "zonelogid", post.get("id").getAsString());
        assertEquals("真好看", comment.get("content").getAsString());
    }

    @Test
    public void emptyPostOrCommentIsRefusedAndASchoolPostIsKept() {
        openWorkEntry(4);
        NewCicleActivity circle = next(NewCicleActivity.class);
        RecyclerView posts = circle.findViewById(R.id.recyclerView);
        waitFor(() -> posts.getAdapter().getItemCount() > 0);
        row(posts, 0).findViewById(R.id.text_item_layout_cicle_list_comment).performClick();
        // Sending an empty comment is refused with a toast.
        circle.findViewById(R.id.text_cicle_send).performClick();
        assertEquals("评论内容不能为空", latestToast());

        circle.findViewById(R.id.img_base_title_right).performClick();
        CicleReleaseActivity release = next(CicleReleaseActivity.class);
        // The release screen checks content first and visibility second, so each missing value
        // gives its own toast in that order.
        release.findViewById(R.id.text_base_title_right).performClick();
        assertEquals("内容不能为空", latestToast());
        String text = "全校运动会 " + System.nanoTime();
        ((EditText) release.findViewById(R.id.edit_activity_release_cicle_content)).setText(text);
        release.findViewById(R.id.text_base_title_right).performClick();
        assertEquals("请选择可见范围", latestToast());
        release.findViewById(R.id.text_activity_release_cicle_choose).performClick();
        ((ListView) release.findViewById(R.id.list_activity_release_cicle_choose)).performItemClick(null, 0, 0);
        release.findViewById(R.id.text_base_title_right).performClick();
        waitFor(release::isFinishing);
        JsonObject post = server.store().find("zonelogs", "content", text);
        assertEquals("0", post.get("classid").getAsString());
        assertEquals("1", post.get("schoolid").getAsString());
    }

    /** Taps the add cell, picks 相册 and returns one photo from the album screen. */
    private static void pickPhoto(CicleReleaseActivity release) throws IOException {
        // Cell 0 of the grid opens the add dialog, and the picture option starts the album screen
        // for a result. The test answers that request with RESULT_OK and an "images" list holding
        // one 40x30 PNG from the cache directory.
        GridView grid = release.findViewById(R.id.grid_activity_release_cicle_images);
        clickItem(grid, 0);
        clickInDialog(R.id.text_cicle_dialog_picture);
        Intent album = shadowOf(release).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "circle.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<MyImage> images = new ArrayList<>();
        images.add(new MyImage(1, "circle.png", photo.getPath(), true));
        shadowOf(release).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
    }

    /** How many photos the server has taken for the post (the screen keeps their paths). */
    private static int uploaded(CicleReleaseActivity release) {
        // imageList is private, so it is read by reflection. Its size counts the photos whose
        // upload has come back.
        return ((List<?>) ReflectionHelpers.getField(release, "imageList")).size();
    }

    @Test
    public void returningToTheCircleRepeatsNoPage() {
        // Ten posts older than all others, so the circle has a second page.
        List<JsonObject> old = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            JsonObject z = new JsonObject();
            z.addProperty("id", server.store().newId());
            z.addProperty("parentid", "202");
            z.addProperty("type", "3");
            z.addProperty("schoolid", "1");
            z.addProperty("classid", "11");
            z.addProperty("content", "旧动态" + i);
            // A regdate of 1000 + i seconds puts these ten posts behind all others, so they fill
            // the second page.
            z.addProperty("regdate", String.valueOf(1000 + i));
            server.store().add("zonelogs", z);
            old.add(z);
        }
        try {
            openWorkEntry(4);
            NewCicleActivity circle = next(NewCicleActivity.class);
            RecyclerView posts = circle.findViewById(R.id.recyclerView);
            // The first page holds exactly 10 posts.
            waitFor(() -> posts.getAdapter().getItemCount() == 10);
            // The last post shown: the next page is appended when a scroll stops there.
            row(posts, 9);
            // Setting the scroll state to dragging and then idle by reflection fires the list's
            // scroll listener, which appends the next page.
            ReflectionHelpers.callInstanceMethod(posts, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
            ReflectionHelpers.callInstanceMethod(posts, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
            waitFor(() -> posts.getAdapter().getItemCount() > 10);
            int twoPages = posts.getAdapter().getItemCount();
            // Back from another screen: the circle is loaded again from its first page.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(circle);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(circle);
            // After resume the count must change and then be exactly 10, so the reload replaced
            // both pages with the first one instead of appending to them.
            waitFor(() -> posts.getAdapter().getItemCount() != twoPages);
            assertEquals(10, posts.getAdapter().getItemCount());
        } finally {
            // The ten rows are moved out of class 11 afterwards, even if the test failed, so later
            // circle lists do not include them.
            for (JsonObject z : old) {
                z.addProperty("classid", "-1");
            }
        }
    }

    @Test
    public void photosDeletedWhileUploadingOrThatFailedToUploadStayOutOfThePost() throws IOException {
        openWorkEntry(4);
        next(NewCicleActivity.class).findViewById(R.id.img_base_title_right).performClick();
        CicleReleaseActivity release = next(CicleReleaseActivity.class);
        GridView grid = release.findViewById(R.id.grid_activity_release_cicle_images);
        // The server holds the upload's reply until the photo is deleted.
        synchronized (server.store()) {
            pickPhoto(release);
            // The grid goes from one cell to two when the picked photo is added, and the photo is
            // deleted while its upload is still held.
            waitFor(() -> grid.getAdapter().getCount() == 2);
            row(grid, 0).findViewById(R.id.img_item_layout_resease_cicle_delete).performClick();
        }
        // Once the lock is released the held upload reply arrives. The deleted photo must not come
        // back, so the grid stays at one cell.
        settle(1000);
        assertEquals(1, grid.getAdapter().getCount());

        // With no network the upload fails and its photo leaves the grid.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the upload fails, the network-error toast shows, and the photo
        // does not stay in the grid.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pickPhoto(release);
        waitFor(() -> ResUtils.getString(R.string.NetException).equals(latestToast()));
        assertEquals(1, grid.getAdapter().getCount());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        pickPhoto(release);
        waitFor(() -> uploaded(release) == 1);
        release.findViewById(R.id.text_activity_release_cicle_choose).performClick();
        ((ListView) release.findViewById(R.id.list_activity_release_cicle_choose)).performItemClick(null, 1, 1);
        String text = "一张照片 " + System.nanoTime();
        ((EditText) release.findViewById(R.id.edit_activity_release_cicle_content)).setText(text);
        release.findViewById(R.id.text_base_title_right).performClick();
        waitFor(release::isFinishing);
        String pictures = server.store().find("zonelogs", "content", text).get("pic_str").getAsString();
        assertTrue(pictures.startsWith("/Uploads/"));
        // pic_str separates several paths with commas, so having no comma means only the one
        // uploaded photo was sent.
        assertFalse(pictures.contains(","));
    }
}
