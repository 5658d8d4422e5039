package com.fenmezo.nurinori.pdm2.utils;

import java.util.Calendar;

/**
 * Date helpers of the class register and the plan tables.
 */
public abstract class TimeUtils {
    private static final String[] DAY_NAMES = {"일", "월", "화", "수", "목", "금", "토"};

    /**
     * Korean day name for a Calendar day-of-week value: Calendar.SUNDAY (1) gives "일",
     * Calendar.MONDAY (2) gives "월", up to Calendar.SATURDAY (7), "토".
     */
    public static String getDayOfWeekName(int dayOfWeek) {
        return DAY_NAMES[(dayOfWeek - Calendar.SUNDAY) % 7];
    }
}
