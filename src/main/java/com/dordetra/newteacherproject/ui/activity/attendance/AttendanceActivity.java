/*
 * Shows one teacher's attendance for a month as a coloured calendar and a pie chart, with a
 * spinner of months to choose from. Picking a month asks AttendancePresenter for that month's
 * records and moves the calendar to that month. The presenter replies through
 * getTeacherAttendanceByIdSucess, which pairs each record with a date from TimeUtils.getDate by
 * index. That method colours the matching day cell, saves each punch to the greenDAO
 * AttendanceList table and redraws the chart. Tapping a day opens AttendanceDetailActivity, which
 * reads only those saved rows, so a day shows punches only after its month was loaded here.
 * setLister must be called before any date is tapped.
 */
package com.dordetra.newteacherproject.ui.activity.attendance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.greendao.AttendanceListDao;
import com.dordetra.newteacherproject.jsondata.responce.Attendance;
import com.dordetra.newteacherproject.modle.AttendanceList;
import com.dordetra.newteacherproject.modle.GreenDaoManager;
import com.dordetra.newteacherproject.modle.UserInfo;
import com.dordetra.newteacherproject.modle.UserInfoHelper;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.AttendancePresenter;
import com.dordetra.newteacherproject.presenter.contract.AttendanceContract;
import com.dordetra.newteacherproject.ui.view.CicleChart;
import com.dordetra.newteacherproject.ui.view.calendarview.CalendarView;
import com.dordetra.newteacherproject.ui.view.calendarview.ClearDayOfTheMonthStyleLister;
import com.dordetra.newteacherproject.ui.view.calendarview.DayView;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class AttendanceActivity extends BaseActivity<AttendancePresenter> implements
        CalendarView.OnDateClickListener, AttendanceContract.View {

    private CalendarView calendarView;
    private DayView dayView;
    private Spinner spinner;
    private CicleChart attendanceChart;
    private UserInfo userInfo;
    /**
     * Per-month counters for the chart, reset on every load.
     */
    private int nomalAtten, lateAtten, leaveAtten, reAtten;
    private ClearDayOfTheMonthStyleLister lister;
    /**
     * Raw map from slice label to count; its insertion order sets the slice order.
     */
    private LinkedHashMap kindsMap = new LinkedHashMap();
    private ArrayList<Integer> colors = new ArrayList<>();
    private TextView userName;
    private ArrayAdapter<String> adapter;
    private List<Attendance.DataBean> list = new ArrayList<>();

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, AttendanceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_atten;
    }

    @Override
    protected void initDate() {
        initTilte();
        attendanceChart = findViewById(R.id.chart_activity_test);
        calendarView = findViewById(R.id.cal_activity_atten);
        calendarView.setTitleLayoutVisible(View.GONE);
        calendarView.setOnDateClickListener(this);
        // Highlights today's date in the calendar when the screen opens.
        calendarView.setCurrentDay(Calendar.getInstance().getTime(), true);
        spinner = findViewById(R.id.text_activity_atten_mounth);
        // The code treats spinner position n as the month n months before the current one; see the
        // calendar shift below.
        adapter = new ArrayAdapter<>(this, R.layout.spinner_item, TimeUtils.getLast12Months());
        adapter.setDropDownViewResource(R.layout.spinner_dropdown);
        spinner.setAdapter(adapter);
        userName = findViewById(R.id.text_activity_atten_name);
        userInfo = UserInfoHelper.getUserInfo();
        userName.setText("考勤人:" + userInfo.getName());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected month string is turned into a stamp by TimeUtils, and that value is
                // divided by 1000 before it is passed to the presenter.
                String mon = adapter.getItem(position);
                mPresenter.getTeacherAttendanceById(TimeUtils.dateToStampByYYMM(mon) / 1000);
                Calendar mCalendar = Calendar.getInstance(Locale.getDefault());
                // The calendar moves back by the spinner position. For example, position 3 while
                // the current month is June shows March, in step with the month just requested.
                mCalendar.add(Calendar.MONTH, 0 - position);
                calendarView.refreshCalendar(mCalendar);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText("考勤记录");
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightDrawableGone();
    }

    @Override
    protected AttendancePresenter onInitLogicImpl() {
        return new AttendancePresenter(this);
    }

    private void addCicleChart(int normal, int late, int leave, int num) {
        // A non-zero num draws one placeholder slice labelled with the total. Otherwise three
        // slices are drawn, and the LinkedHashMap keeps them in insertion order. The slices and
        // colours of a month shown before are dropped first.
        kindsMap.clear();
        colors.clear();
        if (num != 0) {
            kindsMap.put("总天数", num);
        } else {
            kindsMap.put("正常", normal);
            kindsMap.put("迟到或早退", late);
            kindsMap.put("请假", leave);
        }
        // The four-colour sequence is appended three times, which gives 12 entries.
        for (int x = 1; x < 4; x++) {
            colors.add(Color.rgb(93, 178, 84));
            colors.add(Color.rgb(239, 165, 70));
            colors.add(Color.rgb(33, 136, 145));
            colors.add(Color.rgb(204, 204, 204));
        }
        attendanceChart.setCenterTitle("考勤");
        attendanceChart.setDataMap(kindsMap);
        attendanceChart.setColors(colors);
        attendanceChart.setMinAngle(10);
        // Drawing starts only after the data map, colours and minimum angle are all set.
        attendanceChart.startDraw();
    }

    @Override
    public void onDateClick(@NonNull Date selectedDate) {
        // lister is used without a null check here, so setLister must have supplied one before a
        // date can be clicked.
        lister.clearFlag(false);
        AttendanceDetailActivity.jumpTo(this, selectedDate);
    }

    /**
     * Supplies the listener that onDateClick tells to clear its day-style flag.
     */
    public void setLister(ClearDayOfTheMonthStyleLister lister) {
        this.lister = lister;
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void submitMyAttendanceSucess() {

    }

    @Override
    public void getMyAttendanceSucess() {
    }

    @Override
    public void getTeacherAttendanceByIdSucess(List<Attendance.DataBean> list) {
        AttendanceListDao attendanceListDao = GreenDaoManager.getInstance()
                .getmDaoSession().getAttendanceListDao();
        this.list = list;
        // The counts are the loaded month's alone.
        nomalAtten = lateAtten = leaveAtten = 0;
        // TimeUtils.getDate supplies one date per expected record, and record i belongs to date i.
        // If the counts differ, for example 30 dates against 28 records, no day is coloured and
        // the chart shows a single slice labelled as the total with the value 1.
        List<Date> dates = TimeUtils.getDate();
        if (dates.size() != list.size()) {
            addCicleChart(0, 0, 0, 1);
        } else {

            for (int i = 0; i < list.size(); i++) {
                Date date = dates.get(i);
                // The day cell comes from the calendar, which the spinner handler has already
                // moved to this month.
                dayView = calendarView.findViewByDate(date);
                Attendance.DataBean dataBean = list.get(i);
                int type1 = dataBean.getType1();
                int type2 = dataBean.getType2();
                int type3 = dataBean.getType3();

                // Only type1 alone or type3 alone counts as normal (green). type2 alone counts
                // toward lateness (yellow). Other combinations with more than one flag set are
                // counted nowhere.
                if (type1 == 1 && type2 == 0 && type3 == 0) {
                    nomalAtten++;
                    dayView.setBackgroundColor(ResUtils
                            .getColor(R.color.colorGreen));
                } else if (type1 == 0 && type2 == 1 && type3 == 0) {
                    lateAtten++;
                    dayView.setBackgroundColor(ResUtils
                            .getColor(R.color.colorYellow));
                } else if (type1 == 0 && type2 == 0 && type3 == 1) {
                    nomalAtten++;
                    dayView.setBackgroundColor(ResUtils
                            .getColor(R.color.colorGreen));
                } else if (type1 == 0 && type2 == 0 && type3 == 0) {
                    dayView.setBackgroundColor(ResUtils
                            .getColor(R.color.colorYellow));
                    if (dataBean.getList().size() > 0) {
                        lateAtten++;
                    } else {
                        leaveAtten++;
                    }
                }
                List<Attendance.DataBean.ListBean> listBeen = dataBean.getList();
                // A day with punches gets white text. The else branch below makes a day with no
                // punches transparent, which overrides the colour chosen above. For example, a day
                // with no flags and no punches counts as leave but shows no background.
                if (listBeen.size() > 0) {
                    dayView.setTextColor(ResUtils
                            .getColor(R.color.textColor_white));
                    for (int j = 0; j < listBeen.size(); j++) {
                        Attendance.DataBean.ListBean listBean = listBeen.get(j);
                        // The day is stored as the same formatted string that
                        // AttendanceDetailActivity queries by. The last argument reverses the
                        // reply order: with three punches, j = 0, 1, 2 gives index 2, 1, 0, so the
                        // detail screen's ascending sort lists the last punch of the reply first.
                        AttendanceList attendanceList = new AttendanceList(
                                TimeUtils.getDateYYMMDD(date.getTime()),
                                listBean.getId(), listBean.getTeacherid(),
                                listBean.getLongitude(),
                                listBean.getLatitude(),
                                listBean.getRegdate(), dataBean.getC_s_t(),
                                dataBean.getC_e_t(), "", listBeen.size() - j - 1);

                        // greenDAO's insertOrReplace overwrites a row that has the same key
                        // instead of failing, so loading a month again does not stop on rows saved
                        // before.
                        attendanceListDao.insertOrReplace(attendanceList);
                    }
                } else {
                    dayView.setBackgroundColor(ResUtils
                            .getColor(R.color.transparent));
                }
            }

            // num is 0, so the chart draws the normal, late and leave slices from the counts just
            // made.
            addCicleChart(nomalAtten, lateAtten, leaveAtten, 0);
        }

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
