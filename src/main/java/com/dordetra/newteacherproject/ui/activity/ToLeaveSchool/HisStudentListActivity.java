/*
 * Shows the students of one class for a chosen day and opens a student's in/out record when a row
 * is tapped. jumpTo stores the class and day in static fields that initDate and the title read, so
 * it must run before the screen is built. The student list comes from InfoStudentHelper by class
 * id. The presenter query started at the end of initDate reports back through showToffSchoolList
 * and showErrorMessage.
 */
package com.dordetra.newteacherproject.ui.activity.ToLeaveSchool;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.StudentAdapter;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.InfoStudent;
import com.dordetra.newteacherproject.modle.InfoStudentHelper;
import com.dordetra.newteacherproject.modle.LeaveSchool;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.ToLeaveSchoolPresenter;
import com.dordetra.newteacherproject.presenter.contract.ToLeaveSchoolContract;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生列表
 */

public class HisStudentListActivity extends BaseActivity<ToLeaveSchoolPresenter>
        implements ToLeaveSchoolContract.View {

    /**
     * Static, so every instance shares it, and the most recent jumpTo call decides which class the
     * next screen shows.
     */
    private static ClassInfo myclass;
    private List<InfoStudent> students = new ArrayList<>();
    private StudentAdapter studentAdapter;
    private ListView listView;
    private static long myTime;
    private int page = 1;
    private TextView textDate;

    /**
     * Assigning after startActivity still works because the call only queues the launch; initDate
     * runs later and reads these values.
     */
    public static void jumpTo(Context context, ClassInfo classInfo, long time) {
        Intent intent = new Intent(context, HisStudentListActivity.class);
        context.startActivity(intent);
        myclass = classInfo;
        myTime = time;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_students;
    }

    @Override
    protected void initDate() {

        initTilte();
        listView = findViewById(R.id.listview_student);
        textDate = findViewById(R.id.text_activity_toleave_detail_date);
        textDate.setText(TimeUtils.getDateYYMMDD(myTime));

        // Replaces the empty list made at the field, and the click listener below reads this same
        // list, so a tapped position maps to the row the adapter draws.
        students = InfoStudentHelper.getAllStudentsByClassId(myclass.getId());
        studentAdapter = new StudentAdapter(HisStudentListActivity.this,
                R.layout.item_layout_contract_expandlist_child, students);
        listView.setAdapter(studentAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InfoStudent student = students.get(position);
                // Passes the same day on, so the detail screen shows records for the date chosen
                // on the calendar screen.
                InOutDetailActivity.jumpTo(HisStudentListActivity.this, student, myTime);
            }
        });
        // The result arrives in showToffSchoolList, which leaves the shown list unchanged.
        mPresenter.searchToffMsg(myclass.getId(), myTime);
    }


    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(myclass.getName());
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HisStudentListActivity.this.finish();
            }
        });
        setTitleRightDrawableGone();
    }


    @Override
    protected ToLeaveSchoolPresenter onInitLogicImpl() {
        return new ToLeaveSchoolPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        // Presenter errors reach the user as a toast.
        showToast(message);
    }

    @Override
    public void showToffSchoolList(List<LeaveSchool> list) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
