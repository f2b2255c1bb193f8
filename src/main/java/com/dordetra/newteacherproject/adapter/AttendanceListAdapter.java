/*
 * Lists attendance punches in a ListView, reading the data list from its end, so row 0 shows the
 * last element. getView converts the chosen record's second-based timestamps to milliseconds and
 * labels it. The record at reversed position 0 is a clock-in, late or normal against the start
 * time. The last reversed position is a clock-out, early or normal against the end time. Any
 * record in between is shown as still working. Row views are recycled through a ViewHolder stored
 * in each view's tag.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.AttendanceList;
import com.dordetra.newteacherproject.utils.LogUtil;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.util.List;

public class AttendanceListAdapter extends BaseAdapter {


    private Context context;
    private List<AttendanceList> mDataList;


    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public AttendanceList getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the model's own index field rather than the position; getView treats -1 in that
        // field as no index.
        return mDataList.get(position).index;
    }


    static class Type {
        //0正常,1迟到，2早退，3缺勤
        public static String nomal = "0";
        public static String late = "1";
        public static String early = "2";
        public static String absence = "3";
    }

    public class ViewHolder {

        public ImageView logo;
        public TextView type;
        public TextView time;
        public TextView status;

    }

    public AttendanceListAdapter(Context context, List<AttendanceList> result) {
        this.context = context;
        this.mDataList = result;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated and its four child views are looked up once. A recycled view
        // gives back the holder kept in its tag, so every convertView passed in must have been
        // created by this method.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_layout_attence_detail, null);
            holder.logo = convertView.findViewById(R.id.img_item_atten_detail_logo);
            holder.type = convertView.findViewById(R.id.text_item_atten_detail_type);
            holder.time = convertView.findViewById(R.id.text_item_atten_detail_time);
            holder.status = convertView.findViewById(R.id.text_item_atten_detail_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // pos is the record's index field when set, otherwise the adapter position, and the record
        // is then taken counting from the end. Example: with 3 records and index -1, position 0
        // gives pos 0 and reads element 2.
        int pos = position;
        if (mDataList.get(position).index != -1) {
            pos = mDataList.get(position).index;
        }
        AttendanceList data = mDataList.get(mDataList.size() - 1 - pos);


        // Start, end and regdate are in seconds and are scaled by 1000 to milliseconds before
        // comparing. A regdate that is not a number makes parseLong throw out of getView.
        long statTime = (data.getStartTime() * 1000l);
        long endTime = (data.getEndTime() * 1000l);
        long time = (Long.parseLong(data.getRegdate()) * 1000l);
        String timeStr = TimeUtils.getDateToHHMMSS(time);
        LogUtil.d("AttendanceListAdapter", "===pos===" + pos + "======time====" + time + "===timeStr====" + timeStr);
        // pos 0 is the clock-in, and only a punch strictly after the start time counts as late.
        // With a start of 1000 s and a regdate of 1005 s, the row shows late in yellow; a punch at
        // exactly 1000 s is normal.
        if (pos == 0) {
            if (time > statTime) {
                holder.status.setText("迟到");
                holder.status.setTextColor(ResUtils.getColor(R.color.colorYellow));
                holder.type.setText("上班打卡");
                holder.logo.setImageResource(R.drawable.icon_atten_late);
            } else {
                holder.status.setText("正常");
                holder.status.setTextColor(ResUtils.getColor(R.color.colorGreen));
                holder.type.setText("上班打卡");
                holder.logo.setImageResource(R.drawable.icon_atten_normal);
            }

        } else if (pos == mDataList.size() - 1) {
            if (time < endTime) {
                holder.status.setText("早退");
                holder.status.setTextColor(ResUtils.getColor(R.color.colorYellow));
                holder.type.setText("下班打卡");
                holder.logo.setImageResource(R.drawable.icon_atten_late);
            } else {
                holder.status.setText("正常");
                holder.status.setTextColor(ResUtils.getColor(R.color.colorGreen));
                holder.type.setText("下班打卡");
                holder.logo.setImageResource(R.drawable.icon_atten_normal);
            }
        } else {
            // Middle punches are always shown as normal, with the working label and the normal
            // icon.
            holder.status.setText("正常");
            holder.status.setTextColor(ResUtils.getColor(R.color.colorGreen));
            holder.type.setText("正在工作");
            holder.logo.setImageResource(R.drawable.icon_atten_normal);
        }

        holder.time.setText(timeStr);

        return convertView;
    }
}
