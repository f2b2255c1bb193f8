/*
 * Lists search history entries followed by one extra row that clears the history. The constructor
 * appends a placeholder entry to the caller's list, so a list of size 1 holds no real history. In
 * that case convert shows an empty-history message; otherwise the last row becomes the clear
 * action.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.SearchLog;
import com.dordetra.newteacherproject.modle.SearchLogHelper;

import java.util.List;

public class SearchLogAdapter extends MyBaseAdapter<SearchLog> {
    /**
     * The same list object given to the superclass, kept so that getCount and the clear action
     * work on it directly.
     */
    private List<SearchLog> mDataList;

    @Override
    public int getCount() {
        return mDataList.size();
    }

    public SearchLogAdapter(Context context, int mItemLayoutId, List<SearchLog> mDataList) {
        super(context, mItemLayoutId, mDataList);
        this.mDataList = mDataList;
        // The appended entry changes the caller's list. Its content is always replaced in convert,
        // so it only reserves the last row.
        this.mDataList.add(new SearchLog("", Long.valueOf(-1), 0, -1L, "历史记录"));
    }

    @Override
    public void convert(ViewHolder viewHolder, final SearchLog item) {
        final TextView content = viewHolder.getView(R.id.text_search_log_name);
        int size=mDataList.size();
        String con= item.getContent();
        // A size of 1 means only the placeholder is left, as on a fresh history or just after
        // clearing.
        if (size==1){
            con="暂无搜索记录";
            content.setGravity(Gravity.CENTER);
        }else if (viewHolder.getPosition()==size-1){
            con="清除搜索记录" ;
            content.setGravity(Gravity.CENTER);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchLogHelper.deleteAllByType(1);
                    mDataList.clear();
                    mDataList.add(new SearchLog("", Long.valueOf(-1), 0, -1L, "暂无搜索记录"));
                    notifyDataSetChanged();
                }
            });
        } else {
            // A recycled clear row is set back to an ordinary entry, so a tap reaches the list.
            content.setGravity(Gravity.START);
            content.setOnClickListener(null);
            content.setClickable(false);
        }
        content.setText(con);
    }
}
