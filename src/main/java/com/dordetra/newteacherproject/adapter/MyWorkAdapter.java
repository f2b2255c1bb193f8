/*
 * Binds each MyOAType to a row: its name as text, its drawable id as an icon above the text, and a
 * badge that shows only on the row at position 2 while flagExamineVisible is true. The constructor
 * sets the flags and the setters can replace them later. A change shows only when convert next
 * runs for that row.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.MyOAType;

import java.util.List;

public class MyWorkAdapter extends MyBaseAdapter<MyOAType> {
    boolean flag = false;

    private Context context;
    boolean flagExamineVisible;
    boolean flagNoticeVisible;
    public MyWorkAdapter(Context context,boolean flagExamineVisible,boolean flagNoticeVisible,int mItemLayoutId, List<MyOAType> mDataList) {
        super(context, mItemLayoutId, mDataList);
        this.context = context;
        this.flagExamineVisible = flagExamineVisible;
        this.flagNoticeVisible = flagNoticeVisible;
    }

    @Override
    public void convert(ViewHolder viewHolder, MyOAType item) {
        int position = viewHolder.getPosition();
        if (position == 0 &&!flag){
            flag = true;
        }else {
            flag = false;
        }
        TextView textView = viewHolder.getView(R.id.base_textview_work);
        ImageView badge = viewHolder.getView(R.id.base_textview_work_badgeView);
        textView.setText(item.getName());
        setTextDrawable(textView,item.getDrawableId());
        // Position 2 is fixed, so the badge follows whichever item is third in the data list.
        // Every other case sets the badge GONE, so an earlier bind of the same view never leaves
        // it showing.
        if (position == 2 &&flagExamineVisible){
            badge.setVisibility(View.VISIBLE);
        }else {
            badge.setVisibility(View.GONE);

        }

    }
    /**
     * The drawable is loaded through the context's resources.
     * setCompoundDrawablesWithIntrinsicBounds then sizes it to its intrinsic width and height and
     * puts it in the top slot, above the text.
     */
    private void setTextDrawable(TextView textView, int id){
        Drawable drawable= context.getResources().getDrawable(id);
        drawable.setBounds(0, 0,5, 5);

        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    /**
     * Takes effect only when convert runs again for position 2.
     */
    public void setFlagExamineVisible(boolean flagExamineVisible) {
        this.flagExamineVisible = flagExamineVisible;
    }

    public void setFlagNoticeVisible(boolean flagNoticeVisible) {
        this.flagNoticeVisible = flagNoticeVisible;
    }
}
