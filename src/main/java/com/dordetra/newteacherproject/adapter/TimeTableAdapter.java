package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.TimeTable;

import java.util.List;

/**
 * Timetable grid whose styling assumes eight cells per row. Position % 8 == 0 is the first column
 * and position < 8 is the first row.
 */
public class TimeTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TimeTable> list;

    public TimeTableAdapter(Context context, List<TimeTable> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_time_table, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder
                                         viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        String text = "";
        TimeTable timeTable = list.get(position);
        // A null entry sets no text, so the cell keeps the text of the row it was recycled from.
        if (timeTable != null) {
            text = timeTable.getLesson();
            holder.name.setText(text);
        }

        // Column 0 (position 0, 8, 16, …) is a header in 10sp white on blue. Cells 1 to 7 of the first
        // row are headers at 15sp, and all others are 15sp grey on white. Every branch sets size,
        // colour and background because holders are recycled.
        if (position%8 == 0) {
            holder.name.setTextSize(10.0f);
            holder.name.setTextColor(Color.parseColor("#ffffff"));
            holder.name.setBackgroundColor(Color.parseColor("#60B4FC"));
        } else {
            holder.name.setTextSize(15.0f);

            if (position < 8) {
                holder.name.setTextColor(Color.parseColor("#ffffff"));
                holder.name.setBackgroundColor(Color.parseColor("#60B4FC"));
            } else {
                holder.name.setTextColor(Color.parseColor("#666666"));
                holder.name.setBackgroundColor(Color.parseColor("#ffffff"));
            }

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text_item_time_table_name);
        }
    }
}
