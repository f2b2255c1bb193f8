/*
 * Binds each dorm student row: a head image, the student's name and the class name.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.jsondata.responce.DormStudent;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;

import java.util.List;

public class DormPersonAdapter extends MyBaseAdapter<DormStudent.DataBean> {
    public DormPersonAdapter(Context context, int mItemLayoutId, List<DormStudent.DataBean> mDataList) {
        super(context, mItemLayoutId, mDataList);
    }

    @Override
    public void convert(ViewHolder viewHolder, DormStudent.DataBean item) {
        String logo = item.getLogo();
        // The logo is resolved in three ways. An empty or null logo falls back to the default
        // head. A value starting with "/" gets FILE_URL prefixed, so "/a.png" becomes FILE_URL +
        // "/a.png". Any other value is used unchanged as a full URL.
        if (TextUtils.isEmpty(logo)) {
            logo = AppConfig.defaultHead;
        }else if (logo.startsWith("/")){
            logo = ApiConfig.FILE_URL+logo;
        }
        viewHolder.setImageViewByUrl(R.id.img_item_dorm_student_head,logo);
        viewHolder.setTextViewString(R.id.text_item_dorm_student_name,item.getName());
        viewHolder.setTextViewString(R.id.text_item_dorm_student_classname,item.getClassname());
    }
}
