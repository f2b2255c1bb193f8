/*
 * Shows each ClassInfo as one text row holding the class name; the layout id and data list are
 * passed straight to MyBaseAdapter, and convert only fills the text view.
 */
package com.dordetra.newteacherproject.ui.activity.timetable;

import android.content.Context;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.MyBaseAdapter;
import com.dordetra.newteacherproject.modle.ClassInfo;

import java.util.List;

public class TableClassAdapter extends MyBaseAdapter<ClassInfo> {

    public TableClassAdapter(Context context, int mItemLayoutId, List<ClassInfo> mDataList) {
        super(context, mItemLayoutId, mDataList);
    }

    @Override
    public void convert(ViewHolder viewHolder, ClassInfo item) {

        TextView textView = viewHolder.getView(R.id.base_textview);
        textView.setText(item.getName());
    }



}
