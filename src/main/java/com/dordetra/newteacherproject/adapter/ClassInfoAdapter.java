/*
 * Lists ClassInfo entries as plain names in the base_textview of the caller's row layout. Each
 * name sits on a white background, aligned left and centred vertically, with a 60-pixel left
 * indent.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

public class ClassInfoAdapter extends MyBaseAdapter<ClassInfo> {


    public ClassInfoAdapter(Context context, int mItemLayoutId, List<ClassInfo> mDataList) {
        super(context, mItemLayoutId, mDataList);
    }


    @Override
    public void convert(ViewHolder viewHolder, ClassInfo item) {
        // Styling is applied on every bind, so any style a recycled view carried is replaced.
        TextView textView = viewHolder.getView(R.id.base_textview);
        textView.setBackgroundColor(ResUtils.getColor(R.color.textColor_white));
        textView.setGravity(Gravity.LEFT|Gravity.CENTER);
        textView.setPadding(60, 0, 0, 0);
        textView.setText(item.getName());
    }

}
