package com.dordetra.newteacherproject.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates as the screens show and send them. Stamps are milliseconds since the epoch, in the device's
 * time zone; the server's second stamps are multiplied by 1000 by the callers.
 */
public class TimeUtils {

    private static final String YYMMDD = "yyyy-MM-dd";
    private static final String YYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";
    private static final String YYMM = "yyyy-MM";
    private static final String HHMMSS = "HH:mm:ss";

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Parses text in the pattern (month and day may lack their leading zero, e.g. "2024-3-7");
     * 0 when the text does not fit.
     */
    private static long parse(String pattern, String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            return format.parse(text.trim()).getTime();
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Now, in milliseconds.
     */
    public static long getCureentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Now as "HH:mm:ss", e.g. "08:05:09".
     */
    public static String getCureentTimeToString() {
        return format(HHMMSS, getCureentTime());
    }

    /**
     * "yyyy-MM-dd", e.g. "2024-03-07".
     */
    public static String getDateYYMMDD(long millis) {
        return format(YYMMDD, millis);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", e.g. "2024-03-07 08:05:09".
     */
    public static String getDateYYMMDDHHMMSS(long millis) {
        return format(YYMMDDHHMMSS, millis);
    }

    /**
     * Now as "HH:mm:ss".
     */
    public static String getDateToHHMMSS() {
        return getDateToHHMMSS(getCureentTime());
    }

    /**
     * "HH:mm:ss" of the stamp.
     */
    public static String getDateToHHMMSS(long millis) {
        return format(HHMMSS, millis);
    }

    /**
     * Start of the day "yyyy-M-d" in milliseconds.
     */
    public static long dateToStampByYYMMDD(String date) {
        return parse(YYMMDD, date);
    }

    /**
     * "yyyy-M-d HH:mm:ss" in milliseconds.
     */
    public static long dateToStampByYYMMDDHHMMSS(String date) {
        return parse(YYMMDDHHMMSS, date);
    }

    /**
     * Start of the month "yyyy-MM" in milliseconds.
     */
    public static long dateToStampByYYMM(String date) {
        return parse(YYMM, date);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The current month, 1 for January.
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * The current day of the month.
     */
    public static int getCurrentDate() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The current month and the eleven before it, newest first, as "yyyy-MM".
     */
    public static List<String> getLast12Months() {
        List<String> months = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 12; i++) {
            months.add(format(YYMM, calendar.getTimeInMillis()));
            calendar.add(Calendar.MONTH, -1);
        }
        return months;
    }

    /**
     * Every day of the current month up to today, from the 1st, each at midnight (the server's
     * month log has one entry for each of them).
     */
    public static List<Date> getDate() {
        List<Date> days = new ArrayList<>();
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int month = calendar.get(Calendar.MONTH);
        while (calendar.get(Calendar.MONTH) == month && !calendar.getTime().after(now)) {
            days.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
