/*
 * Drives the "my" tab of the app under Robolectric against the stub server's shared store. The
 * profile shows the seeded teacher. A name edit is saved both on the server and in the locally
 * held user info. A head picture travels from a fake MediaStore through the album and photo
 * pickers and the crop screen to an upload, and logging out removes the server's sign. openMyTab
 * snapshots the teacher's name and logo so that restoreProfile can write them back after each
 * test. Results of started screens are handed back by hand with receiveResult, innermost screen
 * first. Other tests cover the cancel paths, a picked file that is missing, and a direct call of
 * the upload API.
 */
package com.dordetra.newteacherproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.jsondata.responce.TestUpload;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiFactory;
import com.dordetra.newteacherproject.ui.activity.LoginActivity;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.UserUpdateActivity;
import com.dordetra.newteacherproject.takephoto.activity.MyAlbumSelectActivity;
import com.dordetra.newteacherproject.takephoto.activity.MyPhotoSelectActivity;
import com.dordetra.newteacherproject.takephoto.modle.MyImage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import stubserver.Store;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The my tab: profile, change of name, new head picked from the photo albums, log out. */
public class MyTabTest extends AppTestCase {

    /** The device's MediaStore, holding the one photo of the test. */
    public static class Photos extends ContentProvider {
        /**
         * Set by the test before the provider is registered. Every row's DATA column returns it,
         * so the pickers see one image stored at this file.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Builds a one-row cursor shaped by whatever projection is asked for. Selection, args and
         * order are ignored, so album queries and photo queries all see the same single image.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                // For example, a projection of {_ID, DATA, BUCKET_DISPLAY_NAME, DISPLAY_NAME}
                // gives the row {1L, path, "Camera", "head.png"}. Any column not named here also
                // gets "head.png".
                row[i] = column.equals(MediaStore.Images.Media._ID) ? 1L
                        : column.equals(MediaStore.Images.Media.DATA) ? path
                        : column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera" : "head.png";
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes are not needed by the test: insert returns null, and delete and update report
         * zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Looks the record up again on each call, so changes that the app makes through the server are
     * read fresh.
     */
    private JsonObject me() {
        return server.store().find("teachers", "phone", PHONE);
    }

    /**
     * The profile as it was before the test. Both stay null when openMyTab was not called, and
     * then restoreProfile leaves the store alone.
     */
    private String name;
    private String logo;

    @After
    public void restoreProfile() {
        // The store outlives the test, and later tests expect the seeded name and head back.
        if (name != null) {
            me().addProperty("name", name);
            me().addProperty("logo", logo);
        }
    }

