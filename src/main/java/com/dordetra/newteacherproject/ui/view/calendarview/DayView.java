package com.dordetra.newteacherproject.ui.view.calendarview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One day cell of CalendarView: shows the day of the month of its date and knows whether that
 * date belongs to the month on show.
 */
public class DayView extends AppCompatTextView {

    private Date date;
    private boolean inCurrentMonth;

    public DayView(Context context) {
        this(context, null);
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Puts the cell on date; inCurrentMonth is false for the days of the months before and after.
     */
    public void bind(Date date, boolean inCurrentMonth) {
        this.date = date;
        this.inCurrentMonth = inCurrentMonth;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        setClickable(inCurrentMonth);
    }

    /**
     * Lets each decorator style this cell, in order.
     */
    public void decorate(List<DayDecorator> decorators) {
        if (decorators == null) {
            return;
        }
        for (DayDecorator decorator : decorators) {
            decorator.decorate(this);
        }
    }

    public Date getDate() {
        return date;
    }

    public boolean isInCurrentMonth() {
        return inCurrentMonth;
    }
}
