/*
 * Tests the approval screens reached from the work tab against the stub server's oa table: the
 * pending list, the detail with approve and refuse, the decided history and its search, paging
 * through XListView footers, and recreation after process death. Tests change oa row 71 and add
 * rows of their own. Two @After methods put row 71's status and next checker back from a deep copy
 * and mark the added rows refused with no checker. loadAll pages a list by tapping its footer
 * until loadsMore reports the footer hidden.
 */
package com.dordetra.newteacherproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.jsondata.responce.NeedMyExamine;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.needexamine.ExamineActivity;
import com.dordetra.newteacherproject.ui.activity.needexamine.ExamineDetailActivity;
import com.dordetra.newteacherproject.ui.activity.needexamine.ExamineHisActivity;
import com.dordetra.newteacherproject.ui.activity.needexamine.ExamineHisSearchActivity;
import com.dordetra.newteacherproject.ui.view.XListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Approvals from the work tab: pending list, detail, approve / refuse, history. */
public class ExamineTest extends AppTestCase {

    /**
     * Title of request 71, used to find its row in each list.
     */
    private static final String TITLE = "李老师:教具报销";
    /**
     * The fields of row 71 that approving or refusing changes and that restore puts back.
     */
    private static final String[] FIELDS = {"status", "nextcheakerteacherid"};
    /**
     * JUnit builds a new instance for each test, so this copy holds row 71 as it was before the
     * test. deepCopy keeps later edits to the live row out of it.
     */
    private final JsonObject seeded = server.store().find("oa", "id", "71").deepCopy();

    @After
    public void restore() {
        JsonObject oa = server.store().find("oa", "id", "71");
        for (String field : FIELDS) {
            oa.add(field, seeded.get(field));
        }
        oa.remove("log");
    }

