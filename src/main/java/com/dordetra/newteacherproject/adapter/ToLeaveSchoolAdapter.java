/*
 * Binds each LeaveSchool row with the class name and its in and out counts, each shown as
 * underlined text such as "12人". On each side, both the title and the count open
 * ToLeaveDetailActivity for the item's id and name. The "to" side passes status "1" with the
 * in-school list, and the "off" side passes "0" with the out-school list.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.LeaveSchool;
import com.dordetra.newteacherproject.ui.activity.ToLeaveSchool.ToLeaveDetailActivity;

import java.util.List;

public class ToLeaveSchoolAdapter extends MyBaseAdapter<LeaveSchool> {
    public ToLeaveSchoolAdapter(Context context, int mItemLayoutId, List<LeaveSchool>
            mDataList) {
        super(context, mItemLayoutId, mDataList);
        // Assigned after super because the field is needed later by the click listeners.
        this.context = context;
    }

    private Context context;

    @Override
    public void convert(MyBaseAdapter.ViewHolder viewHolder, final LeaveSchool item) {
        TextView toTextView = viewHolder.getView(R.id.text_item_toleave_school_to);
        TextView offTextView = viewHolder.getView(R.id.text_item_toleave_school_off);
        TextView totitle = viewHolder.getView(R.id.text_item_toleave_school_totitle);
        TextView offtitle = viewHolder.getView(R.id.text_item_toleave_school_offtitle);
        // setFlags replaces the paint's whole flag set with only the underline flag rather than
        // adding it to the existing flags.
        toTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        offTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.setTextViewString(R.id.text_item_toleave_school_name, item.getName());
        // The count is joined to the unit, e.g. an in count of 12 shows "12人".
        toTextView.setText(item.getIn_count() + "人");
        offTextView.setText(item.getOut_count() + "人");
        // Title and count get identical listeners so either one opens the same "1" detail view
        // with the in-school data.
        totitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToLeaveDetailActivity.jumpTo(context, "1", item.getId
                        (), item.getName(), item.getInschool());
            }
        });
        toTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToLeaveDetailActivity.jumpTo(context, "1", item.getId
                        (), item.getName(), item.getInschool());
            }
        });
        // Same pairing for the departure side, passing "0" and the out-school data.
        offtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToLeaveDetailActivity.jumpTo(context, "0", item.getId
                        (), item.getName(), item.getOutschool());
            }
        });
        offTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToLeaveDetailActivity.jumpTo(context, "0", item.getId
                        (), item.getName(), item.getOutschool());
            }
        });
    }
}
