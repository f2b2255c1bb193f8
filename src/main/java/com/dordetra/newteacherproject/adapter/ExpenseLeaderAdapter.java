/*
 * Shows an expense approval flow as a horizontal row of nodeNum nodes in a RecyclerView, each node
 * naming the first checker of its data entry. setCurrentNode moves the boundary between passed and
 * pending nodes and rebinds every row. Pending nodes report taps on their edit label through the
 * listener given to setItemClickLister. Every bind also computes margins that centre the node row
 * on screen and passes them to the listener from setParamsLister. That listener must therefore be
 * set before the first bind, and the click listener before a pending node is tapped.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.responce.ExpensePerson;
import com.dordetra.newteacherproject.ui.activity.history.OAHisDetailActivity;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.util.List;

/**
 * 报销流程适配器
 */

public class ExpenseLeaderAdapter extends RecyclerView.Adapter<ExpenseLeaderAdapter.HorizontalVh> {

    //修改按钮点击接口
    public interface OnItemClickLister {
        void onClick(TextView textView, int position);
    }

    /**
     * Called with the row's name view and position when a pending node's edit label is tapped.
     */
    private OnItemClickLister itemClickLister;

    //设置宽度，居中接口
    public interface OnGetLayoutParamsLister {
        void getLayoutParams(RelativeLayout.LayoutParams params);
    }

    /**
     * Receives the centring margins on every bind, not just once.
     */
    private OnGetLayoutParamsLister paramsLister;
    private int nodeNum = 0;
    private int currentNode = 1;//已走到的流程点
    private List<ExpensePerson.DataBean> data;
    private Context context;

    /**
     * @param context 上下文
     * @param nodeNum 节点个数
     */
    public ExpenseLeaderAdapter(Context context, int nodeNum, List<ExpensePerson.DataBean> data) {
        this.context = context;
        this.nodeNum = nodeNum;
        this.data = data;
    }

    @Override
    public HorizontalVh onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inside OAHisDetailActivity rows use the noreset layout; any other context gets the
        // default layout. Both layouts must contain the ids HorizontalVh looks up.
        if (context instanceof OAHisDetailActivity) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_expense_leader_noreset,
                    null, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_expense_leader,
                    null, false);
        }

        return new HorizontalVh(view);
    }

    @Override
    public void onBindViewHolder(final HorizontalVh holder, final int position) {

        // Nodes before currentNode count as passed. They get the checked point, green lines and a
        // plain "提交" label that reports no clicks. Later nodes get a blue underlined "修改" that
        // reports clicks.
        // currentNode starts at 1, so node 0 counts as passed by default.
        if (position < currentNode) {
            holder.point.setImageResource(R.drawable.icon_point_checked);
            holder.lineLeft.setBackgroundResource(R.color.colorGreen);
            holder.lineRight.setBackgroundResource(R.color.colorGreen);
            holder.edit.setText("提交");
            holder.edit.setTextColor(ResUtils.getColor(R.color.textColor_666));
            holder.edit.setOnClickListener(null);
        } else {
            holder.point.setImageResource(R.drawable.icon_point_unchecked);
            holder.lineLeft.setBackgroundResource(R.color.colorGray);
            holder.lineRight.setBackgroundResource(R.color.colorGray);
            holder.edit.setText("修改");
            holder.edit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.edit.setTextColor(ResUtils.getColor(R.color.blue));
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, which stays correct because
                    // setCurrentNode rebinds all rows.
                    itemClickLister.onClick(holder.name, position);
                }
            });
        }
        // Each node shows only the first checker of its entry. So data needs at least nodeNum
        // entries, and each checker list at least one item.
        List<ExpensePerson.DataBean.OacheakerListBean> leaders = data.get(position).getOacheaker_list();
        holder.name.setText(leaders.get(0).getName());

        // The first and last nodes hide their outer line, so the row begins and ends at a point.
        if (position == 0) {
            holder.lineLeft.setVisibility(View.INVISIBLE);
        }
        if (position == nodeNum - 1) {
            holder.lineRight.setVisibility(View.INVISIBLE);
        }

        //计算间隔，居中,40,30dp为该行的实际数值
        int screenW = ResUtils.getScreenWH()[0];//屏幕宽度
        int imgWs = (int) ResUtils.pxFromDp(30) * (getItemCount());//所有图片宽度
        int lineW = (int) ResUtils.pxFromDp(40) * (getItemCount() - 1);//所有线条宽度
        int pandingLeft = (screenW - imgWs - lineW) / 2;
        int pandingTop = (int) ResUtils.pxFromDp(18);
        RelativeLayout.LayoutParams params = new RelativeLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(pandingLeft, pandingTop, 0, pandingTop);
        paramsLister.getLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // The row length comes from nodeNum, not from data's size.
        return nodeNum;
    }

    /**
     * 设置当前走到的流程点
     */
    public void setCurrentNode(int currentNode) {
        // For example, a value of 2 marks nodes 0 and 1 as passed. notifyDataSetChanged rebinds
        // every node, so rows already on screen pick up the new boundary.
        this.currentNode = currentNode;
        notifyDataSetChanged();
    }

    /**
     * 修改按钮点击监听
     */
    public void setItemClickLister(OnItemClickLister itemClickLister) {
        this.itemClickLister = itemClickLister;
    }

    /**
     * 设置位置参数回调监听
     */
    public void setParamsLister(OnGetLayoutParamsLister paramsLister) {
        this.paramsLister = paramsLister;
    }

    /**
     * One holder type serves both item layouts, so each field is found by the same id in either
     * layout.
     */
    class HorizontalVh extends RecyclerView.ViewHolder {

        private ImageView point;
        private View lineLeft, lineRight;
        private TextView name, edit;

        public HorizontalVh(View itemView) {
            super(itemView);
            point = itemView.findViewById(R.id.img_item_layout_expense_status);
            lineLeft = itemView.findViewById(R.id.line_item_layout_expense_leader_left);
            lineRight = itemView.findViewById(R.id.line_item_layout_expense_leader_right);
            name = itemView.findViewById(R.id.text_item_layout_expense_leader_name);
            edit = itemView.findViewById(R.id.text_item_layout_expense_edit);
        }

    }

}
