/*
 * Backs a grid of picked images followed by an add-picture cell, up to nine cells in all. getCount
 * sizes the grid from the image list, getView binds each cell to a thumbnail with a delete badge
 * or to the add icon, and a tap on the badge reports the position to the registered
 * OnTImageDeletLister before removing that entry and refreshing the grid. The adapter keeps the
 * list reference it is given, so removals here change the caller's list too.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.takephoto.modle.TImage;
import com.dordetra.newteacherproject.ui.view.CustomGridView;

import java.util.List;

public class ReleaseImageAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    private Context context;

    private List<TImage> mDataList;

    public ReleaseImageAdapter(Context context, List<TImage> dataList) {
        this.context = context;
        this.mDataList = dataList;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * With 8 or fewer images the count is size + 1, and the last cell is the add button; for
     * example, 3 images give 4 cells. From 9 images on, the count stays at 9, so 9 images fill
     * every cell with no add cell, and entries past index 8 are not shown.
     */
    @Override
    public int getCount() {
        //注意，此处做了个判断，如果已经达到上限的话，就不许要+号位置的处理逻辑
        return mDataList.size() > 8 ? 9 : mDataList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_layout_release_cicle_image, null);
            viewHolder.imageView = convertView.findViewById(R.id.img_item_layout_resease_cicle);
            viewHolder.delete = convertView.findViewById(R.id.img_item_layout_resease_cicle_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Binding is skipped while the parent is a CustomGridView whose isOnMeasure flag is set,
        // so measuring passes start no image loads and replace no listeners; any other parent
        // always binds.
        if (convertView == null || !(parent instanceof CustomGridView) || !((CustomGridView) parent).isOnMeasure) {
            //decide what to show
            if (mDataList.size() == 0) {
                // An empty list gives a single cell, which is the add icon.
                viewHolder.imageView.setImageResource(R.drawable.icon_add_pic);
                viewHolder.delete.setVisibility(View.INVISIBLE);

            } else {

                // Positions below the list size load the compressed file through Glide, with the
                // default logo shown while loading or on error, and show the delete badge. The one
                // position past the end is the add cell. INVISIBLE keeps the badge's space in the
                // layout.
                if (position < mDataList.size()) {
                    //正常显示图片
                    Glide.with(context).load(mDataList.get(position).getCompressPath()).centerCrop().placeholder(R.drawable.icon_default_logo).error(R.drawable.icon_default_logo).into(viewHolder.imageView);
                    viewHolder.delete.setVisibility(View.VISIBLE);
                } else {
                    //显示+
                    viewHolder.imageView.setImageResource(R.drawable.icon_add_pic);
                    viewHolder.delete.setVisibility(View.INVISIBLE);
                }
            }

            // The listener captures this cell's position and does nothing until setDeletLister has
            // been called. The callback runs before the removal, so the listener sees the index
            // while the entry is still in the list; notifyDataSetChanged then rebinds every cell
            // so later cells pick up their shifted positions.
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deletLister != null) {
                        deletLister.deleteGridImage(position);
                        mDataList.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });

        }

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        ImageView delete;
    }

    /**
     * Null until setDeletLister is called; while it is null, taps on the delete badge are ignored.
     */
    private OnTImageDeletLister deletLister;

    public void setDeletLister(OnTImageDeletLister deletLister) {
        this.deletLister = deletLister;
    }

    public interface OnTImageDeletLister {
        void deleteGridImage(int pos);
    }
}
