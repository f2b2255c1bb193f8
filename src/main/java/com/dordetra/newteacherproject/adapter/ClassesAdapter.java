/*
 * Lists the class entries of an Ateacher response by name. It uses the same white, left-aligned,
 * 60-pixel-indented styling as the other class and student lists, applied on every bind.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.Ateacher;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

public class ClassesAdapter extends MyBaseAdapter<Ateacher.DataBean.ClassArrBean> {

    public ClassesAdapter(Context context, int mItemLayoutId, List<Ateacher.DataBean.ClassArrBean> mDataList) {
        super(context, mItemLayoutId, mDataList);
    }


    @Override
    public void convert(ViewHolder viewHolder, Ateacher.DataBean.ClassArrBean item) {
        // Only the class name is read from each entry.
        TextView textView = viewHolder.getView(R.id.base_textview);
        textView.setBackgroundColor(ResUtils.getColor(R.color.textColor_white));
        textView.setGravity(Gravity.LEFT|Gravity.CENTER);
        textView.setPadding(60, 0, 0, 0);
        textView.setText(item.getName());
    }
}
