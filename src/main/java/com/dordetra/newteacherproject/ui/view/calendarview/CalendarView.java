package com.dordetra.newteacherproject.ui.view.calendarview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Month calendar: a title with the month and arrows to the months before and after, the week
 * names (Sunday first) and six weeks of DayViews. Days of the month on show are clickable; today
 * is marked in the accent colour and the selected day with a filled circle. A click tells the
 * OnDateClickListener; the host then says through clearFlag whether the other days' marks are
 * cleared and the clicked day selected (true), or the day colours are kept as they are (false).
 */
public class CalendarView extends LinearLayout implements ClearDayOfTheMonthStyleLister {

    private static final int DAYS_IN_WEEK = 7;
    private static final int WEEKS = 6;

    private View titleLayout;
    private TextView monthText;
    private LinearLayout weeksLayout;
    private final List<DayView> dayViews = new ArrayList<>();
    private final List<LinearLayout> weekRows = new ArrayList<>();

    /**
     * First day of the month on show.
     */
    private Calendar currentCalendar;
    private Date selectedDate;
    private boolean clearStyle = true;
    private OnDateClickListener onDateClickListener;
    private List<DayDecorator> decorators;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initView();
        refreshCalendar(Calendar.getInstance(Locale.getDefault()));
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_calendar, this, true);
        titleLayout = findViewById(R.id.view_calendar_title);
        monthText = findViewById(R.id.view_calendar_month);
        weeksLayout = findViewById(R.id.view_calendar_weeks);

        findViewById(R.id.view_calendar_prev).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = (Calendar) currentCalendar.clone();
                calendar.add(Calendar.MONTH, -1);
                refreshCalendar(calendar);
            }
        });
        findViewById(R.id.view_calendar_next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = (Calendar) currentCalendar.clone();
                calendar.add(Calendar.MONTH, 1);
                refreshCalendar(calendar);
            }
        });

        LinearLayout weekNames = findViewById(R.id.view_calendar_week_names);
        String[] names = getResources().getStringArray(R.array.view_calendar_week_names);
        for (String name : names) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(name);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.textColor_999));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            weekNames.addView(textView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }

        int dayHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int day = 0; day < DAYS_IN_WEEK; day++) {
                final DayView dayView = new DayView(getContext());
                dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                dayView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(dayView);
                    }
                });
                LayoutParams lp = new LayoutParams(0, dayHeight, 1);
                row.addView(dayView, lp);
                dayViews.add(dayView);
            }
            weeksLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            weekRows.add(row);
        }
    }

    /**
     * Shows the month that calendar falls in; every day's style is reset.
     */
    public void refreshCalendar(Calendar calendar) {
        currentCalendar = Calendar.getInstance(Locale.getDefault());
        currentCalendar.setTimeInMillis(calendar.getTimeInMillis());
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(currentCalendar);

        SimpleDateFormat format = new SimpleDateFormat(
                getResources().getString(R.string.view_calendar_month_format), Locale.getDefault());
        monthText.setText(format.format(currentCalendar.getTime()));

        int month = currentCalendar.get(Calendar.MONTH);
        // Weeks start on Sunday: step back to the Sunday on or before the 1st.
        Calendar day = (Calendar) currentCalendar.clone();
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < dayViews.size(); i++) {
            dayViews.get(i).bind(day.getTime(), day.get(Calendar.MONTH) == month);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // A sixth week made only of next month's days is hidden.
        for (int week = 0; week < WEEKS; week++) {
            boolean hasDay = false;
            for (int d = 0; d < DAYS_IN_WEEK; d++) {
                if (dayViews.get(week * DAYS_IN_WEEK + d).isInCurrentMonth()) {
                    hasDay = true;
                }
            }
            weekRows.get(week).setVisibility(hasDay ? VISIBLE : GONE);
        }
        refreshDayStyles();
    }

    /**
     * Shows the month of date; with selected true the date is also marked as the selected day.
     */
    public void setCurrentDay(Date date, boolean selected) {
        if (selected) {
            selectedDate = date;
        }
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(date);
        refreshCalendar(calendar);
    }

    /**
     * The cell showing date (same year, month and day), or null when it is not on screen.
     */
    public DayView findViewByDate(Date date) {
        for (DayView dayView : dayViews) {
            if (dayView.getDate() != null && isSameDay(dayView.getDate(), date)) {
                return dayView;
            }
        }
        return null;
    }

    public void setTitleLayoutVisible(int visibility) {
        titleLayout.setVisibility(visibility);
    }

    public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
        // The host is handed this view, and tells it through clearFlag how a click treats the
        // marks.
        if (onDateClickListener != null) {
            onDateClickListener.setLister(this);
        }
    }

    public void setDecorators(List<DayDecorator> decorators) {
        this.decorators = decorators;
        refreshDayStyles();
    }

    @Override
    public void clearFlag(boolean isClear) {
        clearStyle = isClear;
    }

    private void onDayClick(DayView dayView) {
        if (!dayView.isInCurrentMonth()) {
            return;
        }
        Date date = dayView.getDate();
        if (onDateClickListener != null) {
            onDateClickListener.onDateClick(date);
        }
        if (clearStyle) {
            selectedDate = date;
            refreshDayStyles();
        }
    }

    /**
     * Puts every cell back to its plain style, then marks today and the selected day and runs the
     * decorators.
     */
    private void refreshDayStyles() {
        Date today = new Date();
        for (DayView dayView : dayViews) {
            dayView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            if (!dayView.isInCurrentMonth()) {
                dayView.setTextColor(ContextCompat.getColor(getContext(), R.color.textColor_adadad));
            } else if (selectedDate != null && isSameDay(dayView.getDate(), selectedDate)) {
                dayView.setBackgroundResource(R.drawable.view_calendar_day_selected);
                dayView.setTextColor(ContextCompat.getColor(getContext(), R.color.textColor_white));
            } else if (isSameDay(dayView.getDate(), today)) {
                dayView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else {
                dayView.setTextColor(ContextCompat.getColor(getContext(), R.color.textColor_333));
            }
            dayView.decorate(decorators);
        }
    }

    private static boolean isSameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Told with the date of a clicked day of the month on show.
     */
    public interface OnDateClickListener {
        void onDateClick(@NonNull Date selectedDate);

        void setLister(ClearDayOfTheMonthStyleLister lister);
    }
}
