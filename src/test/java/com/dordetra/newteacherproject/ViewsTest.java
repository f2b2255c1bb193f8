/*
 * Exercises the custom pull-to-refresh list and the image compressor in a bare activity, outside
 * any app screen. The list test drives XListView with synthetic touch drags and footer taps,
 * counts listener calls in two fields and reads the list's refresh and load-more states. The
 * compress test writes real PNG files, runs the compressor with a listener and waits on a flag
 * that either callback sets.
 */
package com.dordetra.newteacherproject;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dordetra.newteacherproject.takephoto.compress.CompressConfig;
import com.dordetra.newteacherproject.takephoto.compress.CompressImageImpl;
import com.dordetra.newteacherproject.takephoto.compress.CompressImageLister;
import com.dordetra.newteacherproject.takephoto.modle.TImage;
import com.dordetra.newteacherproject.ui.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** XListView's refresh and load-more states, CompressImageImpl's size rule. */
public class ViewsTest extends AppTestCase {

    /**
     * Counts of onRefresh and onLoadMore calls; JUnit builds a new instance per test, so both
     * start at 0.
     */
    private int refreshes;
    private int loads;

    @Test
    public void xListViewRefreshAndLoadMoreAsTheListScreensDriveThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity);
        // the list screens' order: load-more on, listener, adapter
        list.setPullLoadEnable(true);
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // the header is row 0, so the screens read their items at position - 1
        assertEquals("a", list.getAdapter().getItem(1));

        // pulling the header down past its height and letting go refreshes, once
        drag(list, 300);
        assertEquals(1, refreshes);
        assertTrue(list.isRefreshing());
        assertEquals(activity.getString(R.string.view_xlistview_header_hint_loading),
                ((TextView) list.findViewById(R.id.view_xlistview_header_hint)).getText().toString());
        // A second pull while a refresh is still running must not call onRefresh again.
        drag(list, 300);
        assertEquals(1, refreshes);
        list.stopRefresh();
        assertFalse(list.isRefreshing());
        // After stopRefresh the header slides back; idling and computeScroll let that animation
        // finish before the footer is pulled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.computeScroll();

        // pulling the footer up, or tapping it, loads one page at a time
        drag(list, -200);
        assertEquals(1, loads);
        assertTrue(list.isLoadingMore());
        // A tap while a load is running is ignored; only after stopLoadMore does the next tap load
        // again.
        footer(list).performClick();
        assertEquals(1, loads);
        list.stopLoadMore();
        footer(list).performClick();
        assertEquals(2, loads);
        list.stopLoadMore();

        // a short last page switches loading off: the footer hides and no longer loads
        list.setPullLoadEnable(false);
        footer(list).performClick();
        drag(list, -200);
        assertEquals(2, loads);
        assertFalse(list.isLoadingMore());
        // The footer's content view is hidden, not removed, so it can still be found by id.
        assertEquals(View.GONE, list.findViewById(R.id.view_xlistview_footer_content).getVisibility());
    }

    @Test
    public void compressKeepsSmallImagesAndShrinksLargeOnes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = activity.getExternalFilesDir(null);
        File small = picture(new File(dir, "small.png"), 200, 100);
        File large = picture(new File(dir, "large.png"), 2400, 1600);
        // The large picture must start above maxSize, or the compressor could keep it as it does
        // the small one.
        assertTrue(large.length() > CompressConfig.maxSize);

        ArrayList<TImage> images = new ArrayList<>();
        images.add(TImage.of(small.getPath(), TImage.FromType.CAMERA));
        images.add(TImage.of(large.getPath(), TImage.FromType.OTHER));
        Result result = compress(activity, images);
        assertTrue(result.success);
        // The small file is kept as it is: its compress path is its own path.
        assertEquals(small.getPath(), images.get(0).getCompressPath());
        File out = new File(images.get(1).getCompressPath());
        assertNotEquals(large.getPath(), out.getPath());
        // The original isn't replaced; the compressed copy is a separate file.
        assertTrue(large.exists());
        assertTrue(out.length() <= CompressConfig.maxSize);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getPath(), bounds);
        // The longer side is scaled to exactly maxPixel; for 2400 × 1600 that side is the width.
        assertEquals(CompressConfig.maxPixel, Math.max(bounds.outWidth, bounds.outHeight));

        // a missing file fails the batch, which the screens still get with its message
        ArrayList<TImage> missing = new ArrayList<>();
        missing.add(TImage.of(new File(dir, "gone.jpg").getPath(), TImage.FromType.CAMERA));
        result = compress(activity, missing);
        assertFalse(result.success);
        // The failure leaves the image marked as not compressed, and the message names the missing
        // file.
        assertFalse(missing.get(0).isCompressed());
        assertTrue(result.message.contains("gone.jpg"));
    }

    /** One finger drag on the list: down, a move by dy pixels, up. */
    private static void drag(XListView list, int dy) {
        long t = SystemClock.uptimeMillis();
        // All four events share the down time t; y starts at 400 and moves by dy with a half-way
        // step, so dy 300 gives 400, 550, 700.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 400 + dy / 2, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 400 + dy, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 400 + dy, 0));
        // the header or footer slides back before the next drag
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.computeScroll();
    }

    private static View footer(XListView list) {
        ListAdapter adapter = list.getAdapter();
        // The last position of the list's adapter is taken as the footer.
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    /** A noisy picture, so that it does not shrink by itself. */
    private static File picture(File file, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // A fixed seed makes the noise, and so the file sizes, the same on every run.
        Random random = new Random(1);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Red rises with x and green with y, each from 0 to 254 across the picture (x 1200
                // of 2400 gives 127); blue is random from 0 to 63, which keeps PNG from shrinking
                // the file much.
                image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8 | random.nextInt(64));
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * success stays false unless onCompressSuccess ran; message is set only on failure.
     */
    private static class Result {
        boolean success;
        String message;
    }

    private static Result compress(Activity activity, ArrayList<TImage> images) {
        final Result result = new Result();
        // A one-element array lets the anonymous listener set the flag.
        final boolean[] done = {false};
        CompressImageImpl.of(activity, images, new CompressImageLister.CompressResultListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> list) {
                result.success = true;
                done[0] = true;
            }

            @Override
            public void onCompressFailed(ArrayList<TImage> list, String msg) {
                result.message = msg;
                done[0] = true;
            }
        }).compress();
        // The compressor reports to its listener later, so the result is read only after one of
        // the two callbacks has run.
        waitFor(() -> done[0]);
        return result;
    }
}