    @Test
    public void approvingFromTheDetailPassesTheRequestOnAndShowsInHistory() {
        MainActivity main = login(PHONE);
        // Tile 2 of the work grid opens the pending approvals.
        clickWork(main, R.id.grid_fragment_homewoek_top, 2);
        ExamineActivity pending = next(ExamineActivity.class);
        AdapterView<?> list = pending.findViewById(R.id.list_activity_oa_examine);
        // The row is found by title because other requests may be listed too, and the wait covers
        // the list's load.
        waitFor(() -> position(list, R.id.text_item_examine_title, TITLE) >= 0);
        int at = position(list, R.id.text_item_examine_title, TITLE);
        clickItem(list, at);
        ExamineDetailActivity detail = next(ExamineDetailActivity.class);
        assertEquals(TITLE, ((TextView) detail.findViewById(R.id.text_activity_examine_detail_title)).getText().toString());
        // Approving opens a dialog whose text is sent with the decision.
        detail.findViewById(R.id.image_activity_examine_detail_agree).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_examine_dialog_content)).setText("同意购买");
        dialog.findViewById(R.id.text_examine_dialog_sure).performClick();
        waitFor(detail::isFinishing);
        JsonObject oa = server.store().find("oa", "id", "71");
        // After approval the request keeps status 0 but moves on to checker 103, and the dialog
        // text becomes the first log entry.
        assertEquals("0", Store.str(oa, "status"));
        assertEquals("103", Store.str(oa, "nextcheakerteacherid"));
        assertEquals("同意购买", Store.str(oa.getAsJsonArray("log").get(0).getAsJsonObject(), "content"));

        // History is opened from the pending list's title button, then its search from the
        // history's icon. Both must find the decided request.
        pending.findViewById(R.id.text_base_title_right).performClick();
        ExamineHisActivity his = next(ExamineHisActivity.class);
        AdapterView<?> hisList = his.findViewById(R.id.list_activity_oa_examine_his);
        waitFor(() -> position(hisList, R.id.text_item_examine_title, TITLE) >= 0);
        his.findViewById(R.id.img_base_title_right).performClick();
        ExamineHisSearchActivity search = next(ExamineHisSearchActivity.class);
        ((EditText) search.findViewById(R.id.edit_title_notice_search)).setText("教具");
        AdapterView<?> found = search.findViewById(R.id.list_activity_notice_search);
        waitFor(() -> position(found, R.id.text_item_examine_title, TITLE) >= 0);
    }

    @Test
    public void refusingFromThePendingRowEndsTheRequestAndAnEmptySearchSaysSo() {
        MainActivity main = login(PHONE);
        clickWork(main, R.id.grid_fragment_homewoek_top, 2);
        ExamineActivity pending = next(ExamineActivity.class);
        AdapterView<?> list = pending.findViewById(R.id.list_activity_oa_examine);
        waitFor(() -> position(list, R.id.text_item_examine_title, TITLE) >= 0);
        // The refuse button on the row itself opens the dialog, whose confirm button reads as
        // refuse. It is confirmed without typing any text.
        row(list, position(list, R.id.text_item_examine_title, TITLE)).findViewById(R.id.text_item_examine_refuse).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView sure = dialog.findViewById(R.id.text_examine_dialog_sure);
        assertEquals("拒绝", sure.getText().toString());
        sure.performClick();
        // Refusing sets status 2 and logs do 2, and the row then leaves the pending list.
        waitFor(() -> "2".equals(Store.str(server.store().find("oa", "id", "71"), "status")));
        assertEquals("2", Store.str(server.store().find("oa", "id", "71").getAsJsonArray("log").get(0).getAsJsonObject(), "do"));
        waitFor(() -> position(list, R.id.text_item_examine_title, TITLE) < 0);

        pending.findViewById(R.id.text_base_title_right).performClick();
        next(ExamineHisActivity.class).findViewById(R.id.img_base_title_right).performClick();
        ExamineHisSearchActivity search = next(ExamineHisSearchActivity.class);
        ((EditText) search.findViewById(R.id.edit_title_notice_search)).setText("没有这样的申请");
        // A query with no match is answered with a toast.
        waitFor(() -> "没有相关内容".equals(latestToast()));
    }

    /**
     * Rows added by addRequests, kept so retireAdded can mark them refused with no next checker
     * after each test.
     */
    private final List<JsonObject> added = new ArrayList<>();

    @After
    public void retireAdded() {
        for (JsonObject oa : added) {
            oa.addProperty("status", "2");
            oa.addProperty("nextcheakerteacherid", "");
            oa.remove("log");
        }
    }

    /**
     * Adds 11 requests of 李老师: waiting for 王老师 (the first with a voice), or decided by him.
     */
    private void addRequests(boolean pending) {
        // Eleven rows are one more than the ten-row page the tests wait for, so there is always a
        // further page to load.
        for (int i = 0; i < 11; i++) {
            JsonObject oa = new JsonObject();
            oa.addProperty("id", server.store().newId());
            oa.addProperty("type", "1");
            oa.addProperty("teacherid", "102");
            oa.addProperty("title", "李老师:报销" + i);
            oa.addProperty("content", "");
            oa.addProperty("money", "1");
            oa.addProperty("pic_str", "");
            // Only row 0 has a voice path, which the detail test plays.
            oa.addProperty("sound", i == 0 ? "/Uploads/welcome/welcome.png" : "");
            oa.addProperty("start_time", "");
            oa.addProperty("end_time", "");
            oa.addProperty("allcheakerteacherid", "101");
            // Pending rows wait for teacher 101 with status 0. Decided rows have no next checker,
            // status 1 and one agreeing log entry from teacher 101.
            oa.addProperty("nextcheakerteacherid", pending ? "101" : "");
            oa.addProperty("status", pending ? "0" : "1");
            oa.addProperty("oaprocesslineid", "");
            // regdate drops by one with each i, from now + 10 down to now + 0, which gives the
            // rows a fixed order by date.
            oa.addProperty("regdate", String.valueOf(Store.now() + 10 - i));
            JsonArray log = new JsonArray();
            if (!pending) {
                JsonObject note = new JsonObject();
                note.addProperty("teacherid", "101");
                note.addProperty("do", "1");
                note.addProperty("content", "同意");
                note.addProperty("regdate", String.valueOf(Store.now()));
                log.add(note);
            }
            oa.add("log", log);
            server.store().add("oa", oa);
            added.add(oa);
        }
    }

    /**
     * Keeps only request rows, so the footer and any other adapter item stay out of counts.
     */
    private static List<String> titles(AdapterView<?> list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof NeedMyExamine.DataBean.ListBean) {
                titles.add(((NeedMyExamine.DataBean.ListBean) adapter.getItem(i)).getTitle());
            }
        }
        return titles;
    }

    static boolean loadsMore(XListView list) {
        // True while the footer content is visible, which the tests take to mean that more pages
        // can be loaded.
        return list.findViewById(R.id.view_xlistview_footer_content).getVisibility() == View.VISIBLE;
    }

    /** The list's footer, which loads the next page when tapped. */
    static View footer(XListView list) {
        ListAdapter adapter = list.getAdapter();
        // The footer is the adapter's last position. A fresh view is built for it so the test can
        // click it directly.
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    /** Taps the list's footer, one page at a time, until loading more is switched off. */
    static void loadAll(XListView list) {
        while (loadsMore(list)) {
            // The row count before the tap lets the wait end either on new rows or on the footer
            // hiding, so the loop can never wait forever on a last page.
            int rows = list.getAdapter().getCount();
            footer(list).performClick();
            waitFor(() -> !loadsMore(list) || list.getAdapter().getCount() > rows);
        }
    }

    /**
     * Back from a detail the pending list reloads page 1 in place of its rows, and a
     * refresh after the last page loads more again; the detail, recreated after the process was
     * killed, shows its request and plays the voice again after a pause.
     */
    @Test
    public void pendingListReturnsToPageOneAndItsDetailSurvivesRecreationAndPauses() throws Exception {
        addRequests(true);
        MainActivity main = login(PHONE);
        clickWork(main, R.id.grid_fragment_homewoek_top, 2);
        // The pending screen is built in a controller from the intent the work tab started, so the
        // test can pause and resume it around the detail.
        ActivityController<ExamineActivity> pending =
                Robolectric.buildActivity(ExamineActivity.class, started(ExamineActivity.class)).setup();
        XListView list = pending.get().findViewById(R.id.list_activity_oa_examine);
        // The first page shows ten rows, and the footer tap adds the next page.
        waitFor(() -> titles(list).size() == 10);
        footer(list).performClick();
        waitFor(() -> titles(list).size() > 10);
        int shown = titles(list).size();

        // The row with the voice is opened. The detail is recreated with the myBean and
        // lastContext extras, as after process death.
        clickItem(list, position(list, R.id.text_item_examine_title, "李老师:报销0"));
        ActivityController<ExamineDetailActivity> detail =
                recreated(ExamineDetailActivity.class, "myBean", "lastContext");
        // The list is paused as if the detail covered it, and it is resumed below when the detail
        // leaves.
        pending.pause();
        assertEquals("李老师:报销0", ((TextView) detail.get().findViewById(R.id.text_activity_examine_detail_title)).getText().toString());
        // The clip is expected under AppConfig.VOICE, named after the last segment of the server
        // path.
        File voice = new File(AppConfig.VOICE + "/welcome.png");
        // Another test may have left the same clip behind.
        voice.delete();
        // Registers a 3000 ms clip for that path so Robolectric's shadow player can prepare and
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        View lever = detail.get().findViewById(R.id.image_recoder_examine_detail_lever);
        // Tapping the lever stores the clip in that file. Pausing the detail must delete it, and a
        // tap after resume fetches it again.
        lever.performClick();
        waitFor(voice::exists);
        detail.pause();
        assertFalse(voice.exists());
        detail.resume();
        lever.performClick();
        waitFor(voice::exists);

        detail.pause();
        pending.resume();
        // On resume the list reloads page one in place of the rows it showed. It settles at ten
        // distinct titles, with no duplicates carried over from the earlier pages.
        waitFor(() -> titles(list).size() != shown);
        assertEquals(10, titles(list).size());
        assertEquals(10, new HashSet<>(titles(list)).size());
        loadAll(list);
        // Once every page is loaded the footer is hidden. onRefresh must bring back page one and
        // make the footer visible again.
        pending.get().onRefresh();
        waitFor(() -> titles(list).size() == 10);
        assertTrue(loadsMore(list));
    }

    /**
     * The decided list, recreated after the process was killed, loads; a refresh empties
     * it, so a row still on screen is no longer opened, and after the last page loads more again.
     */
    @Test
    public void decidedListSurvivesRecreationAndRefreshLoadsMoreAgain() throws Exception {
        addRequests(false);
        MainActivity main = login(PHONE);
        clickWork(main, R.id.grid_fragment_homewoek_top, 2);
        next(ExamineActivity.class).findViewById(R.id.text_base_title_right).performClick();
        // The decided list is recreated with the userInfo extra and must load its first ten rows.
        ExamineHisActivity his = recreated(ExamineHisActivity.class, "userInfo").get();
        XListView list = his.findViewById(R.id.list_activity_oa_examine_his);
        waitFor(() -> titles(list).size() == 10);
        loadAll(list);
        waitFor(() -> list.getChildCount() > 2);
        // Child 1 is taken as a row that is still on screen when the refresh starts.
        View first = list.getChildAt(1);
        his.onRefresh();
        // the first row, still on screen, is tapped before the reply comes
        long t = SystemClock.uptimeMillis();
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        // A down and an up event 50 ms apart at the row's centre are sent straight to the list, a
        // tap that arrives while the refresh reply is pending. The list must still end at ten rows
        // with more to load.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> titles(list).size() == 10);
        assertTrue(loadsMore(list));
    }
}
