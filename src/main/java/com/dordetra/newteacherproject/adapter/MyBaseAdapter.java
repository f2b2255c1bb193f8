package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordetra.newteacherproject.R;

import java.util.List;

/**
 * Base list adapter over one item layout: rows are inflated and recycled through ViewHolder, and
 * subclasses only bind an item in convert.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDataList;
    protected int mItemLayoutId;
    protected LayoutInflater mInflater;

    public MyBaseAdapter(Context context, int mItemLayoutId, List<T> mDataList) {
        this.mContext = context;
        this.mItemLayoutId = mItemLayoutId;
        this.mDataList = mDataList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    /**
     * Binds one item to the row held by viewHolder; viewHolder.getPosition() is the row's position.
     */
    public abstract void convert(ViewHolder viewHolder, T item);

    /**
     * Holds one row and caches the views found in it by id.
     */
    public static class ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();
        private final View mConvertView;
        private final Context mContext;
        private int mPosition;

        private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            this.mContext = context;
            this.mPosition = position;
            this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            mConvertView.setTag(this);
        }

        /**
         * Reuses the holder of convertView when there is one, otherwise inflates a new row.
         */
        public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                return new ViewHolder(context, parent, layoutId, position);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }

        public View getConvertView() {
            return mConvertView;
        }

        public int getPosition() {
            return mPosition;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (V) view;
        }

        public ViewHolder setTextViewString(int viewId, String text) {
            TextView textView = getView(viewId);
            textView.setText(text);
            return this;
        }

        public ViewHolder setImageViewByResource(int viewId, int drawableId) {
            ImageView imageView = getView(viewId);
            imageView.setImageResource(drawableId);
            return this;
        }

        /**
         * Loads url into the ImageView with Glide; the default logo stands in while loading and on
         * failure.
         */
        public ViewHolder setImageViewByUrl(int viewId, String url) {
            ImageView imageView = getView(viewId);
            Glide.with(mContext).load(url)
                    .placeholder(R.drawable.icon_default_logo)
                    .error(R.drawable.icon_default_logo)
                    .into(imageView);
            return this;
        }
    }
}
