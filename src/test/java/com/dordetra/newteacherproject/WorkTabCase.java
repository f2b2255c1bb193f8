package com.dordetra.newteacherproject;

import android.widget.GridView;

import com.dordetra.newteacherproject.ui.activity.MainActivity;

/** Opens the work tab (OAWorkFragment) after login and taps its entries. */
public abstract class WorkTabCase extends AppTestCase {

    /** Logs in, opens the work tab and taps the bottom grid entry at position (4 and up: under 其他). */
    public static MainActivity openWorkEntry(int position) {
        MainActivity main = login(PHONE);
        main.findViewById(R.id.home_radio_button_bottom_discovery).performClick();
        waitFor(() -> main.findViewById(R.id.grid_fragment_homewoek_bottom) != null);
        GridView grid = (GridView) main.findViewById(R.id.grid_fragment_homewoek_bottom);
        if (position > 3) {
            grid.performItemClick(grid.getChildAt(3), 3, 3);
            waitFor(() -> grid.getAdapter().getCount() == 8);
        }
        grid.performItemClick(grid.getChildAt(position), position, position);
        return main;
    }
}
