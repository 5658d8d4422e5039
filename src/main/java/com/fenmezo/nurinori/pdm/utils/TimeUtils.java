/*
 * Calendar helpers for the current date, moving weekends back to a weekday, finding a day for a
 * week number within a month, turning dates into epoch milliseconds, and formatting durations.
 * Every Calendar here comes from Calendar.getInstance, so results follow the device's default time
 * zone and current time of day.
 */
package com.fenmezo.nurinori.pdm.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class TimeUtils {
    public static String TAG = "TimeUtils";

    public static int getCurrentYear() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);

        return year;
    }

    /**
     * Calendar.MONTH is zero-based, so January returns 0.
     */
    public static int getCurrentMonth() {
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH);

        return month;
    }

    public static int getDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);

        return day;
    }

    /**
     * A calendar set to now.
     */
    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    /**
     * Saturday moves back one day and Sunday moves back two, so a weekend always becomes Friday.
     * The time of day stays the same.
     */
    public static Calendar getLastWeekday(){
        Calendar calendar = Calendar.getInstance();

        if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
            calendar.add(Calendar.DATE, -1);
        }else if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
            calendar.add(Calendar.DATE, -2);
        }

        return calendar;
    }

    public static int getMondayOfWeek(int year, int month, int position){

        Log.d(TAG, "dates :getFirst Monday of Week :" + year + ":" + (month) + ":" + position);
        // Counts 7 days per position from the day getFirstMondayOfMonth returns, minus 2. For
        // example, position 2 with a result of 5 gives 7 + 5 - 2 = 10.
        int date = (position - 1) * 7 + getFirstMondayOfMonth(year, month) - 2;

        // A result of zero or less means a day in the month before. For example, position 1 with a
        // result of 1 gives -1, and adding a 31-day month's length gives 30.
        if(date > 0){
            Log.d(TAG, "dates :2 :" + date);
            return date;
        }else {
            Calendar caln = Calendar.getInstance();
            // month is used as a zero-based index in getFirstMondayOfMonth, so month - 1 here is
            // the month before it.
            caln.set(year, (month - 1), 1);
            int maxDate = caln.getActualMaximum(Calendar.DATE);

            Log.d(TAG, "dates :1 :" + (maxDate + date));
            return maxDate + date;
        }
    }

    /**
     * Whatever the name says, the code returns the day of the month of the first Wednesday in the
     * given zero-based month and year.
     */
    public static int getFirstMondayOfMonth(int year, int month){

        Calendar cal2 = Calendar.getInstance();
        cal2.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        cal2.set(Calendar.DAY_OF_WEEK_IN_MONTH,1);
        cal2.set(Calendar.MONTH, month);
        cal2.set(Calendar.YEAR, year);

        return cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * month is zero-based. The hours, minutes, seconds and milliseconds of the current moment are
     * kept, not reset to midnight.
     */
    public static long toMillis(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        Date date = cal.getTime();
        long millis = date.getTime();
        return millis;
    }

    /**
     * Parses a yyyyMMdd string to local midnight and returns 0 if parsing fails. A positive pos
     * moves the result one day later, so the last day of a month rolls over to the first of the
     * next month.
     */
    public static long parseDateMillis(String date, int pos) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date strDate = null;
        try {
            strDate = dateFormat.parse(date);
        } catch (ParseException pe) {
        }

        if (strDate == null) {
            return 0;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strDate);

        if(pos > 0){
            calendar.add(Calendar.DATE, 1);
        }

        return calendar.getTime().getTime();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Turns milliseconds into mm:ss, or into h:mm:ss once there is at least one hour. For example,
     * 65000 gives "01:05", and 3725000 gives 3725 s, then 62 min, then 1 h, 2 min and 5 s, printed
     * as " 1:02:05" because %2d pads the hours with a space.
     */
    public static String formatDuration(int i) {
        int seconds = i / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        minutes = minutes % 60;
        seconds = seconds % 60;
        return hours == 0 ? String.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds)) : String.format("%2d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds));
    }
}
