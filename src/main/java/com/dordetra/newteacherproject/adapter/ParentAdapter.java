/*
 * Binds each InfoParent to a row with head image, name and the single class name from the
 * constructor. Tapping the head image opens PersonDetailActivity for that parent.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.ui.activity.PersonDetailActivity;

import java.util.List;

public class ParentAdapter extends MyBaseAdapter<InfoParent> {

    private Context context;
    private String classname;
    public ParentAdapter(Context context, int mItemLayoutId, List<InfoParent> mDataList,String classname) {
        super(context, mItemLayoutId, mDataList);
        this.classname = classname;
        this.context = context;
    }

    @Override
    public void convert(ViewHolder viewHolder, final InfoParent item) {
        String imgUrl = item.getLogo();
        ImageView head = viewHolder.getView(R.id.img_item_layout_parent_head);
        // The logo value goes to the view holder as stored; no prefix or default is applied here.
        viewHolder.setImageViewByUrl(R.id.img_item_layout_parent_head, imgUrl);
        viewHolder.setTextViewString(R.id.img_item_layout_parent_name, item.getName());
        viewHolder.setTextViewString(R.id.img_item_layout_parent_class, classname);
        // Each bind attaches a new listener that holds this row's item, so a reused view opens the
        // parent it currently shows.
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonDetailActivity.jumpTo(context,item,null);
            }
        });
    }
}
