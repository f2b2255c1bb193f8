package com.dordetra.newteacherproject;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.needexamine.ExamineActivity;
import com.dordetra.newteacherproject.ui.activity.needexamine.ExamineDetailActivity;
import com.dordetra.newteacherproject.ui.activity.needexamine.ExamineHisActivity;
import com.dordetra.newteacherproject.ui.activity.needexamine.ExamineHisSearchActivity;
import com.dordetra.newteacherproject.ui.fragment.OAWorkFragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** J19: approvals from the work tab: pending list, detail, approve / refuse, history. */
public class ExamineTest extends AppTestCase {

    /** Opens the work tab and taps the item at position of one of its grids. */
    public static void clickWork(MainActivity main, int gridId, int position) {
        main.findViewById(R.id.home_radio_button_bottom_discovery).performClick();
        waitFor(() -> true);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OAWorkFragment) {
                AdapterView<?> grid = fragment.getView().findViewById(gridId);
                grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
            }
        }
    }

    /** The list position (headers counted) of the row whose text view textId shows text, or -1. */
    public static int position(AdapterView<?> list, int textId, String text) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, list);
            TextView shown = view == null ? null : view.findViewById(textId);
            if (shown != null && text.equals(shown.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** A freshly bound view of the row at position. */
    public static View row(AdapterView<?> list, int position) {
        return ((ListAdapter) list.getAdapter()).getView(position, null, list);
    }

    private static final String TITLE = "李老师:教具报销";
    private static final String[] FIELDS = {"status", "nextcheakerteacherid"};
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
        clickWork(main, R.id.grid_fragment_homewoek_top, 2);
        ExamineActivity pending = next(ExamineActivity.class);
        AdapterView<?> list = pending.findViewById(R.id.list_activity_oa_examine);
        waitFor(() -> position(list, R.id.text_item_examine_title, TITLE) >= 0);
        int at = position(list, R.id.text_item_examine_title, TITLE);
        list.performItemClick(row(list, at), at, at);
        ExamineDetailActivity detail = next(ExamineDetailActivity.class);
        assertEquals(TITLE, ((TextView) detail.findViewById(R.id.text_activity_examine_detail_title)).getText().toString());
        detail.findViewById(R.id.image_activity_examine_detail_agree).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_examine_dialog_content)).setText("同意购买");
        dialog.findViewById(R.id.text_examine_dialog_sure).performClick();
        waitFor(detail::isFinishing);
        JsonObject oa = server.store().find("oa", "id", "71");
        assertEquals("0", Store.str(oa, "status"));
        assertEquals("103", Store.str(oa, "nextcheakerteacherid"));
        assertEquals("同意购买", Store.str(oa.getAsJsonArray("log").get(0).getAsJsonObject(), "content"));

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
        row(list, position(list, R.id.text_item_examine_title, TITLE)).findViewById(R.id.text_item_examine_refuse).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView sure = dialog.findViewById(R.id.text_examine_dialog_sure);
        assertEquals("拒绝", sure.getText().toString());
        sure.performClick();
        waitFor(() -> "2".equals(Store.str(server.store().find("oa", "id", "71"), "status")));
        assertEquals("2", Store.str(server.store().find("oa", "id", "71").getAsJsonArray("log").get(0).getAsJsonObject(), "do"));
        waitFor(() -> position(list, R.id.text_item_examine_title, TITLE) < 0);

        pending.findViewById(R.id.text_base_title_right).performClick();
        next(ExamineHisActivity.class).findViewById(R.id.img_base_title_right).performClick();
        ExamineHisSearchActivity search = next(ExamineHisSearchActivity.class);
        ((EditText) search.findViewById(R.id.edit_title_notice_search)).setText("没有这样的申请");
        waitFor(() -> "没有相关内容".equals(latestToast()));
    }
}
