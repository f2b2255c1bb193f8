/*
 * Lists the classes stored for the phone number kept in shared preferences and opens the timetable
 * screen for the tapped class. initDate sets up the title bar, loads the classes through
 * ClassInfoHelper, binds them with TableClassAdapter and routes each item click to
 * TimeTableActivity.jumpTo with the matching ClassInfo; no presenter is involved.
 */
package com.dordetra.newteacherproject.ui.activity.timetable;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.ClassInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * 班级信息
 */

public class TableClassActivity extends BaseActivity{
    private ListView listView;
    private TableClassAdapter adapter;

    public static void jumpTo(Context context){
        Intent intent = new Intent(context,TableClassActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classinfo;
    }

    @Override
    protected void initDate() {
        initTilte();
        listView = findViewById(R.id.listview_child_info);
        // Clearing the divider drawable while keeping a height leaves a 20-pixel empty gap between
        // rows instead of a drawn line.
        listView.setDivider(null);
        listView.setDividerHeight(20);
        String phone = SharedPreferencesUtils.getString(SharePreTag.PHONE);
        // Kept final so the click listener can index into it; positions line up because the
        // adapter shows this same list in the same order.
        final List<ClassInfo> classes =  ClassInfoHelper.getAllClassesByPhone(phone);
        adapter = new TableClassAdapter(TableClassActivity.this,R.layout.base_textview_class_tima_table,classes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TimeTableActivity.jumpTo(TableClassActivity.this,classes.get(position));
            }
        });

    }
    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        // Title reads "class info".
        setTitleMiddleText("班级信息");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        // Null means this screen has no presenter, so nothing here can use mPresenter.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
