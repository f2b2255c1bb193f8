/*
 * Opens the dorm manager from the work tab, picks a dorm and checks that its in and out tabs
 * together show exactly the students the stub server stores for dorm 41. Each tab title carries
 * its list's count. names reads dorm rows or student rows from an adapter and skips any other
 * item, and tabTitle reads a tab's custom view. A second test repeats the path through activities
 * recreated as after process death.
 */
package com.dordetra.newteacherproject;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordetra.newteacherproject.jsondata.responce.Dorm;
import com.dordetra.newteacherproject.jsondata.responce.DormStudent;
import com.dordetra.newteacherproject.ui.activity.dormitory.DormitoryMangerActivity;
import com.dordetra.newteacherproject.ui.activity.dormitory.DormitoryPersonActivity;
import com.dordetra.newteacherproject.ui.activity.dormitory.InDormitryFragment;
import com.dordetra.newteacherproject.ui.activity.dormitory.OutDormitryFragment;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;

/** The dorm list from the work tab, and who of a dorm is in and who is out. */
public class DormTest extends AppTestCase {

    @Test
    public void dormListShowsWhoIsInAndOut() {
        // Entry 6 of the work tab starts the dorm manager, which must list two dorms.
        openWorkEntry(6);
        DormitoryMangerActivity dorms = next(DormitoryMangerActivity.class);
        ListView list = dorms.findViewById(R.id.list_dorm);
        waitFor(() -> !names(list.getAdapter()).isEmpty());
        assertEquals("[男生宿舍 101, 女生宿舍 201]", names(list.getAdapter()).toString());

        // Row 1 is tapped, and its residents are compared below with the stored students of dorm
        // 41.
        clickItem(list, 1);
        DormitoryPersonActivity person = next(DormitoryPersonActivity.class);
        TabLayout tabs = person.findViewById(R.id.tablayout_activity_contact_title);
        // The out tab's title shows its prefix only once the data is set, so the test waits for it
        // before reading the fragments.
        waitFor(() -> tabTitle(tabs, 1).startsWith("宿舍外:"));
        List<String> in = null;
        List<String> out = null;
        // Both fragments are found by type among the activity's fragments. If one is missing, in
        // or out stays null and the asserts below fail.
        for (Fragment f : person.getSupportFragmentManager().getFragments()) {
            if (f instanceof InDormitryFragment) {
                in = shownStudents(f);
            } else if (f instanceof OutDormitryFragment) {
                out = shownStudents(f);
            }
        }
        // Each tab's number must equal the row count of its own fragment.
        assertEquals("宿舍内:" + in.size(), tabTitle(tabs, 0));
        assertEquals("宿舍外:" + out.size(), tabTitle(tabs, 1));
        Set<String> expected = new HashSet<>();
        for (JsonObject s : server.store().where("students", "dormid", "41")) {
            expected.add(s.get("name").getAsString());
        }
        Set<String> shown = new HashSet<>(in);
        shown.addAll(out);
        // Comparing as sets checks that in and out together cover every stored resident. The size
        // check then rules out a name shown twice, since a duplicate would make in plus out larger
        // than the set.
        assertEquals(expected, shown);
        assertEquals(expected.size(), in.size() + out.size());
    }

    private static List<String> shownStudents(Fragment f) {
        return names(((ListView) f.getView().findViewById(R.id.listview_dorm_persons)).getAdapter());
    }

    /**
     * Accepts dorm rows or resident rows, so one helper serves both kinds of list. Items of any
     * other type are skipped.
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Dorm.DataBean) {
                names.add(((Dorm.DataBean) item).getName());
            } else if (item instanceof DormStudent.DataBean) {
                names.add(((DormStudent.DataBean) item).getName());
            }
        }
        return names;
    }

    private static String tabTitle(TabLayout tabs, int i) {
        TabLayout.Tab tab = tabs.getTabAt(i);
        // A tab without a custom view yields an empty string, so the waits above keep polling
        // instead of throwing.
        return tab.getCustomView() == null ? ""
                : ((TextView) tab.getCustomView().findViewById(R.id.text_item_tab_contact)).getText().toString();
    }

    /**
     * The dorm list and a dorm's residents, each recreated after the process was killed,
     * load as before.
     */
    @Test
    public void dormScreensSurviveRecreation() throws Exception {
        openWorkEntry(6);
        // The dorm manager is recreated with the userInfo extra and must load the same two dorms.
        DormitoryMangerActivity dorms = recreated(DormitoryMangerActivity.class, "userInfo").get();
        ListView list = dorms.findViewById(R.id.list_dorm);
        waitFor(() -> !names(list.getAdapter()).isEmpty());
        assertEquals("[男生宿舍 101, 女生宿舍 201]", names(list.getAdapter()).toString());

        clickItem(list, 1);
        // The residents screen, recreated with the bean extra, must take its title from the dorm
        // it was opened for.
        DormitoryPersonActivity person = recreated(DormitoryPersonActivity.class, "bean").get();
        assertEquals("男生宿舍 101", ((TextView) person.findViewById(R.id.text_base_title_middle)).getText().toString());
        TabLayout tabs = person.findViewById(R.id.tablayout_activity_contact_title);
        waitFor(() -> tabTitle(tabs, 1).startsWith("宿舍外:"));
    }
}
