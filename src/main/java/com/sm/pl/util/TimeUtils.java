/*
 * Converts between epoch milliseconds and calendar dates and formats durations as clock-style
 * strings. parseDateTime and formatTime each build a new pattern formatter in the default time
 * zone and store it in the shared static field before using it.
 */
package com.sm.pl.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * general tools for formatting time
 */

public class TimeUtils {

    private static SimpleDateFormat formatter;

    /**
     * Both times are read in the default time zone and match only when the year and the day of
     * year are equal, so 23:59 and 00:01 on the next day differ.
     */
    public static boolean isSameDay(long t1, long t2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(t1);
        int dayOf1 = calendar1.get(Calendar.DAY_OF_YEAR);
        int yearOf1 = calendar1.get(Calendar.YEAR);
        calendar1.setTimeInMillis(t2);
        int dayOf2 = calendar1.get(Calendar.DAY_OF_YEAR);
        int yearOf2 = calendar1.get(Calendar.YEAR);
        return dayOf1 == dayOf2 && yearOf1 == yearOf2;
    }

    public static int millisToDays(long millis) {
        final long dayIn= 1000 * 60 * 60 * 24;
        int days=(int) (millis/dayIn);
        long remainder=millis%dayIn;
        // Only a remainder over one second adds a day: 86,401,000 ms gives 1, and 86,401,001 ms
        // gives 2.
        if(remainder>1000){
            days++;
        }
        return days;
    }

    public static long parseDateTime(String dateString) {
        // Expects yyyy-MM-dd HH:mm:ss text, read in the default time zone, and returns epoch
        // milliseconds.
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", englishLocale());
        formatter.setTimeZone(TimeZone.getDefault());
        Date date = null;

        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    public static String formatDuration(long duration) {
        // Splits the duration into whole days, then the hours, minutes and seconds of the rest:
        // 90,061,000 ms gives 1day 01:01:01, and the day part is left out under one day.
        long days = duration / (1000 * 60 * 60 * 24);
        long remainTime=duration%(1000 * 60 * 60 * 24);
        long hours = remainTime / (1000 * 60 * 60);
        remainTime = remainTime % (1000 * 60 * 60);
        long minutes = remainTime / (1000 * 60);
        remainTime = remainTime % (1000 * 60);
        long seconds = remainTime / 1000;



        StringBuilder result = new StringBuilder();
        if (days > 0) {
            result.append(days);
            result.append("day ");
        }
        if (hours < 10) {
            result.append("0");
        }
        result.append(hours);
        result.append(":");
        if (minutes < 10) {
            result.append("0");
        }
        result.append(minutes);
        result.append(":");
        if (seconds < 10) {
            result.append("0");
        }
        result.append(seconds);
        return result.toString();
    }

    private static Locale englishLocale() {
        return Locale.ENGLISH;
    }

    private static final long Minute = 60;

    /**
     * Takes seconds, not milliseconds: 125 gives 02:05, and minutes are not wrapped into hours, so
     * 6,000 gives 100:00.
     */
    public static String formatMinutesSeconds(long duration) {
        long minutes = duration / Minute;
        long seconds = duration % Minute;

        StringBuilder builder = new StringBuilder();
        if (minutes < 10) {
            builder.append("0");
        }
        builder.append(minutes);
        builder.append(":");
        if (seconds < 10) {
            builder.append("0");
        }
        builder.append(seconds);

        return builder.toString();
    }

    public static String formatTime(long millis, String pattern) {
        formatter = new SimpleDateFormat(pattern, englishLocale());
        formatter.setTimeZone(TimeZone.getDefault());
        Date date = new Date(millis);
        return formatter.format(date);
    }


}
