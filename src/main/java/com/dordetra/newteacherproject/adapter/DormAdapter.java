/*
 * Shows each dorm as one white, vertically centred text row with its name and a right arrow at the
 * end. All styling is done in code on every bind.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.Dorm;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

public class DormAdapter extends MyBaseAdapter<Dorm.DataBean> {

    public DormAdapter(Context context, int mItemLayoutId, List<Dorm.DataBean> mDataList) {
        super(context, mItemLayoutId, mDataList);
    }

    @Override
    public void convert(ViewHolder viewHolder, Dorm.DataBean item) {
        TextView textView = viewHolder.getView(R.id.base_textview);
        textView.setText(item.getName());
        textView.setBackgroundColor(ResUtils.getColor(R.color.textColor_white));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is given in pixels, not dp, so the inset depends on screen density. By contrast,
        // setTextSize(18) is in sp.
        textView.setPadding(60, 0, 60, 0);
        textView.setTextSize(18);
        Drawable drawable = ResUtils.getDrawable(R.drawable.arrow_right);
        // setCompoundDrawables draws with whatever bounds the drawable already has, so they are
        // set to its minimum size first. Without this the arrow would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }
}
