package com.dordetra.newteacherproject;

import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.activity.needexamine.ExamineActivity;
import com.dordetra.newteacherproject.ui.activity.needexamine.ExamineDetailActivity;
import com.dordetra.newteacherproject.ui.activity.needexamine.ExamineHisActivity;
import com.dordetra.newteacherproject.ui.activity.needexamine.ExamineHisSearchActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** J19: approvals from the work tab: pending list, detail, approve / refuse, history. */
public class ExamineTest extends AppTestCase {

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
        clickItem(list, at);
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
