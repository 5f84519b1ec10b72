/*
 * Formats and parses dates with SimpleDateFormat, defaulting to yyyy-MM-dd HH:mm:ss when no
 * pattern is given, and finds week and month boundaries. The boundary methods share one static
 * GregorianCalendar, which a static block sets up with Monday as the first day of the week.
 * prepare clears that calendar and reloads it from the given date before each use, so every call
 * overwrites what the previous call left.
 */
package com.mireno.life.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class DateUtils
{
    private static final Long ONE_MINUTE_MILLIS = Long.valueOf(60000L);
    private static final Long ONE_DAY_MILLIS = Long.valueOf(24 * 60 * 60 * 1000L);
    private static GregorianCalendar calendar = null;

    public static int getWeekOfYear(Calendar calendar)
    {
        // A null argument falls back to the current date in the default locale and time zone.
        Calendar c = calendar == null ? Calendar.getInstance() : calendar;
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    public static String formatCalendar(Calendar cal, String format)
    {
        return cal == null ? null : formatDate(cal.getTime(), format);
    }

    public static String formatDate(Date date, String format)
    {
        if(date == null)
            return null;
        if(format == null || format.length() == 0)
            format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    public static String format(long millis)
    {
        return formatDate(new Date(millis), null);
    }

    public static Date parseDate(String dateStr, String format)
    {
        if(dateStr == null || dateStr.length() == 0)
            return null;
        if(format == null || format.length() == 0)
            format = "yyyy-MM-dd HH:mm:ss";
        Date result = null;
        try
        {
            SimpleDateFormat df = new SimpleDateFormat(format);
            // On a parse failure the stack trace is printed and null is returned, as it is for
            // empty input.
            result = df.parse(dateStr);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return result;
    }


    public static Date getWeekMonday(Date date)
    {
        prepare(date);
        // With Monday as first day, setting DAY_OF_WEEK stays inside the Monday-to-Sunday week, so
        // a Wednesday gives the Monday two days earlier at the same time of day.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return calendar.getTime();
    }

    public static Date getWeekSunday(Date date)
    {
        prepare(date);
        // Sunday ends that week, so a Wednesday gives the Sunday four days later.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return calendar.getTime();
    }

    public static Date getMonthStart(Date date)
    {
        prepare(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Adding 1 - day steps back to day 1; on day 17 it adds -16.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - day);
        return calendar.getTime();
    }

    public static Date getMonthEnd(Date date)
    {
        prepare(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // getActualMaximum gives the length of this month, so on day 10 of a 30-day month it adds
        // 20 to reach day 30.
        calendar.add(Calendar.DAY_OF_MONTH, maxDay - day);
        return calendar.getTime();
    }


    private static void prepare(Date date)
    {
        if(date == null)
        {
            throw new IllegalArgumentException("argument date must be not null");
        } else
        {
            calendar.clear();
            calendar.setTime(date);
            return;
        }
    }

    public static Date MAX_DATE = new Date(Long.MAX_VALUE);

    static 
    {
        (calendar = new GregorianCalendar(Locale.CHINA)).setLenient(true);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
    }

}
