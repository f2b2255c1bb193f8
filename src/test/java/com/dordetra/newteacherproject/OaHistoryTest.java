/*
 * Covers the OA requests the teacher submitted, opened from the title-bar button of the work tab.
 * The list finds a seeded claim, and its detail shows the title, content and money and plays a
 * voice after downloading it. The search screen filters by words, and paging resumes after a
 * refresh. addClaim runs before every test and makes the claim the newest by giving it a regdate
 * one second after Store.now(). claim adds copies whose regdate is two seconds later. position
 * matches list items by the title of their OAHistory bean, not by views.
 */
package com.dordetra.newteacherproject;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.jsondata.responce.OAHistory;
import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.history.OAHisDetailActivity;
import com.dordetra.newteacherproject.ui.activity.history.OAHistoryActivity;
import com.dordetra.newteacherproject.ui.activity.history.OAHistorySearchActivity;
import com.dordetra.newteacherproject.ui.view.XListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import stubserver.Store;

import static com.dordetra.newteacherproject.ExamineTest.loadAll;
import static com.dordetra.newteacherproject.ExamineTest.loadsMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My OA requests from the work tab's "我提交的", their detail with the voice, and search. */
public class OaHistoryTest extends AppTestCase {

    private static final String TITLE = "王老师:历史班费报销";

    /** A claim of 王老师 with a voice file the server serves, newest of all. */
    @Before
    public void addClaim() {
        // The claim is stored once and reused by later tests. Only its regdate moves forward each
        // time.
        JsonObject oa = server.store().find("oa", "title", TITLE);
        if (oa == null) {
            oa = new JsonObject();
            oa.addProperty("id", server.store().newId());
            oa.addProperty("type", "1");
            oa.addProperty("teacherid", "101");
            oa.addProperty("title", TITLE);
            oa.addProperty("content", "班费购买彩笔");
            oa.addProperty("money", "88");
            oa.addProperty("pic_str", "");
            oa.addProperty("sound", "/Uploads/welcome/welcome.png");
            oa.addProperty("start_time", "");
            oa.addProperty("end_time", "");
            // The claim waits on checker 103 of the checkers 102 and 103, with status "1" and an
            // empty log.
            oa.addProperty("allcheakerteacherid", "102,103");
            oa.addProperty("nextcheakerteacherid", "103");
            oa.addProperty("status", "1");
            oa.addProperty("oaprocesslineid", "");
            oa.add("log", new JsonArray());
            server.store().add("oa", oa);
        }
        // Setting regdate on every run keeps the claim first, even after other tests have added
        // newer rows.
        oa.addProperty("regdate", String.valueOf(Store.now() + 1));
    }

    /**
     * Skips items that are not list beans, and returns -1 when the adapter is null or no title
     * matches.
     */
    private static int position(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof OAHistory.DataBean.ListBean
                    && title.equals(((OAHistory.DataBean.ListBean) item).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    private static OAHistoryActivity openHistory() {
        MainActivity main = login(PHONE);
        // The title bar's right text on the work tab opens the history list.
        openWorkTab(main, R.id.text_base_title_right).performClick();
        return next(OAHistoryActivity.class);
    }

    @Test
    public void myClaimShowsItsDetailVoiceAndIsFound() {
        OAHistoryActivity history = openHistory();
        ListView list = history.findViewById(R.id.list_activity_oa_history);
        waitFor(() -> position(list, TITLE) >= 0);
        clickItem(list, position(list, TITLE));

        OAHisDetailActivity detail = next(OAHisDetailActivity.class);
        assertEquals(TITLE, ((TextView) detail.findViewById(R.id.text_oahis_detail_title)).getText().toString());
        assertEquals("班费购买彩笔", ((TextView) detail.findViewById(R.id.text_oahis_detail_content)).getText().toString());
        // The time view of the detail shows the money, "88".
        assertEquals("88", ((TextView) detail.findViewById(R.id.text_oahis_detail_time)).getText().toString());
        // The voice is downloaded under AppConfig.VOICE with the served file's name. Registering
        // 3000 ms for that local path makes the player show 3" once it is clicked.
        String local = AppConfig.VOICE + "/welcome.png";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(3000, 0));
        detail.findViewById(R.id.image_recoder_oahis_detail_lever).performClick();
        TextView seconds = detail.findViewById(R.id.image_recoder_oahis_detail_time);
        waitFor(() -> "3\"".equals(seconds.getText().toString()));
        // The download must have written a non-empty file.
        assertTrue(new File(local).length() > 0);

        history.findViewById(R.id.img_base_title_right).performClick();
        OAHistorySearchActivity search = next(OAHistorySearchActivity.class);
        ((EditText) search.findViewById(R.id.edit_title_notice_search)).setText("历史班费");
        ListView found = search.findViewById(R.id.list_activity_notice_search);
        waitFor(() -> found.getAdapter().getCount() == 1);
        assertEquals(0, position(found, TITLE));
    }

    @Test
    public void searchWithoutMatchesShowsNothing() {
        OAHistoryActivity history = openHistory();
        history.findViewById(R.id.img_base_title_right).performClick();
        OAHistorySearchActivity search = next(OAHistorySearchActivity.class);
        EditText text = search.findViewById(R.id.edit_title_notice_search);
        ListView found = search.findViewById(R.id.list_activity_notice_search);
        text.setText("历史班费");
        waitFor(() -> found.getAdapter().getCount() == 1);
        text.setText("没有这种申请");
        waitFor(() -> "没有相关内容".equals(latestToast()));
        // A blank query empties the results at once, without waiting for the server.
        text.setText("  ");
        assertEquals(0, found.getAdapter().getCount());
    }

    /** A claim of 王老师 with the title, made once and then made the newest. */
    private static void claim(String title) {
        JsonObject oa = server.store().find("oa", "title", title);
        if (oa == null) {
            oa = server.store().find("oa", "title", TITLE).deepCopy();
            oa.addProperty("id", server.store().newId());
            oa.addProperty("title", title);
            server.store().add("oa", oa);
        }
        oa.addProperty("regdate", String.valueOf(Store.now() + 2));
    }

    /**
     * After the last page a refresh loads more again; the detail, recreated after the
     * process was killed, shows its claim.
     */
    @Test
    public void refreshAfterTheLastPageLoadsMoreAndTheDetailSurvivesRecreation() throws Exception {
        for (int i = 1; i <= 3; i++) {
            claim("王老师:历史报销" + i);
        }
        OAHistoryActivity history = openHistory();
        XListView list = history.findViewById(R.id.list_activity_oa_history);
        waitFor(() -> position(list, TITLE) >= 0);
        // ExamineTest's helper loads pages until the list reaches its end.
        loadAll(list);
        // A fourth claim is added after the last page. The refresh must show it, and loadsMore
        // must be true again.
        claim("王老师:历史报销4");
        history.onRefresh();
        waitFor(() -> position(list, "王老师:历史报销4") >= 0);
        assertTrue(loadsMore(list));

        clickItem(list, position(list, TITLE));
        // Rebuilds the detail as after process death. The title and money must still show.
        OAHisDetailActivity detail = recreated(OAHisDetailActivity.class, "bean").get();
        assertEquals(TITLE, ((TextView) detail.findViewById(R.id.text_oahis_detail_title)).getText().toString());
        assertEquals("88", ((TextView) detail.findViewById(R.id.text_oahis_detail_time)).getText().toString());
    }
}
