/*
 * Tests approving and refusing one seeded leave note (id 81) from the work tab's list and detail
 * screens, then its history entry and its date texts. Each test finds the note's row by binding
 * the list rows itself and waits for the server store to change. The fields the tests change are
 * copied at construction and written back after each test, so every test starts from the same
 * pending note.
 */
package com.dordetra.newteacherproject;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dordetra.newteacherproject.ui.activity.vacate.VacateActivity;
import com.dordetra.newteacherproject.ui.activity.vacate.VacateDetailActivity;
import com.dordetra.newteacherproject.ui.activity.vacate.VacateHisActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** Student leave notes from the work tab: pending, approve / refuse, history, dates as text. */
public class VacateTest extends AppTestCase {

    private static final String STUDENT = "陈小明";
    /**
     * A deep copy, so later changes to the stored record don't reach this snapshot; JUnit makes a
     * new instance per test, so the copy is taken before each test.
     */
    private final JsonObject seeded = server.store().find("leaves", "id", "81").deepCopy();

    @After
    public void restore() {
        JsonObject leave = server.store().find("leaves", "id", "81");
        for (String field : new String[]{"statusid", "audit_opinion"}) {
            leave.add(field, seeded.get(field));
        }
        // Only these three fields are reset; any other change a test makes to the note stays in
        // the store.
        leave.remove("teacherid");
    }

    /** A freshly bound row of the leave list whose name shows student, or null. */
    static View row(RecyclerView list, String student) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets its own view type and a new holder, so rows are read without the
            // list laying them out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView name = holder.itemView.findViewById(R.id.text_item_vacate_title);
            // Rows without a title view are skipped, and the first row whose title equals the name
            // is returned.
            if (name != null && student.equals(name.getText().toString())) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static VacateActivity openLeaveNotes() {
        openWorkEntry(7);
        return next(VacateActivity.class);
    }

    @Test
    public void approvingANoteFromTheListShowsItAgreedInHistory() {
        VacateActivity vacate = openLeaveNotes();
        RecyclerView list = vacate.findViewById(R.id.recyclerView);
        // The list loads from the server after the screen opens, so the test waits for the row.
        waitFor(() -> row(list, STUDENT) != null);
        TextView agree = row(list, STUDENT).findViewById(R.id.text_item_vacate_agree);
        assertEquals(vacate.getString(R.string.agree), agree.getText().toString());
        agree.performClick();
        // statusid 1 marks the note agreed in the store; the request is asynchronous, hence the
        // wait.
        waitFor(() -> "1".equals(Store.str(server.store().find("leaves", "id", "81"), "statusid")));
        assertEquals("同意请假", Store.str(server.store().find("leaves", "id", "81"), "audit_opinion"));
        // An agreed note leaves the pending list.
        waitFor(() -> row(list, STUDENT) == null);

        vacate.findViewById(R.id.text_base_title_right).performClick();
        VacateHisActivity his = next(VacateHisActivity.class);
        RecyclerView done = his.findViewById(R.id.recyclerView_vacate_his);
        waitFor(() -> row(done, STUDENT) != null);
        row(done, STUDENT).findViewById(R.id.text_item_vacate_title).performClick();
        VacateDetailActivity detail = next(VacateDetailActivity.class);
        assertEquals("已同意", ((TextView) detail.findViewById(R.id.text_vacate_detail_status)).getText().toString());
        JsonObject leave = server.store().find("leaves", "id", "81");
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // starttime and lasttime are stored in seconds; multiplying by 1000 gives Date's
        // milliseconds, and the detail screen shows them to the minute in the default time zone.
        assertEquals(minute.format(new Date(Long.parseLong(Store.str(leave, "starttime")) * 1000L)),
                ((TextView) detail.findViewById(R.id.text_vacate_detail_time_start)).getText().toString());
        assertEquals(minute.format(new Date(Long.parseLong(Store.str(leave, "lasttime")) * 1000L)),
                ((TextView) detail.findViewById(R.id.text_vacate_detail_time_end)).getText().toString());
    }

    @Test
    public void refusingFromTheDetailAndFromTheListRow() {
        VacateActivity vacate = openLeaveNotes();
        RecyclerView list = vacate.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, STUDENT) != null);
        row(list, STUDENT).findViewById(R.id.text_item_vacate_title).performClick();
        VacateDetailActivity detail = next(VacateDetailActivity.class);
        detail.findViewById(R.id.text_vacate_detail_status_un).performClick();
        waitFor(detail::isFinishing);
        JsonObject leave = server.store().find("leaves", "id", "81");
        assertEquals("2", Store.str(leave, "statusid"));
        assertEquals("请假不通过", Store.str(leave, "audit_opinion"));

        // Puts the note back to pending in the store, so the second refusal, from the row, sets
        // statusid to 2 again and the wait below can see it happen.
        restore();
        TextView refuse = row(list, STUDENT).findViewById(R.id.text_item_vacate_un_agree);
        assertEquals(vacate.getString(R.string.refuse), refuse.getText().toString());
        refuse.performClick();
        waitFor(() -> "2".equals(Store.str(server.store().find("leaves", "id", "81"), "statusid")));
    }

    /** A leave note's detail, recreated after the process was killed, shows the note. */
    @Test
    public void detailSurvivesRecreation() throws Exception {
        VacateActivity vacate = openLeaveNotes();
        RecyclerView list = vacate.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, STUDENT) != null);
        row(list, STUDENT).findViewById(R.id.text_item_vacate_title).performClick();
        // As in the other recreation tests, the two names are the detail screen's static note and
        // previous-screen fields, gone after process death; the name and reason must still show.
        VacateDetailActivity detail = recreated(VacateDetailActivity.class, "vacateBean", "lastActivity").get();
        assertEquals(STUDENT, ((TextView) detail.findViewById(R.id.text_vacate_detail_name)).getText().toString());
        assertEquals("感冒发烧，请假一天", ((TextView) detail.findViewById(R.id.text_vacate_detail_reason)).getText().toString());
    }
}
