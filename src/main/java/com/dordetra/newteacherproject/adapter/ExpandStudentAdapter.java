/*
 * Feeds an expandable list of classes and their students, with a tick box on each class and each
 * student for choosing students. Children come from InfoStudentHelper.getAllStudentsByClassId on
 * each getChildrenCount and getChild call, which overwrites the students field. Selection lives in
 * the select flags of the ClassInfo and InfoStudent objects. A class box pushes its new state onto
 * all its students, and a student box toggles that student and recomputes its class box. Both call
 * notifyDataSetChanged so every visible row redraws from the flags.
 */
package com.dordetra.newteacherproject.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.InfoStudent;
import com.dordetra.newteacherproject.modle.InfoStudentHelper;

import java.util.ArrayList;
import java.util.List;

public class ExpandStudentAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<ClassInfo> classes = new ArrayList<>();
    /**
     * Starts as the constructor's list, but each getChildrenCount or getChild call overwrites it
     * while classes is non-empty.
     */
    private List<InfoStudent> students = new ArrayList<>();

    public ExpandStudentAdapter(Context context, List<ClassInfo> classes, List<InfoStudent> students) {
        this.context = context;
        this.classes = classes;
        this.students = students;
    }

    @Override
    public int getGroupCount() {
        return classes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With no classes there are no groups to ask about. In that case the count falls back to
        // the size of whatever list students currently holds.
        if (classes.size() > 0) {
            ClassInfo classInfo = classes.get(groupPosition);
            students = InfoStudentHelper.getAllStudentsByClassId(classInfo.getId());
        }
        return students.size();
    }

    @Override
    public ClassInfo getGroup(int groupPosition) {
        return classes.get(groupPosition);
    }

    @Override
    public InfoStudent getChild(int groupPosition, int childPosition) {
        if (classes.size() > 0) {
            ClassInfo classInfo = classes.get(groupPosition);
            students = InfoStudentHelper.getAllStudentsByClassId(classInfo.getId());
        }
        return students.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout
                    .item_expand_evaluate_parent, null);
            holderGroup.name = convertView.findViewById(R.id.text_item_expand_evaluate_parent_cname);
            holderGroup.arrow = convertView.findViewById(R.id.img_item_expand_evaluate_parent_arrow);
            holderGroup.boxClass = convertView.findViewById(R.id.image_item_expand_evaluate_parent_box);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderGroup) convertView.getTag();
        }
        // Both box images and the arrow are set on every bind, so a recycled row never shows
        // another class's state.
        boolean select = classes.get(groupPosition).getSelect();
        if (select) {
            holderGroup.boxClass.setImageResource(R.drawable.icon_box_select);
        } else {
            holderGroup.boxClass.setImageResource(R.drawable.icon_box_unselect);
        }
        holderGroup.name.setText(classes.get(groupPosition).getName());
        holderGroup.arrow.setImageResource(R.drawable.arrow_down);
        if (!isExpanded) {
            holderGroup.arrow.setImageResource(R.drawable.arrow_up);
        }
        // A new listener is set on each bind, capturing this row's groupPosition. A tap therefore
        // always acts on the class the row currently shows.
        holderGroup.boxClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassInfo info = classes.get(groupPosition);
                List<InfoStudent> tempStudents = InfoStudentHelper.getAllStudentsByClassId(info.getId());
                // A tap flips the class flag and copies the new state onto every student of the
                // class. For example, a ticked class with 3 students becomes unticked, and all 3
                // students become unselected.
                boolean boxFlag = info.getSelect();
                if (boxFlag) {
                    for (InfoStudent student : tempStudents) {
                        student.setSelect(false);
                    }
                    info.setSelect(false);
                } else {
                    for (InfoStudent student : tempStudents) {
                        student.setSelect(true);
                    }
                    info.setSelect(true);
                }
                ExpandStudentAdapter.this.notifyDataSetChanged();
            }
        });
        holderGroup.arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View
            convertView, ViewGroup parent) {
        ViewHolderChild holder;
        if (convertView == null) {
            holder = new ViewHolderChild();
            // As in the group view, context must be an Activity for the cast to succeed. The row
            // is inflated without a parent.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout
                    .item_expand_evaluate_child, null);
            holder.boxStudent = convertView.findViewById(R.id.image_item_expand_evaluate_child_box);
            holder.name = convertView.findViewById(R.id.text_item_expand_evaluate_child_cname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }
        // The box image is chosen from the student's own flag in both branches, so recycled rows
        // show the right state.
        final InfoStudent student = getChild(groupPosition, childPosition);
        boolean select = student.isSelect();
        if (select) {
            holder.boxStudent.setImageResource(R.drawable.icon_box_select);
        } else {
            holder.boxStudent.setImageResource(R.drawable.icon_box_unselect);
        }
        holder.name.setText(student.getName());
        holder.boxStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoStudent student = getChild(groupPosition, childPosition);
                boolean select = student.isSelect();
                // The class's student list is fetched before the toggle below. It is then scanned
                // to decide the class box.
                List<InfoStudent> tempStudents = InfoStudentHelper.getAllStudentsByClassId(getGroup(groupPosition)
                        .getId());
                //子
                if (select) {
                    student.setSelect(false);
                } else {
                    student.setSelect(true);
                }
                //父
                for (InfoStudent infoStudent : tempStudents) {
                    boolean studentSelect = infoStudent.isSelect();
                    if (!studentSelect) {
                        getGroup(groupPosition).setSelect(false);
                        break;
                    } else {
                        getGroup(groupPosition).setSelect(true);
                    }
                }
                ExpandStudentAdapter.this.notifyDataSetChanged();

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
        AppCompatImageView boxClass;
    }

    class ViewHolderChild {//子
        AppCompatImageView boxStudent;
        TextView name;
    }

}