    private MainActivity openMyTab() {
        // Read before logging in, so the snapshot holds the values from before any change the app
        // makes.
        name = Store.str(me(), "name");
        logo = Store.str(me(), "logo");
        MainActivity main = login(PHONE);
        openTab(main, R.id.home_radio_button_bottom_my, R.id.text_fragment_my_user_name);
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the screen the app starts for a result, returning its intent (still to be opened). */
    private static Intent request() {
        // Polls until the application has a started intent queued. Peek leaves it in the queue, so
        // next() can still open that screen.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void profileNameHeadAndLogOut() throws IOException {
        MainActivity main = openMyTab();
        // The seeded profile: the name, the login phone and the teacher type.
        assertEquals("王老师", text(main, R.id.text_fragment_my_user_name));
        assertEquals(PHONE, text(main, R.id.text_fragment_my_user_phone));
        assertEquals("老师", text(main, R.id.text_fragment_my_user_type));

        main.findViewById(R.id.text_fragment_my_user_edit).performClick();
        UserUpdateActivity update = next(UserUpdateActivity.class);
        assertEquals("王老师", ((EditText) update.findViewById(R.id.edit_user_update_name)).getText().toString());
        ((EditText) update.findViewById(R.id.edit_user_update_name)).setText("王小明");
        // The title bar's right text saves the name. Waiting until the screen finishes makes sure
        // the server call is done before the store is checked.
        update.findViewById(R.id.text_base_title_right).performClick();
        waitFor(update::isFinishing);
        assertEquals("王小明", Store.str(me(), "name"));
        // The new name must also reach the locally held user info, not only the server.
        assertEquals("王小明", UserInfoHelper.getUserInfo().getName());

        // a photo in the device's albums
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/head.png");
        // mkdirs creates DCIM/Camera under the emulated external storage. ImageIO then writes a
        // real 60x40 PNG, so the file exists when the pickers and the upload read it.
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        Photos.path = photo.getAbsolutePath();
        // Registers Photos under the MediaStore authority, so the app's image queries are answered
        // by it.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);

        main.findViewById(R.id.img_fragment_my_user_head).performClick();
        clickInDialog(R.id.text_cicle_dialog_picture);
        // Each request intent is kept before its screen is opened, because receiveResult needs it
        // to route the result back.
        Intent albumRequest = request();
        MyAlbumSelectActivity album = next(MyAlbumSelectActivity.class);
        GridView albums = album.findViewById(R.id.grid_view_album_select);
        // The album grid fills asynchronously. It shows one album, because every row that Photos
        // returns has the bucket "Camera".
        waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 1);
        albums.performItemClick(null, 0, 0);
        Intent photoRequest = request();
        MyPhotoSelectActivity photos = next(MyPhotoSelectActivity.class);
        GridView images = photos.findViewById(R.id.grid_view_album_select);
        waitFor(() -> images.getAdapter() != null && images.getAdapter().getCount() == 1);
        images.performItemClick(null, 0, 0);
        photos.findViewById(R.id.text_base_title_right).performClick();
        // Results are passed on by hand in the order the real screens finish: first the photo
        // screen to the album screen, then the album screen to main.
        shadowOf(album).receiveResult(photoRequest, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        shadowOf(main).receiveResult(albumRequest, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        // the system's crop screen hands back the square picture
        Intent crop = request();
        // After the pick, main asks the system crop action for a square picture.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent is taken off the queue because no crop screen runs. The test answers it
        // itself with a 30x30 bitmap in the "data" extra.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, cropped);
        // The upload and the profile update are asynchronous, so the test waits until the store's
        // logo differs from the snapshot.
        waitFor(() -> !Store.str(me(), "logo").equals(logo));
        String head = Store.str(me(), "logo");
        // The new logo is a server path under /Uploads/, and the local user info's logo must end
        // with that same path.
        assertTrue(head, head.startsWith("/Uploads/"));
        waitFor(() -> UserInfoHelper.getUserInfo().getLogo().endsWith(head));

        main.findViewById(R.id.text_fragment_my_app_exit).performClick();
        next(LoginActivity.class);
        // After logging out, the server record has no sign property, the login screen is opened
        // and main is finishing.
        assertFalse(me().has("sign"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aCancelledOrVanishedPhotoChangesNoHead() {
        MainActivity main = openMyTab();
        main.findViewById(R.id.img_fragment_my_user_head).performClick();
        // Later head clicks reuse this dialog reference, so the test relies on the same dialog
        // instance being shown each time.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.text_cicle_dialog_cancle).performClick();
        // Cancel only shows the toast and starts no screen.
        assertEquals("取消", latestToast());

        main.findViewById(R.id.img_fragment_my_user_head).performClick();
        dialog.findViewById(R.id.text_cicle_dialog_picture).performClick();
        Intent albumRequest = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyAlbumSelectActivity.class.getName(), albumRequest.getComponent().getClassName());
        // A cancelled album result with null data must leave the head as it was.
        shadowOf(main).receiveResult(albumRequest, Activity.RESULT_CANCELED, null);
        main.findViewById(R.id.img_fragment_my_user_head).performClick();
        dialog.findViewById(R.id.text_cicle_dialog_picture).performClick();
        albumRequest = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArrayList<MyImage> gone = new ArrayList<>();
        // A result naming a file that does not exist on storage: the app shows the "no file to
        // upload" toast, starts no crop screen, and the store keeps the snapshot's logo.
        gone.add(new MyImage(9, "gone.png", new File(Environment.getExternalStorageDirectory(), "gone.png").getPath(), true));
        shadowOf(main).receiveResult(albumRequest, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", gone));
        waitFor(() -> "没有可上传的文件".equals(latestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(logo, Store.str(me(), "logo"));
    }

    @Test
    public void theUploadCallSendsItsFilesAsParts() throws IOException {
        // Three bytes in the cache directory are enough content for the multipart body.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "part.png");
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
        // Calls the upload API with an empty first argument, a "type" part set to
        // AppConfig.FILEIMG and the file as a "linked[]" part. toBlocking().first() waits for the
        // single reply.
        TestUpload reply = ApiFactory.createApiService().uploadFile("",
                MultipartBody.Part.createFormData("type", AppConfig.FILEIMG),
                MultipartBody.Part.createFormData("linked[]", file.getName(), RequestBody.create(null, file)))
                .toBlocking().first();
        // The stub server reports success with ApiConfig.CODE in the errormsg field and returns
        // one data entry for the one file part.
        assertEquals(ApiConfig.CODE, reply.getErrormsg());
        assertEquals(1, reply.getData().size());
    }
}
