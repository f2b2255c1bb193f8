/*
 * Binds a student into the contact-child layout with avatar and name, and hides the relationship
 * label, which is not used here.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.InfoStudent;

import java.util.List;

public class StudentAdapter extends MyBaseAdapter<InfoStudent> {

    public StudentAdapter(Context context, int mItemLayoutId, List<InfoStudent> mDataList) {
        super(context, mItemLayoutId, mDataList);
    }

    @Override
    public void convert(ViewHolder viewHolder, InfoStudent item) {
        TextView ship = viewHolder.getView(R.id.text_item_layout_contract_expandlist_child_ship);
        // The logo is passed as it is; no default head or server-path prefix is applied here.
        viewHolder.setImageViewByUrl(R.id.img_item_layout_contract_expandlist_child_head, item.getLogo());
        viewHolder.setTextViewString(R.id.text_item_layout_contract_expandlist_child_cname, item.getName());
        ship.setVisibility(View.GONE);
    }
}
