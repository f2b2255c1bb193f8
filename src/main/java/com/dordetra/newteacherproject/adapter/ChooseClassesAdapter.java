/*
 * Shows one checkbox per class and keeps each box's state on its class bean, so choices survive
 * row recycling. onBindViewHolder copies the bean's flag into the box and wires the box back to
 * the bean. getSelectList later gathers the flagged beans from the full list.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.SchoolList;

import java.util.ArrayList;
import java.util.List;

public class ChooseClassesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Held by reference, so the selection flags written here are visible to whoever owns the list.
     */
    private List<SchoolList.DataBean.ClassArrBean> list = new ArrayList<>();
    private Context context;
    /**
     * Reused by each getSelectList call, so every call returns this same instance and refills it,
     * overwriting what an earlier caller received.
     */
    private ArrayList<SchoolList.DataBean.ClassArrBean> selectList = new ArrayList<>();
    private LayoutInflater mInflater;


    public ChooseClassesAdapter(Context context, List<SchoolList.DataBean.ClassArrBean> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_layout_register_choose_class, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final SchoolList.DataBean.ClassArrBean classbean = list.get(position);
        itemViewHolder.box.setText(classbean.getName());
        // The old listener must be removed before setChecked. Otherwise a recycled box would
        // report the new bean's state to the listener of the bean it showed before, changing that
        // bean's selection.
        itemViewHolder.box.setOnCheckedChangeListener(null);
        itemViewHolder.box.setChecked(classbean.isSelect());
        itemViewHolder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean captured at bind time records the change, which getSelectList reads
                // later.
                classbean.setSelect(isChecked);
            }
        });

    }

    /**
     * Scans the whole data list, not just the visible rows, because selection is stored on the
     * beans. Each call starts from an empty list, so a second call returns the same classes.
     */
    public ArrayList<SchoolList.DataBean.ClassArrBean> getSelectList() {
        selectList.clear();

        for (SchoolList.DataBean.ClassArrBean classArrBean : list) {
            if (classArrBean.isSelect()) {
                selectList.add(classArrBean);
            }
        }
        return selectList;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private CheckBox box;

        public ItemViewHolder(View itemView) {
            super(itemView);
            box = itemView.findViewById(R.id.box_item_choose_class_name);
        }
    }

}
