/*
 * Shows a list of image paths as a grid of thumbnails and opens a preview dialog when one is
 * tapped. In convert, a path with a leading slash is treated as server-relative and gets
 * ApiConfig.FILE_URL in front, and an empty path falls back to AppConfig.defaultHead.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.AppConfig;
import com.dordetra.newteacherproject.mvplib.api.ApiConfig;
import com.dordetra.newteacherproject.ui.view.dialog.PreviewDialog;

import java.util.List;

public class GridImageAdapter extends MyBaseAdapter<String> {

    /**
     * The same list handed to the base adapter, kept so the click handler can read entries by
     * position.
     */
    private List<String> mDataList;
    private Context context;
    private PreviewDialog previewDialog;

    public GridImageAdapter(Context context, int mItemLayoutId, List<String> mDataList) {
        super(context, mItemLayoutId, mDataList);
        this.context = context;
        this.mDataList = mDataList;
    }


    @Override
    public void convert(final ViewHolder viewHolder, String item) {
        ImageView imageView = viewHolder.getView(R.id.img_item_layout_grid_image);
        if (!TextUtils.isEmpty(item)) {
            if (item.startsWith("/")) {
                item = ApiConfig.FILE_URL + item;
            }
        } else {
            item = AppConfig.defaultHead;
        }
        viewHolder.setImageViewByUrl(R.id.img_item_layout_grid_image, item);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time by the holder's current position, so a recycled row previews
                // the entry it shows now. The slash prefix is applied again because the rewritten
                // item above is not used here.
                String url = mDataList.get(viewHolder.getPosition());
                if (url.startsWith("/")) {
                    url = ApiConfig.FILE_URL + url;
                }
                previewDialog = new PreviewDialog(context, R.style.AppVerDialog, url);
                previewDialog.showDialog();
            }
        });

    }
}
