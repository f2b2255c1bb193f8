/*
 * Shows each comment of a circle post as one line, "name:content", in a single text view, with the
 * author name and colon tinted. convert fills one row's view holder from one comment item.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.Cicle;

import java.util.List;

public class CommentListAdapter extends MyBaseAdapter<Cicle.DataBean.CommentListBean> {

    public CommentListAdapter(Context context, int mItemLayoutId, List<Cicle.DataBean.CommentListBean> mDataList) {
        super(context, mItemLayoutId, mDataList);
    }

    @Override
    public void convert(ViewHolder viewHolder, Cicle.DataBean.CommentListBean item) {
        // A fixed, fully opaque ARGB colour. It is wrapped in a ColorStateList because
        // TextAppearanceSpan takes its text colour as a state list.
        int color = 0xFF8998C2;
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        // The span covers the name length plus one character so that the colon is tinted too. For
        // example, the name "Li" gives span 0..3 over "Li:", and the content after it keeps the
        // default colour.
        SpannableStringBuilder builder = new SpannableStringBuilder(item.getUserinfo().getName() + ":" + item.getContent());
        // colour the "name:" prefix
        builder.setSpan(new TextAppearanceSpan(null, 0, 0, colorStateList, null), 0, item.getUserinfo().getName().length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView tv = viewHolder.getView(R.id.text_item_layout_cicle_list_comment);
        tv.setText(builder);
    }
}
