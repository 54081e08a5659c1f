/*
 * Static date helpers for day boundaries, parsing, formatting and calendar arithmetic, all built
 * on Calendar and SimpleDateFormat with the default time zone.
 */
package com.dralador.common.util;

import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 工具获取时间
 *
 */
public class DateUtil {

    private final static String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
    private final static String FORMAT_SHORT = "yyyy-MM-dd";
    private final static String FORMAT_SHORT1 = "yyyyMMdd";
    private final static String FORMAT_SHORT2 = "HH:mm";
    private final static String FORMAT_SHORT3 = "MM月dd日";
    private final static String FORMAT_SHORT4 = "MM-dd HH:mm";

    public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");

    public final static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

    /**
     * Changes only the time of day and keeps the calendar's date.
     */
    private static void setCalendarFieldsInDay(Calendar cal, int hour, int minute, int second, int milli) {
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, second);
        cal.set(Calendar.MILLISECOND, milli);
    }

    public static long startOf(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        setCalendarFieldsInDay(cal, 0, 0, 0, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Gives the current date as eight digits: year, month, day with no separators.
     */
    public static String getToday() {
        SimpleDateFormat simpledateformat = new SimpleDateFormat(FORMAT_SHORT1);
        return simpledateformat.format(new Date());
    }

    public static long endOf(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // The Gregorian maximums are 23, 59, 59 and 999, so the result is the last millisecond of
        // the day.
        setCalendarFieldsInDay(cal, cal.getMaximum(Calendar.HOUR_OF_DAY), cal.getMaximum(Calendar.MINUTE), cal
        		.getMaximum(Calendar.SECOND), cal.getMaximum(Calendar.MILLISECOND));
        return cal.getTimeInMillis();
    }

    /**
     * 毫秒数自定义转时间
     *
     * @param s
     * @param simpleDateFormat
     * @return
     */
    public static String stampToDate(long s, SimpleDateFormat simpleDateFormat) {
        // A null format falls back to year-month-day hours:minutes:seconds.
        if(simpleDateFormat == null){
            simpleDateFormat = new SimpleDateFormat(FORMAT_LONG);
        }
        return simpleDateFormat.format(new Date(s));
    }

    /**
     * 今天的00:00
     */
    public static long todayStart() {
        Calendar cal = Calendar.getInstance();
        setCalendarFieldsInDay(cal, 0, 0, 0, 0);

        return cal.getTimeInMillis();
    }

    /**
     * 今天的23:59:59.999
     */
    public static long todayEnd() {
        Calendar cal = Calendar.getInstance();
        setCalendarFieldsInDay(cal, cal.getMaximum(Calendar.HOUR_OF_DAY), cal.getMaximum(Calendar.MINUTE), cal
        		.getMaximum(Calendar.SECOND), cal.getMaximum(Calendar.MILLISECOND));
        return cal.getTimeInMillis();
    }

    public static boolean beforeToday(Date date) {
        return date.getTime() < todayStart();
    }

    public static boolean afterToday(Date date) {
        return date.getTime() > todayEnd();
    }

    public static boolean withInToday(Date date) {
        long milli = date.getTime();
        // Both comparisons are strict, so exactly 00:00:00.000 or 23:59:59.999 today counts as not
        // within today, yet also not before or after it.
        return todayStart() < milli && milli < todayEnd();
    }

    public static Date hourInNextDay(int hour) {
        Calendar cal = Calendar.getInstance();
        // Calendar is lenient, so an hour of 25 rolls over: the result is 01:00 two days ahead.
        setCalendarFieldsInDay(cal, hour, 0, 0, 0);
        cal.add(Calendar.DAY_OF_YEAR, 1);
        return cal.getTime();
    }

    public static int getHourOfDay() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static Date getDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Month is zero-based as in Calendar, and the time of day is kept from now, because only
        // the year, month and day are set.
        cal.set(year, month, day);
        return cal.getTime();
    }

    public static int daysBetween(Date later, Date earlier) {
        // Integer division truncates toward zero: 36 hours gives 1, and minus 36 hours gives -1.
        return (int) ((later.getTime() - earlier.getTime()) / (1000 * 60 * 60 * 24));
    }

    public static Date getDateFromPicker(DatePicker picker) {
        return getDate(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
    }

    public static Date plusDays(Date d, int delta) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.DAY_OF_YEAR, delta);
        return cal.getTime();
    }

    public static Date plusMonthes(Date d, int delta) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // Calendar clamps the day to the target month, so the 31st plus one month into a 30-day
        // month gives the 30th.
        cal.add(Calendar.MONTH, delta);
        return cal.getTime();
    }

    /**
     * 将字符串转位日期类型
     *
     * @param date   字符串格式的日期
     * @param format 日期格式
     * @return
     */
    public static Date strToDate(String date, SimpleDateFormat format) {
        Date d = null;
        // Null or empty input returns null without parsing; a parse failure prints the stack trace
        // and also returns null.
        if (date != null && !date.equals("")) {
            if(format == null){
                format = new SimpleDateFormat(DateUtil.FORMAT_LONG);
            }
            try {
                d = format.parse(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return d;
    }

    /**
     * 将字符串转位日期类型(FORMAT_LONG)
     *
     * @param date
     * @return
     */
    public static Date strToDate(String date) {
        SimpleDateFormat format = null;
        return strToDate(date, format);
    }

    /**
     * 自定义格式化日期
     *
     * @param date   date
     * @param format 日期格式
     * @return
     */
    public static String formatDate(Date date, SimpleDateFormat format) {
        // A null date gives null, and the format must not be null when the date is not.
        return date != null ? format.format(date) : null;
    }

    /**
     * 将 yyyyMMdd 格式的字符串转为 MM月dd日 格式
     */
    public static String formatShort(String date) {
        // An input that does not parse as yyyyMMdd gives null.
        Date time = strToDate(date, new SimpleDateFormat(DateUtil.FORMAT_SHORT1));
        return formatDate(time, new SimpleDateFormat(DateUtil.FORMAT_SHORT3));
    }

    /**
     * 根据日期生成为MM-dd HH:mm
     */
    public static String formatShort(Date date) {
        return formatDate(date, new SimpleDateFormat(DateUtil.FORMAT_SHORT4));
    }

    public static String formatShort2(String date) {
        Date time = stampToDate(date);
        // The input is epoch milliseconds as text; null or empty gives "", and non-numeric text
        // throws from stampToDate.
        return time != null ? formatDate(time, new SimpleDateFormat(DateUtil.FORMAT_SHORT2)) : "";
    }

    /**
     * 根据日期生成为 yyyy-MM-dd HH:mm:ss
     */
    public static String formatLong(Date date) {
        return formatDate(date, new SimpleDateFormat(FORMAT_LONG));
    }

    /**
     * 将字符串转换成日期(数字)
     *
     * @return
     */
    public static Date stampToDate(String date) {
        Date d = null;
        if (date != null && !date.equals("")) {
            // Long.valueOf throws NumberFormatException for non-numeric text, and that exception
            // is not caught here.
            long millis = Long.valueOf(date);
            d = new Date(millis);
        }
        return d;
    }

    public static void main(String[] args) {
        // Prints "1" when this fixed timestamp is later than now and "2" otherwise, then both
        // times as MM-dd HH:mm.
        Date startTime = new Date(Long.valueOf("1477476964000"));
        Date date = new Date();
        String result = startTime.after(date) ? "1" : "2";
        System.out.println(result);
        System.out.println(DateUtil.formatShort(startTime));
        System.out.println(DateUtil.formatShort(date));
    }

}
