/*
 * Lets the user choose a first and a last day for a holiday request and turns each choice into a
 * timestamp. The start is parsed from the date alone, and the end is parsed with 23:59:59 added.
 * The request arrives through the static field that jumpTo sets. Its type drives the presenter's
 * lookup of examining leaders, and those results are stored in person. Pressing next writes both
 * timestamps into the request, passes the request and person to EditHolidayActivity, and closes
 * this screen.
 */
package com.dordetra.newteacherproject.ui.activity.holiday;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import com.umeng.analytics.MobclickAgent;
import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.jsondata.request.OARequest;
import com.dordetra.newteacherproject.jsondata.responce.ExpensePerson;
import com.dordetra.newteacherproject.mvplib.base.BaseActivity;
import com.dordetra.newteacherproject.presenter.GetExpensePersonPresenter;
import com.dordetra.newteacherproject.presenter.contract.GetExpensePersonContract;
import com.dordetra.newteacherproject.utils.DatePickerUtils;
import com.dordetra.newteacherproject.utils.ResUtils;
import com.dordetra.newteacherproject.utils.TimeUtils;

import java.util.List;

public class TimeHolidayActivity extends BaseActivity<GetExpensePersonPresenter> implements GetExpensePersonContract.View {

    /**
     * jumpTo assigns this right after startActivity. Both initDate and the next button read it,
     * through getType, getUiTile and the setters.
     */
    private static OARequest request;
    /**
     * This starts empty and is filled only by getExpensePersonSucess. If next is pressed before
     * the leader list arrives, EditHolidayActivity receives it with no data set.
     */
    private ExpensePerson person=new ExpensePerson();

    public static void jumpTo(Context context, OARequest myRequest) {
        Intent intent = new Intent(context, TimeHolidayActivity.class);
        context.startActivity(intent);
        request=myRequest;
    }

    private DatePicker beginPicker, endPicker;
    /**
     * These hold the values sent as start_time and end_time. initDate seeds them with today, and
     * the picker listeners overwrite them.
     */
    private long beginTime, endTime;
    private String currentBegintime, currentEndtime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_holiday_time;
    }


    @Override
    protected void initDate() {
        initTilte();
        final int year = TimeUtils.getCurrentYear();
        final int month = TimeUtils.getCurrentMonth();
        final int date = TimeUtils.getCurrentDate();
        beginPicker = findViewById(R.id.timePic_holiday_begintime);
        endPicker = findViewById(R.id.timePic_holiday_endtime);

        DatePickerUtils.setDatePickerDividerColor(beginPicker, R.color.colorLineNarrow);
        DatePickerUtils.setDatePickerDividerColor(endPicker, R.color.colorLineNarrow);

        //初始化当前时间
        currentBegintime = year + "-" + month + "-" + date;
        // The string has no zero padding, so month 3, day 5 gives "…-3-5". The listeners build the
        // same format, so both parsers always see one shape.
        beginTime = TimeUtils.dateToStampByYYMMDD(currentBegintime);
        // Only the end string carries a time, so the end timestamp reaches the last second of its
        // day.
        currentEndtime = year + "-" + month + "-" + date + " 23:59:59";
        endTime = TimeUtils.dateToStampByYYMMDDHHMMSS(currentEndtime);

        // DatePicker months are 0-based
        beginPicker.init(year, month - 1, date, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Adding 1 converts the picker's 0-based month back to the 1-based form built in
                // initDate.
                currentBegintime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                beginTime = TimeUtils.dateToStampByYYMMDD(currentBegintime);

            }
        });
        endPicker.init(year, month - 1, date, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // This mirrors the begin listener but adds the end-of-day time, so changing the
                // last day keeps covering that whole day.
                currentEndtime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " 23:59:59";
                endTime = TimeUtils.dateToStampByYYMMDDHHMMSS(currentEndtime);
            }
        });

        // The leader lookup is keyed by the request type. Its result arrives in
        // getExpensePersonSucess, and its failure arrives in showErrorMessage.
        mPresenter.getExamineLeader(request.getType());

    }

    private void initTilte() {
        setTitleVisible(View.VISIBLE);
        setTitleMiddleText(request.getUiTile());
        setTitleLeftLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRightText(ResUtils.getString(R.string.next));
        setTitleRightLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are the values last set by the listeners, or today's from initDate if a
                // picker was never moved.
                request.setStart_time(beginTime);
                request.setEnd_time(endTime);
                EditHolidayActivity.jumpTo(TimeHolidayActivity.this, request,person);
                // Finishing removes the date step from the back stack, so going back from the edit
                // screen skips it.
                finish();
            }
        });
    }


    @Override
    protected GetExpensePersonPresenter onInitLogicImpl() {
        return new GetExpensePersonPresenter(this);
    }

    /**
     * 报错
     */
    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void submitExpenseSucess() {

    }

    @Override
    public void getExpensePersonSucess(List<ExpensePerson.DataBean> data) {
        // The leader list is stored in the same person object that the next button hands on.
        this.person.setData(data);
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
