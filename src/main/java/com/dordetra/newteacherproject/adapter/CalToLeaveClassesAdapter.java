/*
 * Shows each ClassInfo as one row holding only the class name, written into the base_textview of
 * the row layout the caller passes in, with no extra styling.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.ClassInfo;

import java.util.List;

public class CalToLeaveClassesAdapter extends MyBaseAdapter<ClassInfo> {


    public CalToLeaveClassesAdapter(Context context, int mItemLayoutId, List<ClassInfo> mDataList) {
        super(context, mItemLayoutId, mDataList);
    }

    @Override
    public void convert(ViewHolder viewHolder, ClassInfo item) {
        String classname = item.getName();
        TextView textView = viewHolder.getView(R.id.base_textview);
        textView.setText(classname);
    }
}
