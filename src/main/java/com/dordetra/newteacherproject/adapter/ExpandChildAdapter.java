/*
 * Feeds an expandable list with classes as groups and each class's parents as children, and
 * recycles rows through holder objects tagged on the views. Children are not taken from the
 * constructor's list. getChildrenCount and getChild each ask
 * InfoParentHelper.getAllParentByClassid for the group's class id and overwrite the parents field,
 * so children follow whatever the helper returns at draw time. Tapping a child's avatar opens
 * PersonDetailActivity for that parent.
 */
package com.dordetra.newteacherproject.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.InfoParent;
import com.dordetra.newteacherproject.modle.InfoParentHelper;
import com.dordetra.newteacherproject.ui.activity.PersonDetailActivity;
import com.dordetra.newteacherproject.ui.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ExpandChildAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<ClassInfo> classes = new ArrayList<>();
    /**
     * Replaced by every getChildrenCount or getChild call, so it only ever holds the parents of
     * the most recently queried class.
     */
    private List<InfoParent> parents = new ArrayList<>();

    public ExpandChildAdapter(Context context, List<ClassInfo> classes, List<InfoParent> parents) {
        this.context = context;
        this.classes = classes;
        this.parents = parents;
    }

    @Override
    public int getGroupCount() {
        return classes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ClassInfo classInfo = classes.get(groupPosition);
        // Queried again on each call, so a class's child count follows the helper's current data
        // instead of a cached list.
        parents = InfoParentHelper.getAllParentByClassid(classInfo.getId());
        return parents.size();
    }

    @Override
    public ClassInfo getGroup(int groupPosition) {
        return classes.get(groupPosition);
    }

    @Override
    public InfoParent getChild(int groupPosition, int childPosition) {
        ClassInfo classInfo = classes.get(groupPosition);
        parents = InfoParentHelper.getAllParentByClassid(classInfo.getId());
        return parents.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds returns false, so rows carry no identity across
        // data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holderGroup;
        if (convertView == null) {
            holderGroup = new ViewHolderGroup();
            // context must be an Activity, because the cast is how the layout inflater is reached.
            // The row is inflated without a parent, so its root's layout params from XML are not
            // applied.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout
                    .item_layout_contract_expandlist_parent, null);
            holderGroup.name = convertView.findViewById(R.id.text_item_layout_contract_expandlist_parent_cname);
            holderGroup.arrow = convertView.findViewById(R.id.img_item_layout_contract_expandlist_parent_arrow);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderGroup) convertView.getTag();
        }
        holderGroup.name.setText(classes.get(groupPosition).getName());
        // Expanded groups show arrow_down and collapsed ones arrow_up. The down image is set
        // unconditionally first, so a recycled row never keeps the previous group's arrow.
        holderGroup.arrow.setImageResource(R.drawable.arrow_down);
        if (!isExpanded) {
            holderGroup.arrow.setImageResource(R.drawable.arrow_up);
        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holder;
        if (convertView == null) {
            holder = new ViewHolderChild();
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout
                    .item_layout_contract_expandlist_child, null);
            holder.head = convertView.findViewById(R.id.img_item_layout_contract_expandlist_child_head);
            holder.name = convertView.findViewById(R.id.text_item_layout_contract_expandlist_child_cname);
            holder.ship = convertView.findViewById(R.id.text_item_layout_contract_expandlist_child_ship);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }
        // The child is fetched fresh and held in a final local. The avatar listener therefore
        // opens the parent bound in this call, and rebinding the recycled row installs a new
        // listener.
        final InfoParent par = getChild(groupPosition, childPosition);
        holder.name.setText(par.getName());
        holder.ship.setText(par.getRelationship());

        String imgUrl = par.getLogo();
        // While loading, and for a null or failing logo URL, the default logo is shown; the image
        // is cropped to fill the view.
        Glide.with(context)
                .load(imgUrl)
                .centerCrop()
                .placeholder(R.drawable.icon_default_logo)
                .error(R.drawable.icon_default_logo)
                .into(holder.head);
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonDetailActivity.jumpTo(context, par, null);
            }
        });
        return convertView;
    }


    /**
     * Holders are stored as the row's tag on first inflation, so recycled rows skip the
     * findViewById lookups.
     */
    class ViewHolderGroup {//组
        TextView name;
        ImageView arrow;
    }

    class ViewHolderChild {//子
        TextView name;
        CircleImageView head;
        TextView ship;
    }

}
