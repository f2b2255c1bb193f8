package com.dordetra.newteacherproject.takephoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.takephoto.modle.MyImage;

import java.util.ArrayList;

/**
 * Image grid of the picker: square thumbnails of the size set with setLayoutParams; a selected
 * image is covered by a tinted layer with a check mark.
 */
public class CustomImageSelectAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MyImage> images;
    private LayoutInflater layoutInflater;
    private int size;

    public CustomImageSelectAdapter(Context context, ArrayList<MyImage> images) {
        this.context = context;
        this.images = images;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public MyImage getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.view_image_select_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.image_view_image_select);
            viewHolder.selected = convertView.findViewById(R.id.view_image_select_selected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (size > 0) {
            viewHolder.imageView.getLayoutParams().width = size;
            viewHolder.imageView.getLayoutParams().height = size;
            viewHolder.selected.getLayoutParams().width = size;
            viewHolder.selected.getLayoutParams().height = size;
        }
        MyImage image = images.get(position);
        viewHolder.selected.setVisibility(image.isSelected ? View.VISIBLE : View.GONE);
        Glide.with(context).load(image.path)
                .centerCrop()
                .placeholder(R.drawable.icon_default_logo)
                .into(viewHolder.imageView);
        return convertView;
    }

    /**
     * Side of each cell in pixels; applies from the next bind.
     */
    public void setLayoutParams(int size) {
        this.size = size;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        ImageView imageView;
        View selected;
    }
}
