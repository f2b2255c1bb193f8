/*
 * Lists group notices with a thumbnail, a title, a posting time and the content. Each field has a
 * fallback: the default head image, fixed placeholder texts for a missing title or content, and an
 * empty time when the stored value does not parse.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.jsondata.responce.GroupNotice;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.util.Arrays;
import java.util.List;

public class GroupNoticeAdapter extends MyBaseAdapter<GroupNotice.DataBean> {
    public GroupNoticeAdapter(Context context, int mItemLayoutId, List<GroupNotice.DataBean> mDataList) {
        super(context, mItemLayoutId, mDataList);
    }

    @Override
    public void convert(ViewHolder viewHolder, GroupNotice.DataBean item) {
        //图片
        String image = "";
        String pic_str = item.getPic_str();
        // Only the first image is taken. For example, "/a.jpg,/b.jpg" and "/a.jpg" alone both show
        // "/a.jpg" with the host prefixed; an empty string shows the default head.
        if (!TextUtils.isEmpty(pic_str)) {
            String[] split = pic_str.split(",");
            // When the string is only commas, such as ",", split returns an empty array, so get(0)
            // throws an IndexOutOfBoundsException.
            image = Arrays.asList(split).get(0);
        }
        if (TextUtils.isEmpty(image)) {
            image = AppConfig.defaultHead;
        } else if (image.startsWith("/")) {
            image = ApiConfig.FILE_URL + image;
        }
        viewHolder.setImageViewByUrl(R.id.img_item_layout_group_notice_head, image);

        //标题
        String title = item.getTitle();
        if (TextUtils.isEmpty(title))
            title = "此公告无标题";
        viewHolder.setTextViewString(R.id.text_item_layout_group_notice_title, title);

        //时间
        String regdate = item.getRegdate();
        try {
            // regdate holds seconds since the epoch and is scaled to milliseconds for the
            // formatter. For example, "1500000000" becomes 1500000000000. A null or non-numeric
            // value throws, is caught, and leaves the time blank.
            long dateML = Long.parseLong(regdate) * 1000;
            regdate = TimeUtils.getDateYYMMDDHHMMSS(dateML);
        } catch (Exception e) {
            e.printStackTrace();
            regdate = "";
        }
        viewHolder.setTextViewString(R.id.text_item_layout_group_notice_time, regdate);

        //内容
        String content = item.getContent();
        if (TextUtils.isEmpty(content))
            content = "此公告无内容";
        viewHolder.setTextViewString(R.id.text_item_layout_group_notice_content, content);
    }
}
