/*
 * Binds a teacher entry in a contact list: the name, an avatar with a fallback and a server-path
 * prefix, and a tap on the head that opens PersonDetailActivity for that teacher.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.modle.TeacherInfo;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.ui.activity.PersonDetailActivity;

import java.util.List;

/**
 * 学校老师
 */

public class SchoolTeacherAdapter extends MyBaseAdapter<TeacherInfo> {

    /**
     * Kept from the constructor so the click listener can start the detail screen.
     */
    private Context context;

    public SchoolTeacherAdapter(Context context, int mItemLayoutId, List<TeacherInfo> mDataList) {
        super(context, mItemLayoutId, mDataList);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder viewHolder, final TeacherInfo item) {

        viewHolder.setTextViewString(R.id.text_item_layout_contract_expandlist_child_cname,item.getName());

        //头像
        String url = item.getLogo();
        // A null or empty logo falls back to AppConfig.defaultHead. A value starting with "/" is a
        // server path and gets ApiConfig.FILE_URL in front; any other value is used as it is.
        if (TextUtils.isEmpty(url)) {
            url = AppConfig.defaultHead;
        } else {
            if (url.startsWith("/")) {
                url = ApiConfig.FILE_URL + url;
            }
        }
        viewHolder.setImageViewByUrl(R.id.img_item_layout_contract_expandlist_child_head, url);
        ImageView imgHead = viewHolder.getView(R.id.img_item_layout_contract_expandlist_child_head);
        TextView ship = viewHolder.getView(R.id.text_item_layout_contract_expandlist_child_ship);
        // The relationship label in the shared child layout is hidden for teachers.
        ship.setVisibility(View.GONE);
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null as the first argument, with the tapped TeacherInfo as the item.
                PersonDetailActivity.jumpTo(context, null, item);
            }
        });
    }
}
