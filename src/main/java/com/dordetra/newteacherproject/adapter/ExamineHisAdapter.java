/*
 * Binds one OA history approval record to a list row through MyBaseAdapter's convert callback.
 * convert reads the item's type, approval state, sound, money, start and end times, pictures and
 * content. From these it derives one display value, then styles the type badge, title, detail link
 * and amount/time labels for that type through setTypeText and setTextDrawable. Both helpers only
 * restyle the view they are given and keep no state, so each row is rebuilt from its own item
 * alone.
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
import com.dordetra.newteacherproject.jsondata.responce.NeedMyExamine;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.Arrays;
import java.util.List;

/**
 * OA历史审批
 */
public class ExamineHisAdapter extends MyBaseAdapter<NeedMyExamine.DataBean.ListBean> {

    public ExamineHisAdapter(Context context, int mItemLayoutId, List<NeedMyExamine.DataBean.ListBean> mDataList) {
        super(context, mItemLayoutId, mDataList);
    }

    @Override
    public void convert(ViewHolder viewHolder, NeedMyExamine.DataBean.ListBean item) {
        String type = item.getType();
        String voice = item.getSound();
        String doo = item.getDoo();//是否已审批
        TextView textType = viewHolder.getView(R.id.text_item_examine_type);
        TextView textTitle = viewHolder.getView(R.id.text_item_examine_title);
        TextView textDetail = viewHolder.getView(R.id.text_item_examine_detail);
        TextView textTime = viewHolder.getView(R.id.text_item_examine_time_title);
        TextView textTimeType = viewHolder.getView(R.id.text_item_examine_time_type);
        TextView textTimeDetail = viewHolder.getView(R.id.text_item_examine_time_detail);
        // The value in the amount/time slot is drawn underlined for every type, including the
        // default type where that slot is blank.
        textTimeDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView textagree = viewHolder.getView(R.id.text_item_examine_agree);
        //音频
        ImageView imgvoice = viewHolder.getView(R.id.img_item_examine_voice);
        // The item's sound only decides whether the voice icon shows: an empty or null value hides
        // it with GONE, so it also takes no space.
        if (TextUtils.isEmpty(voice)) {
            imgvoice.setVisibility(View.GONE);
        } else {
            imgvoice.setVisibility(View.VISIBLE);
        }
        //金额，非报销时按起止时间算出天数
        String sum = item.getMoney();
        // When money is empty and the type is not OAType.expense, the value becomes a day count.
        // The start-to-end span is divided by 24 * 3600 in whole days, with 1000 added first so a
        // span just short of a day still counts. For example, begin 0 and end 85400 give (85400 +
        // 1000) / 86400 = 1. Unparsable or null times throw; the exception is printed and sum
        // stays empty.
        if (TextUtils.isEmpty(sum) && !TextUtils.equals(type,OAType.expense)) {
            try {
                long begin = Long.parseLong(item.getStart_time());
                long end = Long.parseLong(item.getEnd_time());
                sum = (end + 1000 - begin) / 24 / 3600 + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty, null or negative result shows as "0". For example, a start time later than the
        // end time gives a negative day count, which is replaced here.
        if (TextUtils.isEmpty(sum) || sum.startsWith("-")) {
            sum = "0";
        }
        //根据type设置不同样式
        switch (type) {
            case "1"://报销
                setTypeText(textType, "报销", R.drawable.shape_oahis_type_blue,
                        R.color.textColor_white);
                setTypeText(textTitle, item.getTitle(), R.color.transparent,
                        R.color.blue);
                setTypeText(textDetail, "查看详情", R.color.transparent,
                        R.color.blue);
                setTypeText(textTime, "金额:", R.color.transparent,
                        R.color.textColor_666);
                setTypeText(textTimeType, "元", R.color.transparent,
                        R.color.textColor_666);
                setTypeText(textTimeDetail, sum, R.color.transparent,
                        R.color.colorYellow);
                setTextDrawable(textDetail, R.drawable.arrow_right_blue);
                break;
            case "2"://请假
                setTypeText(textType, "请假", R.drawable.shape_oahis_type_green,
                        R.color.textColor_white);
                setTypeText(textTitle, item.getTitle(), R.color.transparent,
                        R.color.colorGreen);
                setTypeText(textDetail, "查看详情", R.color.transparent,
                        R.color.colorGreen);
                setTypeText(textTime, "时间:", R.color.transparent,
                        R.color.textColor_666);
                setTypeText(textTimeType, "天", R.color.transparent,
                        R.color.textColor_666);
                setTypeText(textTimeDetail, sum, R.color.transparent,
                        R.color.colorYellow);
                setTextDrawable(textDetail, R.drawable.arrow_right_green);
                break;
            case "3"://补卡
                setTypeText(textType, "补卡", R.drawable.shape_oahis_type_yellow,
                        R.color.textColor_white);
                setTypeText(textTitle, item.getTitle(), R.color.transparent,
                        R.color.colorYellow);
                setTypeText(textDetail, "查看详情", R.color.transparent,
                        R.color.colorYellow);
                setTypeText(textTime, "时间:", R.color.transparent,
                        R.color.textColor_666);
                setTypeText(textTimeType, "天", R.color.transparent,
                        R.color.textColor_666);
                setTypeText(textTimeDetail,sum, R.color.transparent,
                        R.color.colorYellow);
                setTextDrawable(textDetail, R.drawable.arrow_right_yellow);
                break;
            default://其他
                setTypeText(textType, "其他", R.drawable.shape_oahis_type_orange,
                        R.color.textColor_white);
                setTypeText(textTitle, item.getTitle(), R.color.transparent,
                        R.color.colorAccent);
                setTypeText(textDetail, "查看详情", R.color.transparent,
                        R.color.colorAccent);
                setTypeText(textTime, "", R.color.transparent,
                        R.color.textColor_666);
                setTypeText(textTimeType, "", R.color.transparent,
                        R.color.textColor_666);
                setTypeText(textTimeDetail, "", R.color.transparent,
                        R.color.colorYellow);
                setTextDrawable(textDetail, R.drawable.arrow_right_pink);
                break;
        }
        //是否已审批操作
        if (!TextUtils.isEmpty(doo)) {
            switch (doo) {
                case "1":
                    textagree.setText(ResUtils.getString(R.string.oa_agree));
                    textagree.setTextColor(ResUtils.getColor(R.color.textColor_white));
                    textagree.setBackgroundResource(R.drawable.shape_examine_rectangle_color_gray);
                    break;
                case "2":
                    textagree.setText(ResUtils.getString(R.string.oa_ungree));
                    textagree.setTextColor(ResUtils.getColor(R.color.textColor_white));
                    textagree.setBackgroundResource(R.drawable.shape_examine_rectangle_color_gray);
                    break;
                default:
                    break;
            }
        }


        String pic_str = item.getPic_str();
        if (!TextUtils.isEmpty(pic_str)) {
            // Only the first comma-separated picture is used, prefixed with ApiConfig.FILE_URL:
            // "a.jpg,b.jpg" loads FILE_URL + "a.jpg". The size check matters because String.split
            // drops trailing empty strings. A value of only commas, such as ",,", therefore yields
            // an empty array and falls back to the default head.
            String[] arr = pic_str.split(",");
            List<String> list = Arrays.asList(arr);
            if (list.size() > 0) {
                pic_str = ApiConfig.FILE_URL
                        + list.get(0);
            } else {
                pic_str = AppConfig.defaultHead;
            }
        } else {
            pic_str = AppConfig.defaultHead;
        }
        //头像
        viewHolder.setImageViewByUrl(R.id.img_item_examine_logo, pic_str);
        String content = item.getContent();
        // Empty or null content shows the fixed placeholder text instead of leaving the content
        // line blank.
        if (TextUtils.isEmpty(content)) content = "没有内容";
        //内容
        viewHolder.setTextViewString(R.id.text_item_examine_content, content);
    }

    /**
     * 设置颜色
     */
    private void setTypeText(TextView textView, String str, int backroundColorId,
                             int colorId) {
        // backroundColorId goes to setBackgroundResource, so it may be a colour or a drawable
        // resource. The callers pass transparent for plain labels and a shape drawable for the
        // type badge.
        textView.setText(str);
        textView.setBackgroundResource(backroundColorId);
        textView.setTextColor(ResUtils.getColor(colorId));
    }

    /**
     * 将详情TextView右边添加箭头
     */
    private void setTextDrawable(TextView textView, int drawableId) {
        Drawable drawable = ResUtils.getDrawable(drawableId);
        // setCompoundDrawables does not size the drawable itself, and a drawable without bounds
        // has zero size. So the bounds are set to its minimum size first. The call also clears any
        // left, top or bottom drawable on the view.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

}
