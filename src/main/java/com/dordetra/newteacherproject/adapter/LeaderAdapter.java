/*
 * Draws an expense approval chain as a horizontal row of nodes, one per approver. Each node has a
 * status point and connecting lines on its left and right. Nodes before currentNode are drawn as
 * done. The node at currentNode is drawn according to status. Later nodes are grey. setCurrentNode
 * moves the position and redraws the row. Each bind also computes margins that centre the row on
 * screen and hands them to a listener that the caller must register before binding.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.Leader;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

/**
 * 费用审批信息展示列表
 */
public class LeaderAdapter extends RecyclerView.Adapter<LeaderAdapter.HorizontalVh> {
    /**
     * The row count. It is also used to hide the right line on the last node, so it should not
     * exceed the size of data.
     */
    private int nodeNum = 0;
    /**
     * Starts at 1, so until setCurrentNode is called the first node shows as done and the second
     * as current.
     */
    private int currentNode = 1;
    private Context context;
    private List<Leader> data;
    /**
     * Compared against "0", "1" and "2" for the current node. Any other value leaves its point
     * icon and right line as they were.
     */
    private String status;

    public LeaderAdapter(Context context, int nodeNum, List<Leader> list, String status) {
        this.context = context;
        this.nodeNum = nodeNum;
        this.data = list;
        this.status = status;
    }

    @Override
    public HorizontalVh onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item layout's own layout params are not applied from
        // the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_layout_expense_leader_noreset, null, false);
        return new HorizontalVh(itemView);
    }

    @Override
    public void onBindViewHolder(HorizontalVh holder, int position) {
        if (position < currentNode) {
            holder.point.setImageResource(R.drawable.icon_point_right);
            holder.lineLeft.setBackgroundResource(R.color.colorGreen);
            holder.lineRight.setBackgroundResource(R.color.colorGreen);
        } else if (position == currentNode) {
            switch (status) {
                case "0":
                    holder.point.setImageResource(R.drawable.icon_point_checked);
                    holder.lineRight.setBackgroundResource(R.color.colorGreen);
                    break;
                case "1":
                    holder.point.setImageResource(R.drawable.icon_point_right);
                    holder.lineRight.setBackgroundResource(R.color.colorGreen);
                    break;
                case "2":
                    holder.point.setImageResource(R.drawable.icon_point_erro);
                    holder.lineRight.setBackgroundResource(R.color.RED);
                    break;
            }

            holder.lineLeft.setBackgroundResource(R.color.colorGreen);
        } else {
            holder.point.setImageResource(R.drawable.icon_point_unchecked);
            holder.lineLeft.setBackgroundResource(R.color.colorGray);
            holder.lineRight.setBackgroundResource(R.color.colorGray);
        }

        Leader leader = data.get(position);
        holder.name.setText(leader.getName());

        if (position == 0) {
            // Only the ends hide their outer lines. A view recycled into a middle position is
            // never set back to VISIBLE here.
            holder.lineLeft.setVisibility(View.INVISIBLE);
        }
        if (position == nodeNum - 1)
            holder.lineRight.setVisibility(View.INVISIBLE);


        int[] screenWH = ResUtils.getScreenWH();
        // Centres the nodes: the screen width minus 30dp per node and 40dp per gap, halved. For
        // example, with 3 nodes on a 1080px screen where 30dp is 90px and 40dp is 120px: 1080 -
        // 270 - 240 = 570, giving 285px.
        int pandingLeft = (screenWH[0] - ((int) ResUtils.pxFromDp(30)) * getItemCount() - (int) ResUtils.pxFromDp(40) * (getItemCount() - 1)) / 2;
        int pandingTop = (int) ResUtils.pxFromDp(18);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(pandingLeft, pandingTop,0,pandingTop);
        // Sent on every bind, so the listener gets the same params once per visible node. It must
        // be set through setParamsLister before the list is bound.
        paramsLister.getLayoutParams(layoutParams);
    }


    @Override
    public int getItemCount() {
        return nodeNum;
    }

    class HorizontalVh extends RecyclerView.ViewHolder {
        private ImageView point;
        private View lineLeft;
        private View lineRight;
        private TextView name;
        private TextView edit;

        public HorizontalVh(View itemView) {
            super(itemView);
            point = itemView.findViewById(R.id.img_item_layout_expense_status);
            lineLeft = itemView.findViewById(R.id.line_item_layout_expense_leader_left);
            lineRight = itemView.findViewById(R.id.line_item_layout_expense_leader_right);
            name = itemView.findViewById(R.id.text_item_layout_expense_leader_name);
            edit = itemView.findViewById(R.id.text_item_layout_expense_edit);
        }

    }

    /**
     * Moves the highlighted approval step and redraws every node, since the steps before and after
     * it change colour too.
     */
    public void setCurrentNode(int currentNode) {
        this.currentNode = currentNode;
        notifyDataSetChanged();
    }

    private OnGetLayoutParamsLister paramsLister;

    public void setParamsLister(OnGetLayoutParamsLister paramsLister) {
        this.paramsLister = paramsLister;
    }

    /**
     * Lets the host apply the computed centring margins to a container that this adapter cannot
     * reach.
     */
    public interface OnGetLayoutParamsLister {
        void getLayoutParams(RelativeLayout.LayoutParams layoutParams);
    }
}
