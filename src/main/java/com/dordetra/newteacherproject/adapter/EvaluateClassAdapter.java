/*
 * RecyclerView adapter listing classes, each with a checkbox image and a name. The two views act
 * separately. Tapping the image flips the class's select flag in the shared bean and redraws.
 * Tapping the name only passes the class to an optional listener and leaves the selection as it
 * is.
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
import com.dordetra.newteacherproject.jsondata.responce.EvaluateClass;

import java.util.List;

public class EvaluateClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<EvaluateClass.DataBean> list;

    public EvaluateClassAdapter(Context context, List<EvaluateClass.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_evaluate_class, viewGroup, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final EvaluateClass.DataBean dataBean = list.get(position);
        if (dataBean != null) {
            holder.name.setText(dataBean.getName());
        }
        boolean flag = dataBean.isSelect();
        if (flag) {
            holder.imageBox.setImageResource(R.drawable.icon_box_select);
        }else {
            holder.imageBox.setImageResource(R.drawable.icon_box_unselect);
        }
        // Only the image toggles the selection, and the listener is not told about it, so the
        // caller reads the beans' select flags itself.
        holder.imageBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean flag = dataBean.isSelect();
                if (flag) {
                    dataBean.setSelect(false);
                }else {
                    dataBean.setSelect(true);
                }
                // Redraws all rows so this row's icon is rebound from the new flag.
                notifyDataSetChanged();
            }
        });
        // A name tap passes the bound bean to the listener. Nothing happens if no listener is set.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    clickLister.evaluateClassClick(dataBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private OnEvaluateClassClickLister clickLister;

    public OnEvaluateClassClickLister getClickLister() {
        return clickLister;
    }

    public void setClickLister(OnEvaluateClassClickLister clickLister) {
        this.clickLister = clickLister;
    }

    public interface OnEvaluateClassClickLister {
        void evaluateClassClick(EvaluateClass.DataBean dataBean);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView imageBox;
        private AppCompatTextView name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageBox = itemView.findViewById(R.id.image_item_evaluate_child_all);
            // These IDs are the same ones the student row uses, so item_evaluate_class must define
            // both of them; otherwise findViewById leaves these fields null.
            name = itemView.findViewById(R.id.text_item_evaluate_child_name);
        }
    }
}
