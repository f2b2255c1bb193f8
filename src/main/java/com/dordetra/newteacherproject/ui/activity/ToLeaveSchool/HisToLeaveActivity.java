/*
 * Lets the user pick a day on a calendar and then a class, and opens that class's student list for
 * the picked day. The day starts as the current time and onDateClick replaces it. The class row
 * click reads it at tap time, so the latest date choice is what HisStudentListActivity receives.
 * Classes are read for the phone number held in shared preferences, and no presenter backs this
 * screen.
 */
package com.dordetra.newteacherproject.ui.activity.ToLeaveSchool;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.adapter.CalToLeaveClassesAdapter;
import com.dordetra.newteacherproject.constant.SharePreTag;
import com.dordetra.newteacherproject.modle.ClassInfo;
import com.dordetra.newteacherproject.modle.ClassInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.ui.view.calendarview.CalendarView;
import com.dordetra.newteacherproject.ui.view.calendarview.ClearDayOfTheMonthStyleLister;
import com.dordetra.newteacherproject.utils.SharedPreferencesUtils;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 历史考勤
 */

public class HisToLeaveActivity extends BaseActivity
        implements CalendarView.OnDateClickListener {

    private CalendarView calendarView;
    private ListView listView;
    private CalToLeaveClassesAdapter classesAdapter;
    /**
     * Milliseconds of the selected day; it starts at now, so a class tapped before any date pick
     * opens today.
     */
    private long time = TimeUtils.getCureentTime();
    private ClearDayOfTheMonthStyleLister lister;


    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, HisToLeaveActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_toleave_history;
    }

    @Override
    protected void initDate() {
        initTilte();
        calendarView = findViewById(R.id.cal_toleave_his);
        calendarView.setOnDateClickListener(this);
        // Marks today on the calendar at start-up, matching the initial value of time.
        calendarView.setCurrentDay(Calendar.getInstance().getTime(), true);

        listView = findViewById(R.id.list_cal_toleave_his_classes);
        // The phone number saved under SharePreTag.PHONE selects whose classes are listed.
        String phone = SharedPreferencesUtils.getString(SharePreTag.PHONE);
        // Final so the anonymous listener can index it; positions match because the same list
        // feeds the adapter.
        final List<ClassInfo> classes = ClassInfoHelper.getAllClassesByPhone(phone);
        classesAdapter = new CalToLeaveClassesAdapter(this,
                R.layout.base_textview_cal_classes, classes);
        listView.setAdapter(classesAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClassInfo classInfo = classes.get(position);
                HisStudentListActivity.jumpTo(HisToLeaveActivity.this, classInfo, time);
            }
        });
    }


    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("历史记录");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HisToLeaveActivity.this.finish();
            }
        });
        setTitleRightDrawableGone();
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        // No presenter is created, and nothing in this class uses mPresenter.
        return null;
    }


    @Override
    public void onDateClick(@NonNull Date selectedDate) {
        // Only the timestamp is stored and the class list is not reloaded, because the classes
        // shown do not depend on the day.
        time = selectedDate.getTime();
        // Tells the listener supplied through setLister to clear its flag, so setLister must have
        // been called before a date is clicked.
        lister.clearFlag(true);
    }


    /**
     * Supplies the listener that onDateClick notifies on each date pick.
     */
    public void setLister(ClearDayOfTheMonthStyleLister lister) {
        this.lister = lister;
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
