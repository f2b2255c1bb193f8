/*
 * Shows each OacheakerListBean's name in a fixed-width text cell on a white background.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.ExpensePerson;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

public class ResetPersonAdapter extends MyBaseAdapter<ExpensePerson.DataBean.OacheakerListBean> {


    public ResetPersonAdapter(Context context, int mItemLayoutId, List<ExpensePerson.DataBean.OacheakerListBean> mDataList) {
        super(context, mItemLayoutId, mDataList);
    }

    @Override
    public void convert(ViewHolder viewHolder, ExpensePerson.DataBean.OacheakerListBean item) {
        TextView tv = viewHolder.getView(R.id.base_textview);
        // ResUtils.pxFromDp converts 44 dp to pixels, and the int cast truncates the result before
        // it is used as the width.
        tv.setWidth((int) ResUtils.pxFromDp(44));
        tv.setBackgroundColor(ResUtils.getColor(R.color.textColor_white));
        tv.setText(item.getName());
    }

}
