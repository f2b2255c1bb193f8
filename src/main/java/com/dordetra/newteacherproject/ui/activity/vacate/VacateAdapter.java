/*
 * RecyclerView adapter for leave requests that always appends one footer row after the data. Each
 * data row shows the student name, reason, day count and avatar; tapping the name opens
 * VacateDetailActivity, and the agree and reject buttons call the registered OnAgreeClickLister
 * with the request id. The footer reflects mLoadMoreStatus, which changeMoreStatus sets before
 * redrawing. The list is held by reference, so the owner's in-place edits followed by
 * notifyDataSetChanged appear here.
 */
package com.dordetra.newteacherproject.ui.activity.vacate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.Vacate;
import com.dordetra.newteacherproject.ui.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class VacateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final static int PULLUP_LOAD_MORE=0;
    public final static int LOADING_MORE=1;//正在加载
    public final static int NO_LOAD_MORE=2;
    /**
     * Starts as NO_LOAD_MORE, so the footer stays hidden until changeMoreStatus picks another
     * state.
     */
    private int mLoadMoreStatus=NO_LOAD_MORE;//上拉加载更多状态
    //FootView
    private static final int TYPE_FOOTER = 1;
    //Item样式
    private static final int TYPE_ITEM = 0;

    private Context context;
    private List<Vacate.Bean> list = new ArrayList<>();

    private LayoutInflater mInflater;

    public VacateAdapter(Context context, List<Vacate.Bean> list) {
        this.context = context;
        // Keeps the caller's list itself, replacing the empty list from the field initializer.
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 3 requests the count is 4, positions 0–2 are items
        // and 3 is the footer; an empty list yields just the footer at position 0.
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Left null only for a view type other than the two that getItemViewType returns.
        RecyclerView.ViewHolder holder = null;

        //根据输入的type来“inflate”不同的布局
        if (viewType == TYPE_ITEM) {
            View itemView = mInflater.inflate(R.layout.item_layout_vacate, viewGroup, false);
            holder = new ItemViewHolder(itemView);

        } else if (viewType == TYPE_FOOTER) {
            View itemView = mInflater.inflate(R.layout.load_more_footview_layout, viewGroup, false);
            holder = new FooterViewHolder(itemView);
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof ItemViewHolder){
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // Only positions below list.size() get an ItemViewHolder, so this index is in range.
            Vacate.Bean dataBean = list.get(position);
            if (dataBean!=null){
                holder.title.setText(dataBean.getStudentname());
                holder.content.setText(dataBean.getContent());
                holder.time.setText(dataBean.getLeaveday());

                // Glide shows the default logo while loading and when loading fails.
                Glide.with(context)
                        .load(dataBean.getLogo())
                        .placeholder(R.drawable.icon_default_logo)
                        .error(R.drawable.icon_default_logo)
                        .into(holder.headLogo);

                holder.title.setOnClickListener((v) -> {
                    VacateDetailActivity.jumpTo(context,dataBean);
                });

                // Without a listener set before this bind, the agree and reject buttons get no new
                // handlers.
                if (clickLister != null){
                    holder.unAgree.setOnClickListener((v)->{
                        clickLister.onUnagreeClick(dataBean.getId());
                    });
                    holder.agree.setOnClickListener((v)->{
                        clickLister.onAgreeClick(dataBean.getId());
                    });
                }

            }

        }else if(viewHolder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder= (FooterViewHolder) viewHolder;
            switch (mLoadMoreStatus){
                case PULLUP_LOAD_MORE:
                    footerViewHolder.mTvLoadText.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footerViewHolder.mTvLoadText.setText("正加载更多...");
                    break;
                case NO_LOAD_MORE:
                    //隐藏加载更多
                    footerViewHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }
        }


    }


    @Override
    public int getItemCount() {
        // One extra slot for the footer.
        return list.size() + 1;
    }

    /**
     * 上拉加载更多
     */
    public void changeMoreStatus(int status){
        // A full redraw rebinds the footer with the new state along with every row.
        mLoadMoreStatus=status;
        notifyDataSetChanged();
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLoadLayout;
        private TextView mTvLoadText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mLoadLayout=itemView.findViewById(R.id.loadLayout);
            mTvLoadText=itemView.findViewById(R.id.tvLoadText);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView title,content,time;
        private CircleImageView headLogo;
        private TextView unAgree,agree;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_item_vacate_title);
            headLogo = itemView.findViewById(R.id.img_item_vacate_logo);
            content = itemView.findViewById(R.id.text_item_vacate_content);
            time = itemView.findViewById(R.id.text_item_vacate_time);
            unAgree = itemView.findViewById(R.id.text_item_vacate_un_agree);
            agree = itemView.findViewById(R.id.text_item_vacate_agree);
        }
    }



    /**
     * Optional; when null, rows are bound without agree and reject handlers.
     */
    private OnAgreeClickLister clickLister;

    public void setClickLister(OnAgreeClickLister clickLister) {
        this.clickLister = clickLister;
    }

    public interface OnAgreeClickLister {
        void onUnagreeClick(String leaveId);
        void onAgreeClick(String leaveId);

    }

}
