/*
 * Shows a notice's image paths as cells sized from the image count, loads each one with the file
 * server prefix where needed, and opens a PreviewDialog for a tapped image. The size comes from
 * mDataList.size() on every bind, so all cells share one size.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.ui.view.dialog.PreviewDialog;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

public class NoticeDetailPicAdapter extends MyBaseAdapter<String> {
    private PreviewDialog previewDialog;
    private List<String> mDataList;
    private Context context;

    public NoticeDetailPicAdapter(Context context, int mItemLayoutId, List<String> mDataList) {
        super(context, mItemLayoutId, mDataList);
        this.mDataList = mDataList;
        this.context = context;
    }

    @Override
    public void convert(ViewHolder viewHolder, final String item) {
        ImageView imageView = viewHolder.getView(R.id.base_imageview);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int num = mDataList.size();
        int w = ResUtils.getScreenWH()[0];
        int h = ResUtils.getScreenWH()[0];
        // Sizes from the screen width W, e.g. W = 1080. One image is 1080x540, an even count gives
        // 540 squares, and an odd multiple of 3 gives 360 squares. Other odd counts, such as 5 or
        // 7, fall back to 540.
        if (num == 1) {
            w = ResUtils.getScreenWH()[0];
            h = w/2;
        } else {
            if (num % 2 == 0) {//2
                w = ResUtils.getScreenWH()[0] / 2;
                h = w;
            } else if (num % 3 == 0) {//3
                w = ResUtils.getScreenWH()[0] / 3;
                h = w;
            } else {
                w = ResUtils.getScreenWH()[0] / 2;
                h = w;
            }
        }
        //这里是强行设置了长宽，有一定的风险，图片大小不合适就会变形
        params.width = w;
        params.height = h;
        imageView.setLayoutParams(params);
        // A leading "/" marks a server-relative path and gets ApiConfig.FILE_URL prepended. Paths
        // already starting with FILE_URL, and all other paths, load as given. An empty item sets
        // no image.
        if (!TextUtils.isEmpty(item) ) {
            if (item.startsWith(ApiConfig.FILE_URL)) {
                viewHolder.setImageViewByUrl(R.id.base_imageview, item);
            } else if (item.startsWith("/")) {
                viewHolder.setImageViewByUrl(R.id.base_imageview, ApiConfig.FILE_URL + item);
            } else {
                viewHolder.setImageViewByUrl(R.id.base_imageview, item);
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and gets item as stored, without the prefix
                // added above.
                previewDialog = new PreviewDialog(context, R.style.AppVerDialog,item);
                previewDialog.showDialog();
            }
        });

    }
}
