package com.dordetra.newteacherproject;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;

import com.dordetra.newteacherproject.ui.activity.MainActivity;
import com.dordetra.newteacherproject.ui.fragment.OAWorkFragment;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the OA tests: the work tab's grids, the title bar's right button, dialogs. */
public abstract class OaTestCase extends AppTestCase {

    /** Opens the work tab of the main screen and returns its top grid (报销, 请假, 审批, 其他). */
    public static AdapterView<?> workGrid(MainActivity main) {
        main.findViewById(R.id.home_radio_button_bottom_discovery).performClick();
        waitFor(() -> work(main) != null);
        return (AdapterView<?>) work(main).getView().findViewById(R.id.grid_fragment_homewoek_top);
    }

    private static OAWorkFragment work(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OAWorkFragment && fragment.isVisible()) {
                return (OAWorkFragment) fragment;
            }
        }
        return null;
    }

    /** Taps the item at the position as a user would. */
    public static void clickItem(AdapterView<?> view, int position) {
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    /** Runs the main looper for a while, for replies that change nothing a test can see. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Clicks a view of the dialog shown last. */
    public static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }
}
