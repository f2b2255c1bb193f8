/*
 * Lists classes to choose from, one text line per ClassInfo, built from the school name and the
 * class name when present.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.ClassInfo;

import java.util.List;

public class ReleaseChooseAdapter extends MyBaseAdapter<ClassInfo> {
    public ReleaseChooseAdapter(Context context, int mItemLayoutId, List<ClassInfo> mDataList) {
        super(context, mItemLayoutId, mDataList);
    }

    @Override
    public void convert(ViewHolder viewHolder, ClassInfo item) {
        String classname = item.getName();
        String schoolname = item.getSchoolname();
        // An empty class name shows the school alone. Otherwise school "A" and class "2" give "A
        // 2".
        if (TextUtils.isEmpty(classname)){
            viewHolder.setTextViewString(R.id.base_textview,schoolname);
        }else {
            viewHolder.setTextViewString(R.id.base_textview,schoolname + " " +classname);
        }
    }
}
