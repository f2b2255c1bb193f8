/*
 * Shows school entries as RecyclerView rows, setting each row's text from the entry's name, and
 * passes a tap to a listener that can be set after construction. The adapter keeps the list it was
 * given and reads it on every bind and count. Changes to that list show up only once the caller
 * notifies the adapter.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.SchoolList;

import java.util.List;

/**
 * School rows for the register flow; a tap reports the row's position to the item click listener.
 */
public class ChooseSchoolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SchoolList.DataBean> list;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public ChooseSchoolAdapter(Context context, List<SchoolList.DataBean> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View itemView = mInflater.inflate(R.layout.view_choose_school_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        SchoolList.DataBean school = list.get(position);
        itemViewHolder.name.setText(school.getName());
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it stays right after the list changes.
                int pos = holder.getAdapterPosition();
                // NO_POSITION comes back when the row was removed or its position is pending a
                // layout pass, so such taps are dropped. Taps are also dropped while no listener
                // is set.
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Can be called before or after rows are bound, since the click handler reads the field at tap
     * time.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The lookup runs once per holder, so a bind only sets text on the cached view.
            name = itemView.findViewById(R.id.text_view_choose_school_name);
        }
    }
}
