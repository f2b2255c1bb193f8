/*
 * Shows contact search results for either parents or teachers in the shared contact-child layout.
 * The type of ptContext decides the mode: a PContractsActivity uses the parents list and shows the
 * relationship label, a TContractsActivity uses the teachers list and hides the label, and any
 * other context gives an empty list. getCount, getItem and getView all test ptContext in the same
 * order, so they agree on which list a position indexes.
 */
package com.dordetra.newteacherproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.TeacherInfo;
import com.dordetra.newteacherproject.ui.activity.contacts.PContractsActivity;
import com.dordetra.newteacherproject.ui.activity.contacts.TContractsActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchContractAdapter extends BaseAdapter {

    /**
     * context inflates the rows and drives Glide; ptContext is only type-checked to choose the
     * mode.
     */
    private Context context, ptContext;
    private List<TeacherInfo> teachers = new ArrayList<>();
    private List<InfoParent> parents = new ArrayList<>();

    public SearchContractAdapter(Context context, Context ptContext, List<TeacherInfo> teachers, List<InfoParent> parents) {
        this.context = context;
        this.ptContext = ptContext;
        this.teachers = teachers;
        this.parents = parents;
    }

    @Override
    public int getCount() {
        // Only one of the two lists is counted. For example, with 3 parents and 5 teachers, a
        // PContractsActivity shows 3 rows.
        if (ptContext instanceof PContractsActivity) {
            return parents.size();
        } else if (ptContext instanceof TContractsActivity) {
            return teachers.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (ptContext instanceof PContractsActivity) {
            return parents.get(position);
        } else if (ptContext instanceof TContractsActivity) {
            return teachers.get(position);
        }
        // Null only when ptContext is neither activity, and in that case getCount already reports
        // 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row its layout params from the
            // list without adding it to the list.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_layout_contract_expandlist_child, parent, false);
            holder = new ViewHolder();
            holder.head = convertView.findViewById(R.id.img_item_layout_contract_expandlist_child_head);
            holder.name = convertView.findViewById(R.id.text_item_layout_contract_expandlist_child_cname);
            holder.ship = convertView.findViewById(R.id.text_item_layout_contract_expandlist_child_ship);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (ptContext instanceof PContractsActivity) {
            // In parent mode the label carries the parent's relationship text.
            holder.ship.setVisibility(View.VISIBLE);
            InfoParent bean = parents.get(position);
            holder.ship.setText(bean.getRelationship());
            holder.name.setText(bean.getName());
            // Logos load as given through Glide, centre-cropped, with the default logo shown while
            // loading or on failure.
            Glide.with(context).load(bean.getLogo()).centerCrop().placeholder(R.drawable.icon_default_logo).error(R.drawable.icon_default_logo).into(holder.head);
        } else if (ptContext instanceof TContractsActivity) {
            // Teachers have no relationship text, so the label is hidden.
            holder.ship.setVisibility(View.GONE);
            TeacherInfo bean = teachers.get(position);
            holder.name.setText(bean.getName());
            Glide.with(context).load(bean.getLogo()).centerCrop().placeholder(R.drawable.icon_default_logo).error(R.drawable.icon_default_logo).into(holder.head);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView head;
        TextView name, ship;
    }

}
