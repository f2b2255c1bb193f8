/*
 * Opens a class's timetable from the work tab and compares the grid's cells with the timetable
 * rows the stub server stores for that class. Each cell is read by binding a fresh view holder at
 * its position, so no layout or scrolling is needed. A second test checks that the screen still
 * finds its class after process death.
 */
package com.dordetra.newteacherproject;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.ui.activity.timetable.TableClassActivity;
import com.dordetra.newteacherproject.ui.activity.timetable.TimeTableActivity;
import com.google.gson.JsonArray;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The timetable of a class, from the work tab's class list. */
public class TimetableTest extends AppTestCase {

    @Test
    public void classTimetableShowsOneRowPerPeriod() {
        openWorkEntry(5);
        TableClassActivity classes = next(TableClassActivity.class);
        ListView list = classes.findViewById(R.id.listview_child_info);
        // The first class in the list, kept so that its id can find the matching timetable in the
        // store.
        ClassInfo first = (ClassInfo) list.getAdapter().getItem(0);
        clickItem(list, 0);
        TimeTableActivity table = next(TimeTableActivity.class);
        RecyclerView grid = table.findViewById(R.id.recyclerView);
        // More than 8 cells means that at least one row beyond the header row has arrived from the
        // server.
        waitFor(() -> grid.getAdapter().getItemCount() > 8);

        RecyclerView.Adapter cells = grid.getAdapter();
        JsonArray rows = server.store().find("timetables", "classid", first.getId()).getAsJsonArray("rows");
        // The grid has 8 cells per row, plus one header row above the stored rows; with 6 stored
        // rows it holds 8 × 7 = 56 cells.
        assertEquals(8 * (rows.size() + 1), cells.getItemCount());
        for (int r = 0; r < rows.size(); r++) {
            for (int day = 0; day < rows.get(r).getAsJsonArray().size(); day++) {
                // Column 0 of each row is not compared; for row 0 and day 0 the cell is 8 × 1 + 1
                // + 0 = 9.
                assertEquals(rows.get(r).getAsJsonArray().get(day).getAsString(), lesson(grid, 8 * (r + 1) + 1 + day));
            }
        }
        assertEquals("周一", lesson(grid, 1));
    }

    /** The text the grid shows in cell i. */
    private static String lesson(RecyclerView grid, int i) {
        // View type 0 is used for every cell, and each call binds a new holder, so the result
        // doesn't depend on which rows are on screen.
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(holder, i);
        return ((TextView) holder.itemView.findViewById(R.id.text_item_time_table_name)).getText().toString();
    }

    @Test
    public void aTimetableReopenedAfterProcessDeathShowsItsClass() throws ReflectiveOperationException {
        openWorkEntry(5);
        ListView list = next(TableClassActivity.class).findViewById(R.id.listview_child_info);
        ClassInfo first = (ClassInfo) list.getAdapter().getItem(0);
        clickItem(list, 0);
        // The process was killed with the screen open: the static class is gone.
        TimeTableActivity table = recreated(TimeTableActivity.class, "classBean").get();
        assertEquals(first.getName() + "课程表", ((TextView) table.findViewById(R.id.text_base_title_middle)).getText().toString());
        RecyclerView grid = table.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() > 8);
    }
}
