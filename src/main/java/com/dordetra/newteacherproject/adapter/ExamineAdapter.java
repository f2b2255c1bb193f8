/*
 * Lists OA requests awaiting the current user's approval: reimbursement, leave, card make-up and
 * other. Each row shows a type badge, an amount or day count, the first image, the content and
 * agree/refuse buttons. Pressing agree or refuse stores the row position and the decision in
 * fields, then opens a dialog. The dialog's confirm calls sureClick, which submits through a
 * presenter whose view is this adapter. On success the row is removed from the list passed in. pos
 * and exmineType hold only the latest press.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.jsondata.request.OAType;
import com.dordetra.newteacherproject.jsondata.responce.NeedMyExamine;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.presenter.NeedMyExaminePresenter;
import com.dordetra.newteacherproject.presenter.contract.NeedMyExamineContract;
import com.dordetra.newteacherproject.ui.view.dialog.ExamineDailog;
import com.dordetra.newteacherproject.utils.ActivityManager;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.Arrays;
import java.util.List;

public class ExamineAdapter extends MyBaseAdapter<NeedMyExamine.DataBean.ListBean> implements NeedMyExamineContract.View, ExamineDailog.OnExmineDialogSureClickLister {
    /**
     * The presenter is built with this adapter as its view, so its results come back through the
     * NeedMyExamineContract methods below.
     */
    private NeedMyExaminePresenter presenter = new NeedMyExaminePresenter(this);
    private String userId;
    /**
     * The same list that is handed to the base class, kept here so sureClick can read ids and
     * submitExamineResultSuccess can remove rows from it.
     */
    private List<NeedMyExamine.DataBean.ListBean> mDataList;
    private Context context;

    public ExamineAdapter(Context context, int mItemLayoutId, List<NeedMyExamine.DataBean.ListBean> mDataList, String userId) {
        super(context, mItemLayoutId, mDataList);
        this.userId = userId;
        this.mDataList = mDataList;
        this.context = context;
    }

    @Override
    public void convert(final ViewHolder viewHolder, NeedMyExamine.DataBean.ListBean item) {
        String type = item.getType();
        String status = item.getStatus();
        String voice = item.getSound();
        TextView textType = viewHolder.getView(R.id.text_item_examine_type);
        TextView textTitle = viewHolder.getView(R.id.text_item_examine_title);
        TextView textDetail = viewHolder.getView(R.id.text_item_examine_detail);
        TextView textTime = viewHolder.getView(R.id.text_item_examine_time_title);
        TextView textTimeType = viewHolder.getView(R.id.text_item_examine_time_type);
        TextView textTimeDetail = viewHolder.getView(R.id.text_item_examine_time_detail);
        textTimeDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView textagree = viewHolder.getView(R.id.text_item_examine_agree);//同意
        TextView textRefuse = viewHolder.getView(R.id.text_item_examine_refuse);//拒绝
        ImageView imgvoice = viewHolder.getView(R.id.img_item_examine_voice);//语音
        // The voice icon shows only when the item has a sound value. Its visibility is set in both
        // branches because row views are reused.
        if (TextUtils.isEmpty(voice)) {
            imgvoice.setVisibility(View.GONE);
        } else {
            imgvoice.setVisibility(View.VISIBLE);
        }
        String sum = item.getMoney();
        // When there is no money value and the type is not expense, a day count is worked out from
        // the start and end times, divided by 86400 (seconds per day) with integer division. For
        // example, begin 0 and end 86400 give 87400/86400 = 1 day, and end 172800 gives 2. Times
        // that do not parse as numbers leave sum empty.
        if (TextUtils.isEmpty(sum) && !TextUtils.equals(type, OAType.expense)) {
            try {
                long begin = Long.parseLong(item.getStart_time());
                long end = Long.parseLong(item.getEnd_time());
                sum = "" + (end + 1000 - begin) / 86400L;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Covers expense items with no money and failed parses, so the figure shown is "0".
        if (TextUtils.isEmpty(sum)) {
            sum = "0";
        }
        // The type chooses the badge label, colours and arrow. "1" is reimbursement with an amount
        // in yuan. "2" is leave and "3" is card make-up, both with days. Any other value gets an
        // "other" badge with the amount fields blanked.
        switch (type) {
            case "1":
                setTypeText(textType, "报销", R.drawable.shape_oahis_type_blue, R.color.textColor_white);
                setTypeText(textTitle, item.getTitle(), R.color.transparent, R.color.blue);
                setTypeText(textDetail, "查看详情", R.color.transparent, R.color.blue);
                setTypeText(textTime, "金额:", R.color.transparent, R.color.textColor_666);
                setTypeText(textTimeType, "元", R.color.transparent, R.color.textColor_666);
                setTypeText(textTimeDetail, sum, R.color.transparent, R.color.colorYellow);
                setTextDrawable(textDetail, R.drawable.arrow_right_blue);
                break;
            case "2":
                setTypeText(textType, "请假", R.drawable.shape_oahis_type_green, R.color.textColor_white);
                setTypeText(textTitle, item.getTitle(), R.color.transparent, R.color.colorGreen);
                setTypeText(textDetail, "查看详情", R.color.transparent, R.color.colorGreen);
                setTypeText(textTime, "时间:", R.color.transparent, R.color.textColor_666);
                setTypeText(textTimeType, "天", R.color.transparent, R.color.textColor_666);
                setTypeText(textTimeDetail, sum, R.color.transparent, R.color.colorYellow);
                setTextDrawable(textDetail, R.drawable.arrow_right_green);
                break;
            case "3":
                setTypeText(textType, "补卡", R.drawable.shape_oahis_type_yellow, R.color.textColor_white);
                setTypeText(textTitle, item.getTitle(), R.color.transparent, R.color.colorYellow);
                setTypeText(textDetail, "查看详情", R.color.transparent, R.color.colorYellow);
                setTypeText(textTime, "时间:", R.color.transparent, R.color.textColor_666);
                setTypeText(textTimeType, "天", R.color.transparent, R.color.textColor_666);
                setTypeText(textTimeDetail, sum, R.color.transparent, R.color.colorYellow);
                setTextDrawable(textDetail, R.drawable.arrow_right_yellow);
                break;
            default:
                setTypeText(textType, "其他", R.drawable.shape_oahis_type_orange, R.color.textColor_white);
                setTypeText(textTitle, item.getTitle(), R.color.transparent, R.color.colorAccent);
                setTypeText(textDetail, "查看详情", R.color.transparent, R.color.colorAccent);
                setTypeText(textTime, "", R.color.transparent, R.color.textColor_666);
                setTypeText(textTimeType, "", R.color.transparent, R.color.textColor_666);
                setTypeText(textTimeDetail, "", R.color.transparent, R.color.colorAccent);
                setTextDrawable(textDetail, R.drawable.arrow_right_pink);
                break;
        }
        // Only status "0" styles both buttons blue with the agree/refuse text. Other statuses
        // change nothing here.
        switch (status) {
            case "0":
                textagree.setTextColor(ResUtils.getColor(R.color.blue));
                textRefuse.setTextColor(ResUtils.getColor(R.color.blue));
                setTextStatus(textagree, R.string.agree, R.drawable.shape_examine_rectangle_color_blue);
                setTextStatus(textRefuse, R.string.refuse, R.drawable.shape_examine_rectangle_color_blue);
                break;
            default:
                break;
        }
        //图片
        String imgUrl = item.getPic_str();
        // pic_str is a comma-separated list and only the first entry is shown, so "a.jpg,b.jpg"
        // gives "a.jpg". The size check covers strings such as ",", which split to an empty array;
        // then the raw string is kept.
        if (!TextUtils.isEmpty(imgUrl)) {
            String[] arr = imgUrl.split(",");
            List<String> list = Arrays.asList(arr);
            if (list.size() > 0) {
                imgUrl = list.get(0);
            }
        }
        // Every non-empty value is prefixed with FILE_URL, so entries are treated as
        // server-relative paths.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = AppConfig.defaultHead;
        } else {
            imgUrl = ApiConfig.FILE_URL + imgUrl;
        }
        viewHolder.setImageViewByUrl(R.id.img_item_examine_logo, imgUrl);

        //内容
        String con = item.getContent();
        if (TextUtils.isEmpty(con)) {
            con = "没有内容";
        }
        viewHolder.setTextViewString(R.id.text_item_examine_content, con);
        textagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position goes into a field because sureClick needs it after the dialog
                // closes.
                pos = viewHolder.getPosition();
                // "1" means agree, matching the note in sureClick. The refuse button stores "2".
                exmineType = "1";
                // Each press creates a new dialog that gets the decision type and reports back to
                // this adapter through sureClick.
                examineDailog = new ExamineDailog(context, R.style.AppVerDialog, exmineType);
                examineDailog.setClickLister(ExamineAdapter.this);
                examineDailog.showDialog();
            }
        });
        textRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = viewHolder.getPosition();
                exmineType = "2";
                examineDailog = new ExamineDailog(context, R.style.AppVerDialog, exmineType);
                examineDailog.setClickLister(ExamineAdapter.this);
                examineDailog.showDialog();
            }
        });
    }

    /**
     * Sets the text, background resource and text colour in one call. Callers pass
     * R.color.transparent when a view should have no badge shape.
     */
    private void setTypeText(TextView textView, String str, int backroundColorId, int colorId) {
        textView.setText(str);
        textView.setBackgroundResource(backroundColorId);
        textView.setTextColor(ResUtils.getColor(colorId));
    }

    private void setTextStatus(TextView textView, int stringId, int drawableId) {
        textView.setText(ResUtils.getString(stringId));
        textView.setBackgroundResource(drawableId);
    }

    private void setTextDrawable(TextView textView, int drawableId) {
        Drawable drawable = ResUtils.getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }


    /**
     * A token failure from the presenter is passed to ActivityManager's loginout.
     */
    @Override
    public void tokenErro() {
        ActivityManager.getInstance().loginout();
    }

    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getNeedMyExamineSuccess(List<NeedMyExamine.DataBean.ListBean> list) {

    }

    private ExamineDailog examineDailog;


    @Override
    public void submitExamineResultSuccess() {
        // Removes the row at the stored position, the same index sureClick used for the id. If the
        // list changes between the press and this success, a different row is removed.
        mDataList.remove(pos);
        notifyDataSetChanged();
    }

    private int pos;
    private String exmineType;

    @Override
    public void sureClick(String con) {
        //审核人id id（oa表id）type 1 (1.同意，2.拒绝)
        presenter.submitExamineResult(userId, mDataList.get(pos).getId(), exmineType, con);
    }
}
