/*
 * Binds student records to rows showing a head image, name, birthday and class name, and opens a
 * preview of the head image when it is tapped. The row and the preview resolve the image path the
 * same way. An empty logo falls back to the default head, a path starting with "/" gets the file
 * server base prepended, and anything else is used unchanged.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.ClassInfoHelper;
import com.dordetra.newteacherproject.modle.InfoStudent;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.ui.view.dialog.PreviewDialog;

import java.util.List;

public class ChildInfoAdapter extends MyBaseAdapter<InfoStudent> {


    private Context context;
    /**
     * Holds the most recently opened preview; each tap replaces it with a new dialog.
     */
    private PreviewDialog previewDialog;

    public ChildInfoAdapter(Context context, int mItemLayoutId, List<InfoStudent> mDataList) {
        super(context, mItemLayoutId, mDataList);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder viewHolder, final InfoStudent item) {
        String head = item.getLogo();
        if (TextUtils.isEmpty(head)) {
            head = AppConfig.defaultHead;
        } else if (head.startsWith("/")) {
            head = ApiConfig.FILE_URL + head;
        }
        viewHolder.setImageViewByUrl(R.id.img_item_layout_child_head, head);
        viewHolder.setTextViewString(R.id.text_item_layout_child_name, item.getName());
        String birth = item.getBirth();
        // A missing birthday shows the placeholder label instead of an empty field.
        if (TextUtils.isEmpty(birth))
            birth = "生日";

        viewHolder.setTextViewString(R.id.text_item_layout_child_time, birth);

        // The class name is looked up from the class id. An unknown id leaves the field empty
        // rather than failing.
        ClassInfo classInfo = ClassInfoHelper.getClassByClassId(item.getClassid());
        String classname = "";
        if (classInfo != null)
            classname = classInfo.getName();

        viewHolder.setTextViewString(R.id.text_item_layout_child_clzname, classname);
        final ImageView imageHead = viewHolder.getView(R.id.img_item_layout_child_head);
        imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The logo is read again from the item at tap time, so "/a.png" becomes FILE_URL +
                // "/a.png" here just as it does in the row.
                String logo = item.getLogo();
                if (TextUtils.isEmpty(logo)) {
                    logo = AppConfig.defaultHead;
                } else if (logo.startsWith("/")) {
                    logo = ApiConfig.FILE_URL + logo;
                }
                previewDialog = new PreviewDialog(context, R.style.AppVerDialog, logo);
                previewDialog.showDialog();
            }
        });
    }
}
