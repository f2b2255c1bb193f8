package com.dordetra.newteacherproject.takephoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.takephoto.modle.Album;

import java.util.ArrayList;

/**
 * Album grid of the picker: each cell shows the album's cover and name, as a square of the size
 * set with setLayoutParams.
 */
public class CustomAlbumSelectAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Album> albums;
    private LayoutInflater layoutInflater;
    private int size;

    public CustomAlbumSelectAdapter(Context context, ArrayList<Album> albums) {
        this.context = context;
        this.albums = albums;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Album getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.view_album_select_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.image_view_album_select_cover);
            viewHolder.textView = convertView.findViewById(R.id.text_view_album_select_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (size > 0) {
            viewHolder.imageView.getLayoutParams().width = size;
            viewHolder.imageView.getLayoutParams().height = size;
        }
        Album album = albums.get(position);
        viewHolder.textView.setText(album.name);
        Glide.with(context).load(album.cover)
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
        TextView textView;
    }
}
