/*
 * Lists students by name in the base_textview of the caller's row layout. The styling matches the
 * class list: a white background, left and vertical centring, and a 60-pixel left indent.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.InfoStudent;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

public class ClassStudentAdapter extends MyBaseAdapter<InfoStudent> {

    public ClassStudentAdapter(Context context, int mItemLayoutId, List<InfoStudent> mDataList) {
        super(context, mItemLayoutId, mDataList);
    }


    @Override
    public void convert(ViewHolder viewHolder, InfoStudent item) {
        // Only the name is shown; the rest of the student record is not used here.
        TextView textView = viewHolder.getView(R.id.base_textview);
        textView.setBackgroundColor(ResUtils.getColor(R.color.textColor_white));
        textView.setGravity(Gravity.LEFT|Gravity.CENTER);
        textView.setPadding(60, 0, 0, 0);
        textView.setText(item.getName());
    }
}
