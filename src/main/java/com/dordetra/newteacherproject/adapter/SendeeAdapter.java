/*
 * Shows each class by its name, or by its school name when the class name is empty, in blue when
 * the class is selected and dark grey otherwise.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

public class SendeeAdapter extends MyBaseAdapter<ClassInfo> {


    public SendeeAdapter(Context context, int mItemLayoutId, List<ClassInfo> mDataList) {
        super(context, mItemLayoutId, mDataList);
    }

    @Override
    public void convert(ViewHolder viewHolder, ClassInfo item) {
        String classname = item.getName();
        if (TextUtils.isEmpty(classname)) {
            String schoolname = item.getSchoolname();
            viewHolder.setTextViewString(R.id.base_textview, schoolname);
        } else {
            viewHolder.setTextViewString(R.id.base_textview, classname);
        }
        TextView textView = viewHolder.getView(R.id.base_textview);
        // Both colours are set on every bind, so a recycled row never keeps the previous item's
        // selection colour.
        boolean flag = item.getSelect();
        if (flag) {
            textView.setTextColor(ResUtils.getColor(R.color.blue));
        } else {
            textView.setTextColor(ResUtils.getColor(R.color.textColor_333));
        }
    }
}
