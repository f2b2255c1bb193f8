/*
 * Binds a notice row: title, sender, date, avatar, a coloured marker, and an optional read/unread
 * count row whose numbers and labels open NoticeReadActivity. The row's state comes from two
 * lookups by notice id, NoticeDuInfoHelper for a read status and NoticeReadCountHelper for read
 * counts, and which of them returns a record decides how the row looks. The avatar is the first
 * comma-separated entry of pic_str, and server-relative paths get ApiConfig.FILE_URL in front.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.NoticeDuInfo;
import com.dordetra.newteacherproject.modle.NoticeDuInfoHelper;
import com.dordetra.newteacherproject.modle.NoticeReadCount;
import com.dordetra.newteacherproject.modle.NoticeReadCountHelper;
import com.dordetra.newteacherproject.modle.Notification;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.ui.activity.notice.NoticeReadActivity;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SchoolNotificationAdapter extends MyBaseAdapter<Notification> {

    /**
     * Holds the split avatar list from the last bound row that had several entries. Only its first
     * element is read, and each such row overwrites it.
     */
    private List<String> imgs = new ArrayList<>();
    private Context context;

    public SchoolNotificationAdapter(Context context, int mItemLayoutId, List<Notification> mDataList) {
        super(context, mItemLayoutId, mDataList);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder viewHolder, final Notification item) {
        final LinearLayout layoutAccount = viewHolder.getView(R.id.layout_notice_read_count);
        final TextView textViewRead = viewHolder.getView(R.id.text_item_notice_read_count);
        final TextView textViewUNRead = viewHolder.getView(R.id.text_item_notice_unread_count);
        final TextView textRead = viewHolder.getView(R.id.text_item_notice_read);
        final TextView textUNRead = viewHolder.getView(R.id.text_item_notice_unread);
        View view = viewHolder.getView(R.id.view_item_layout_notice_line);
        View line = viewHolder.getView(R.id.line_notice_read_count);
        TextView textView = viewHolder.getView(R.id.text_item_layout_notice_title);
        TextView textViewUname = viewHolder.getView(R.id.text_item_layout_notice_uname);
        TextView textViewRegDate = viewHolder.getView(R.id.text_item_layout_notice_time);
        //判断通知是否已读
        NoticeDuInfo noticeDuInfo = NoticeDuInfoHelper.getNoticeDuInfoByNoticeid(item.getId());
        NoticeReadCount noticeReadCount = NoticeReadCountHelper.getReadCountByNoticeId(item.getId());
        if (noticeDuInfo != null && noticeReadCount == null) {
            String isRead = noticeDuInfo.getDu();
            if (!TextUtils.isEmpty(isRead)) {
                // A status of "0" paints the marker red and "1" paints it grey; any other
                // non-empty value leaves the colour unchanged.
                if (noticeDuInfo.getDu().equals("0")) {
                    view.setBackgroundColor(ResUtils.getColor(R.color.RED));
                } else if (noticeDuInfo.getDu().equals("1")) {
                    view.setBackgroundColor(ResUtils.getColor(R.color.textColor_adadad));
                }
            }
            layoutAccount.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else if (noticeDuInfo == null && noticeReadCount != null) {
            view.setBackgroundColor(ResUtils.getColor(R.color.blue));
            layoutAccount.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            // Appending "" hands setText a string, so the counts are shown as text whatever their
            // numeric type.
            textViewRead.setText(noticeReadCount.getRead() + "");
            textViewUNRead.setText(noticeReadCount.getNotread() + "");
            //下划线
            textViewRead.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textViewUNRead.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        // The count row is shown only when the branch above filled it (counts without status) and
        // the notice is less than 48 hours old: 172800000 ms = 48 × 3600 × 1000.
        Long noticeTime = item.getMillis();
        Long currentTime = TimeUtils.getCureentTime();
        if (noticeDuInfo != null || noticeReadCount == null || currentTime - noticeTime > 172800000L) {
            layoutAccount.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            layoutAccount.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        textView.setText(item.getTitle());
        textViewUname.setText(item.getUname());
        textViewRegDate.setText(item.getRegdate());
        //头像
        String url = item.getPic_str();
        // For "a,b" the split gives [a, b] and the url becomes "a"; a value with no comma is used
        // whole.
        if (url.contains(",")) {
            String[] strings = url.split(",");
            imgs = Arrays.asList(strings);
            url = imgs.get(0);
        }
        // A path such as "/x.jpg" becomes ApiConfig.FILE_URL + "/x.jpg"; values that do not start
        // with "/" pass unchanged.
        if (url.startsWith("/")) {
            url = ApiConfig.FILE_URL + url;
        }
        viewHolder.setImageViewByUrl(R.id.img_item_layout_notice_head, url);

        // Both read cells pass "1" and both unread cells pass "0", each with the notice id. These
        // listeners are set on every bind, even while the count row is hidden, and they replace
        // those left by the row's previous item.
        textViewRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String read = "1";
                NoticeReadActivity.jumpTo(context, item.getId(), read);
            }
        });
        textRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String read = "1";
                NoticeReadActivity.jumpTo(context, item.getId(), read);
            }
        });
        textViewUNRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String read = "0";
                NoticeReadActivity.jumpTo(context, item.getId(), read);
            }
        });
        textUNRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String read = "0";
                NoticeReadActivity.jumpTo(context, item.getId(), read);
            }
        });
    }
}
