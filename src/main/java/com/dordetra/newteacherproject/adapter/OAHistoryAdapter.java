/*
 * Renders one row of OA request history: type badge, title, detail link, an amount or day count, a
 * status label, a voice icon, the first picture and the content. convert first works out the
 * number to show, then styles the row by type and status. Three small helpers set text,
 * background, colour and arrow from resource ids. The number is the money field, or for
 * non-expense types without money, a day count from the start and end times.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.jsondata.request.OAType;
import com.dordetra.newteacherproject.jsondata.responce.OAHistory;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.Arrays;
import java.util.List;

public class OAHistoryAdapter extends MyBaseAdapter<OAHistory.DataBean.ListBean> {
    private Context context;
    private List<OAHistory.DataBean.ListBean> list;
    public OAHistoryAdapter(Context context, int mItemLayoutId, List<OAHistory.DataBean.ListBean> mDataList) {
        super(context, mItemLayoutId, mDataList);
        this.context = context;
        list = mDataList;
    }

    @Override
    public void convert(ViewHolder viewHolder, OAHistory.DataBean.ListBean item) {
        String type = item.getType();
        String status = item.getStatus();
        String voice = item.getSound();
        TextView textType = viewHolder.getView(R.id.text_item_oa_his_type);
        TextView textTitle = viewHolder.getView(R.id.text_item_oa_his_title);
        TextView textDetail = viewHolder.getView(R.id.text_item_oa_his_detail);
        TextView textTime = viewHolder.getView(R.id.text_item_oa_his_time_title);
        TextView textTimeType = viewHolder.getView(R.id.text_item_oa_his_time_type);
        TextView textTimeDetail = viewHolder.getView(R.id.text_item_oa_his_time_detail);
        //添加下划线,Paint.UNDERLINE_TEXT_FLAG
        textTimeDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView textstatus = viewHolder.getView(R.id.text_item_oa_his_status);
        ImageView imgvoice = viewHolder.getView(R.id.img_item_oa_his_voice);
        // The icon only marks that a sound value exists; nothing here plays it.
        if (TextUtils.isEmpty(voice)){
            imgvoice.setVisibility(View.GONE);
        }else {
            imgvoice.setVisibility(View.VISIBLE);

        }

        String sum = item.getMoney();
        // Day count for items without money. The span plus 1000 is divided by 86400, the seconds
        // in a day, in integer division. For example, start 0 and end 172800 give (172800 + 1000)
        // / 86400 = 2. A time that fails to parse leaves sum empty.
        if (TextUtils.isEmpty(sum) && !TextUtils.equals(type, OAType.expense)) {
            try {
                long begin = Long.parseLong(item.getStart_time());
                long end = Long.parseLong(item.getEnd_time());
                sum = (end - begin + 1000) / (24 * 60 * 60) + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An empty sum and a negative result both display as 0. For example, start 200000 and end
        // 0 give -2, which becomes "0".
        if (TextUtils.isEmpty(sum) || sum.startsWith("-")) {
            sum = "0";
        }
        // Type "1" shows an amount with the yuan unit, and "2" and "3" show days, each with its
        // own badge shape and colour. Any other type gets the orange badge and blank number
        // fields.
        switch (type) {
            case "1":// 报销
                setTypeText(textType, "报销", R.drawable.shape_oahis_type_blue, R.color.textColor_white);
                setTypeText(textTitle, item.getTitle(), R.color.transparent, R.color.blue);
                setTypeText(textDetail, "查看详情", R.color.transparent, R.color.blue);
                setTypeText(textTime, "金额:", R.color.transparent, R.color.textColor_666);
                setTypeText(textTimeType, "元", R.color.transparent, R.color.textColor_666);
                setTypeText(textTimeDetail, sum, R.color.transparent, R.color.colorYellow);
                setTextDrawable(textDetail, R.drawable.arrow_right_blue);
                break;
            case "2":// 请假
                setTypeText(textType, "请假", R.drawable.shape_oahis_type_green, R.color.textColor_white);
                setTypeText(textTitle, item.getTitle(), R.color.transparent, R.color.colorGreen);
                setTypeText(textDetail, "查看详情", R.color.transparent, R.color.colorGreen);
                setTypeText(textTime, "时间:", R.color.transparent, R.color.textColor_666);
                setTypeText(textTimeType, "天", R.color.transparent, R.color.textColor_666);
                setTypeText(textTimeDetail, sum, R.color.transparent, R.color.colorYellow);
                setTextDrawable(textDetail, R.drawable.arrow_right_green);
                break;
            case "3":// 补卡
                setTypeText(textType, "补卡", R.drawable.shape_oahis_type_yellow, R.color.textColor_white);
                setTypeText(textTitle, item.getTitle(), R.color.transparent, R.color.colorYellow);
                setTypeText(textDetail, "查看详情", R.color.transparent, R.color.colorYellow);
                setTypeText(textTime, "时间:", R.color.transparent, R.color.textColor_666);
                setTypeText(textTimeType, "天", R.color.transparent, R.color.textColor_666);
                setTypeText(textTimeDetail, sum, R.color.transparent, R.color.colorYellow);
                setTextDrawable(textDetail, R.drawable.arrow_right_yellow);
                break;
            default:// 其他
                setTypeText(textType, "其他", R.drawable.shape_oahis_type_orange, R.color.textColor_white);
                setTypeText(textTitle, item.getTitle(), R.color.transparent, R.color.colorAccent);
                setTypeText(textDetail, "查看详情", R.color.transparent, R.color.colorAccent);
                setTypeText(textTime, "", R.color.transparent, R.color.textColor_666);
                setTypeText(textTimeType, "", R.color.transparent, R.color.textColor_666);
                setTypeText(textTimeDetail, "", R.color.transparent, R.color.colorYellow);
                setTextDrawable(textDetail, R.drawable.arrow_right_pink);
                break;
        }
        // Status "0" gets a blue background, and "1" and "2" get gray. Any other status leaves the
        // view's text and background as they were.
        switch (status) {
            case "0":// 审批中
                setTextStatus(textstatus, R.string.oa_agreeing, R.drawable.shape_oahis_rectangle_color_blue);
                break;
            case "1":// 已同意
                setTextStatus(textstatus, R.string.oa_agree, R.drawable.shape_oahis_rectangle_color_gray);
                break;
            case "2":// 已拒绝
                setTextStatus(textstatus, R.string.oa_ungree, R.drawable.shape_oahis_rectangle_color_gray);
                break;
        }
        // Only the first comma-separated path is shown, with ApiConfig.FILE_URL prepended. A
        // string of only commas splits into an empty array, since split drops trailing empty
        // strings, so it gets the default head like an empty value.
        String pic_str = item.getPic_str();
        if (!TextUtils.isEmpty(pic_str)) {
            String[] arr = pic_str.split(",");
            List<String> list = Arrays.asList(arr);
            if (list.size() > 0) {
                pic_str = ApiConfig.FILE_URL + list.get(0);
            } else {
                pic_str = AppConfig.defaultHead;
            }
        } else {
            pic_str = AppConfig.defaultHead;
        }
        viewHolder.setImageViewByUrl(R.id.img_item_oa_his_logo, pic_str);

        // Empty content shows a fixed placeholder instead of a blank line.
        String content = item.getContent();
        if (TextUtils.isEmpty(content)) {
            content = "没有内容";
        }
        viewHolder.setTextViewString(R.id.text_item_oa_his_content, content);
    }

    /**
     * backgroundId may be a drawable or a color resource, since setBackgroundResource accepts
     * both. textColor is a color resource id resolved through ResUtils.
     */
    private void setTypeText(TextView textView, String text, int backgroundId, int textColor) {
        textView.setText(text);
        textView.setBackgroundResource(backgroundId);
        textView.setTextColor(ResUtils.getColor(textColor));
    }

    /**
     * status is a string resource id, resolved through ResUtils.
     */
    private void setTextStatus(TextView textView, int status, int backgroundId) {
        textView.setText(ResUtils.getString(status));
        textView.setBackgroundResource(backgroundId);
    }

    /**
     * setCompoundDrawables draws with the drawable's current bounds, so they are set to its
     * minimum size first; otherwise the arrow would keep empty bounds. The arrow goes in the right
     * slot.
     */
    private void setTextDrawable(TextView textView, int id) {
        Drawable drawable = ResUtils.getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }
}
