/*
 * Renders entry and exit history rows. A comeout value of "1" gives a green background and the
 * "已到校" suffix, and any other value, including null, gives yellow with "已离校". Each row shows the
 * time and the logo image, and tapping the image opens a PreviewDialog built from that item's
 * logo.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.InOutSchool;
import com.dordetra.newteacherproject.ui.view.dialog.PreviewDialog;

import java.util.List;

public class ToffHisAdapter extends MyBaseAdapter<InOutSchool> {
    private Context context;

    public ToffHisAdapter(Context context, int mItemLayoutId, List<InOutSchool> mDataList) {
        super(context, mItemLayoutId, mDataList);
        this.context = context;
    }
    /**
     * Holds only the most recently opened preview, because every tap replaces it.
     */
    private PreviewDialog dialog;
    @Override
    public void convert(MyBaseAdapter.ViewHolder viewHolder, final InOutSchool item) {
        String type = item.getComeout();
        LinearLayout layout = viewHolder.getView(R.id.layout_item_layout_toff_school);
        // TextUtils.equals is null-safe, so a missing comeout value falls through to the departure
        // styling.
        if (TextUtils.equals("1", type)) {
            layout.setBackgroundResource(R.drawable.bg_item_toff_green);
            viewHolder.setTextViewString(R.id.text_item_layout_toff_school_name, item
                    .getStudent_name() + "已到校");
        } else {
            layout.setBackgroundResource(R.drawable.bg_item_toff_yellow);
            viewHolder.setTextViewString(R.id.text_item_layout_toff_school_name, item.getStudent_name() + "已离校");
        }
        String time = item.getTime();
        viewHolder.setTextViewString(R.id.text_item_layout_toff_school_time, time);
        String logo=item.getLogo();
        viewHolder.setImageViewByUrl(R.id.img_item_layout_toff_school_logo,logo);
        ImageView imageView=viewHolder.getView(R.id.img_item_layout_toff_school_logo);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built at tap time, so it shows the logo of the row that was
                // actually tapped.
                dialog=new PreviewDialog(context,R.style.AppVerDialog,item.getLogo());
                dialog.show();
            }
        });
    }
}
