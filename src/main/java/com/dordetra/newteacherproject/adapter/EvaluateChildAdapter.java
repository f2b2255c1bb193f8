/*
 * RecyclerView adapter that lists students, each with a checkbox image. Tapping anywhere on a row
 * flips that student's select flag, tells an optional listener and redraws the list. The selection
 * is stored in the DataBean objects of the list passed in, so the caller holding that list can
 * read the selected students after taps.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.EvaluateStudent;

import java.util.List;

public class EvaluateChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<EvaluateStudent.DataBean> list;

    public EvaluateChildAdapter(Context context, List<EvaluateStudent.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_evaluate_chid, viewGroup, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final EvaluateStudent.DataBean student = list.get(position);
        if (student != null) {
            holder.name.setText(student.getName());
        }
        // The icon is set from the bean's flag on every bind, in both branches, so a reused holder
        // never keeps the previous row's icon.
        boolean flag = student.isSelect();
        if (flag) {
            holder.imageBox.setImageResource(R.drawable.icon_box_select);
        }else {
            holder.imageBox.setImageResource(R.drawable.icon_box_unselect);
        }
        // The listener captures the bean, not the position. A new listener replaces the old one
        // each time the holder is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean flag = student.isSelect();
                if (flag) {
                    student.setSelect(false);
                }else {
                    student.setSelect(true);
                }
                // The listener is called after the flag is flipped, so it sees the new selection
                // state.
                if (clickLister != null) {
                    clickLister.evaluateItemClick(student);
                }
                // Rebinds every row, which reloads this row's icon from the updated flag.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private OnEvaluateItemClickLister clickLister;

    public OnEvaluateItemClickLister getClickLister() {
        return clickLister;
    }

    public void setClickLister(OnEvaluateItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    /**
     * Callback for row taps, set through setClickLister. When it is null, a tap only toggles the
     * selection.
     */
    public interface OnEvaluateItemClickLister {
        void evaluateItemClick(EvaluateStudent.DataBean student);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView imageBox;
        private AppCompatTextView name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageBox = itemView.findViewById(R.id.image_item_evaluate_child_all);
            name = itemView.findViewById(R.id.text_item_evaluate_child_name);
        }
    }
}
