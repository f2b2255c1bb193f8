/*
 * Binds each MyOAType to a row with its name, an icon above the text and a badge. The badge is
 * tied to position 0 and flagNoticeVisible, and also gated by the flag field that every convert
 * call rewrites.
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

public class MyWorkBottomAdapter extends MyBaseAdapter<MyOAType> {
    /**
     * Rewritten by every convert call. A call for position 0 sets it true if it was false, and any
     * other call sets it false.
     */
    boolean flag = false;

    private Context context;
    boolean flagExamineVisible;
    boolean flagNoticeVisible;
    public MyWorkBottomAdapter(Context context,boolean flagExamineVisible,boolean flagNoticeVisible,int mItemLayoutId, List<MyOAType> mDataList) {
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
        // The badge also needs flag as just set. For calls at positions 0, 1, 0 it shows both
        // times at 0, but two calls for 0 in a row leave flag true and then false, so the second
        // call hides it.
        if (position == 0 &&flag &&flagNoticeVisible){
            badge.setVisibility(View.VISIBLE);
        }else {
            badge.setVisibility(View.GONE);

        }

    }
    private void setTextDrawable(TextView textView, int id){
        Drawable drawable= context.getResources().getDrawable(id);
        drawable.setBounds(0, 0,5, 5);

        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }
}
