/*
 * Lists groups with a logo and a name, and previews the logo in a dialog on tap. A slash-prefixed
 * logo gets the file host in front, an empty one uses the bundled default group portrait, and an
 * empty name gets a fixed placeholder text.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.InfoGroup;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.ui.view.dialog.PreviewDialog;

import java.util.List;

public class GroupListAdapter extends MyBaseAdapter<InfoGroup> {

    private Context context;
    /**
     * Rewritten on every convert call, so it only holds the last bound row's logo and is not read
     * by click handlers.
     */
    private String head;
    private PreviewDialog previewDialog;

    public GroupListAdapter(Context context, int mItemLayoutId, List<InfoGroup> mDataList) {
        super(context, mItemLayoutId, mDataList);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder viewHolder, final InfoGroup item) {
        head = item.getGrouplogo();
        if (!TextUtils.isEmpty(head)) {
            if (head.startsWith("/")) {
                head = ApiConfig.FILE_URL + head;
            }
            viewHolder.setImageViewByUrl(R.id.img_item_layout_contacts_qunliao_head, head);
        } else {
            //用来使用RongIM的群头像
            viewHolder.setImageViewByResource(R.id.img_item_layout_contacts_qunliao_head, R.drawable.rc_default_group_portrait);
        }


        String name = item.getGroupname();
        if (TextUtils.isEmpty(name))
            name = "没有名字";
        viewHolder.setTextViewString(R.id.text_item_layout_contacts_qunliao_name, name);

        ImageView img_head = viewHolder.getView(R.id.img_item_layout_contacts_qunliao_head);
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the item's logo exactly as stored, without the host prefix applied above,
                // and opens the dialog with show rather than showDialog.
                previewDialog = new PreviewDialog(context, R.style.AppVerDialog, item.getGrouplogo());
                previewDialog.show();
            }
        });

    }
}
