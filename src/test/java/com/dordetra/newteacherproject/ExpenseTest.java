package com.dordetra.newteacherproject;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dordetra.newteacherproject.takephoto.activity.MyAlbumSelectActivity;
import com.dordetra.newteacherproject.takephoto.modle.MyImage;
import com.dordetra.newteacherproject.ui.activity.expense.ExpenseSubmitActivity;
import com.dordetra.newteacherproject.ui.activity.expense.ExpenseSumActivity;
import com.dordetra.newteacherproject.ui.activity.expense.ExpensecontentActivity;
import com.dordetra.newteacherproject.ui.activity.history.OAHistoryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: an expense claim with an amount, a text and a photo goes to the approvers. */
public class ExpenseTest extends AppTestCase {

    @Test
    public void claimWithAPhotoGoesToTheApprovers() throws Exception {
        clickWork(login(PHONE), R.id.grid_fragment_homewoek_top, 0);
        ExpenseSumActivity sum = next(ExpenseSumActivity.class);
        settle(500);
        ((EditText) sum.findViewById(R.id.edit_activity_expense_sum)).setText("35.5");
        sum.findViewById(R.id.text_base_title_right).performClick();

        ExpensecontentActivity content = next(ExpensecontentActivity.class);
        ((EditText) content.findViewById(R.id.edit_activity_expense_content)).setText("打车费");
        AdapterView<?> photos = (AdapterView<?>) content.findViewById(R.id.grid_activity_expense_content_imgs);
        waitFor(() -> photos.getChildCount() == 1);
        clickItem(photos, 0);
        clickInDialog(R.id.text_cicle_dialog_picture);
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyAlbumSelectActivity.class.getName(), pick.getComponent().getClassName());
        File picture = File.createTempFile("receipt", ".png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        ArrayList<MyImage> picked = new ArrayList<>();
        picked.add(new MyImage(1, "receipt", picture.getPath(), true));
        shadowOf(content).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", picked));
        waitFor(() -> photos.getAdapter().getCount() == 2);
        settle(800);
        content.findViewById(R.id.text_base_title_right).performClick();

        next(ExpenseSubmitActivity.class);
        clickInDialog(R.id.text_dialog_bottom_edit_submit);
        waitFor(() -> server.store().find("oa", "money", "35.5") != null);
        next(OAHistoryActivity.class);
        JsonObject oa = server.store().find("oa", "money", "35.5");
        assertEquals("1", oa.get("type").getAsString());
        assertEquals("101", oa.get("teacherid").getAsString());
        assertEquals("王老师:打车费", oa.get("title").getAsString());
        assertEquals("打车费", oa.get("content").getAsString());
        assertEquals("102,103", oa.get("allcheakerteacherid").getAsString());
        assertTrue(oa.get("pic_str").getAsString().startsWith("/Uploads/"));
    }

    @Test
    public void emptyOrUnreadableAmountIsRefused() {
        clickWork(login(PHONE), R.id.grid_fragment_homewoek_top, 0);
        ExpenseSumActivity sum = next(ExpenseSumActivity.class);
        settle(500);
        sum.findViewById(R.id.text_base_title_right).performClick();
        assertEquals("请输入报销金额", latestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        ((EditText) sum.findViewById(R.id.edit_activity_expense_sum)).setText("三十元");
        sum.findViewById(R.id.text_base_title_right).performClick();
        next(ExpensecontentActivity.class).findViewById(R.id.text_base_title_right).performClick();
        next(ExpenseSubmitActivity.class);
        clickInDialog(R.id.text_dialog_bottom_edit_submit);
        waitFor(() -> "请填写报销金额".equals(latestToast()));
        assertNull(server.store().find("oa", "money", "三十元"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void aPassedApproverRowReusedFromAnOpenOneOffersNoChange() {
        clickWork(login(PHONE), R.id.grid_fragment_homewoek_top, 0);
        ExpenseSumActivity sum = next(ExpenseSumActivity.class);
        settle(500);
        ((EditText) sum.findViewById(R.id.edit_activity_expense_sum)).setText("12");
        sum.findViewById(R.id.text_base_title_right).performClick();
        next(ExpensecontentActivity.class).findViewById(R.id.text_base_title_right).performClick();
        RecyclerView leaders = next(ExpenseSubmitActivity.class).findViewById(R.id.recyclerView);
        // The row of the open second node, reused by the list for the passed first node.
        View reused = row(leaders, 1);
        leaders.getAdapter().bindViewHolder(leaders.getChildViewHolder(reused), 0);
        TextView label = reused.findViewById(R.id.text_item_layout_expense_edit);
        assertEquals("提交", label.getText().toString());
        assertFalse(label.performClick());
    }
}
