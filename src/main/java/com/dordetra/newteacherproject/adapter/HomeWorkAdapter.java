/*
 * Lists homework entries with a thumbnail, a sound marker, a title and a day header. Entries
 * flagged as first for their day show the header and a divider line. For other entries these are
 * collapsed, so entries of the same day appear under a single header.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.jsondata.responce.HomeWork;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;

import java.util.Arrays;
import java.util.List;

public class HomeWorkAdapter extends MyBaseAdapter<HomeWork.DataBean> {


    private String time="";

    public HomeWorkAdapter(Context context, int mItemLayoutId, List<HomeWork.DataBean> mDataList) {
        super(context, mItemLayoutId, mDataList);
    }

    @Override
    public void convert(ViewHolder viewHolder, HomeWork.DataBean item) {

        String pic_str = item.getPic_str();
        if (!TextUtils.isEmpty(pic_str)) {
            String[] split = pic_str.split(",");
            List<String> stringList = Arrays.asList(split);
            // This check matters: a string of only commas, such as ",", splits into an empty array
            // and then falls back to the default head. Unlike the other adapters, the first path
            // always gets the host prefix whether or not it starts with a slash.
            if (stringList.size() > 0) {
                pic_str = ApiConfig.FILE_URL + stringList.get(0);
            } else
                pic_str = AppConfig.defaultHead;
        } else
            pic_str = AppConfig.defaultHead;
        viewHolder.setImageViewByUrl(R.id.image_item_homework_logo, pic_str);

        ImageView imageSound = viewHolder.getView(R.id.image_item_homework_sound);
        String sound = item.getSound();
        if (TextUtils.isEmpty(sound)) {
            // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned whether or
            // not a recording exists.
            imageSound.setVisibility(View.INVISIBLE);
        } else {
            imageSound.setVisibility(View.VISIBLE);
        }

        TextView time = viewHolder.getView(R.id.text_item_homework_time);
        TextView title = viewHolder.getView(R.id.text_item_homework_title);
        View line = viewHolder.getView(R.id.line_item_homework);


        // GONE removes the header and divider from the layout, so rows that are not first for
        // their day take up less height.
        if (item.isFirstVisible()) {
            time.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            time.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        // The day text is set even when hidden, so a recycled row shows the correct value as soon
        // as it is made visible.
        time.setText(item.getRegdate_day());
        title.setText(item.getTitle());


    }
}
