/*
 * Fills each row of the parent-picker list with a parent's name and phone number;
 * ToLeaveDetailAdapter places it in its dialog and dials the phone number taken from the same list
 * position.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.InfoParent;

import java.util.List;

public class UnreadNoticeParentAdapter extends MyBaseAdapter<InfoParent> {
    public UnreadNoticeParentAdapter(Context context, int mItemLayoutId, List<InfoParent>
            mDataList) {
        super(context, mItemLayoutId, mDataList);
    }
    @Override
    public void convert(ViewHolder viewHolder, InfoParent item) {
        viewHolder.setTextViewString(R.id.text_notice_reader_parent_name, item.getName());
        viewHolder.setTextViewString(R.id.text_notice_reader_parent_tel, item.getPhone());
    }
}
