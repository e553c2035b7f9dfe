/*
 * Date helpers built on SimpleDateFormat and Calendar. Each method parses a string in one pattern,
 * reads or shifts a calendar field, and formats or counts the result. Every method creates its own
 * formatter, while df is a single shared static instance. Parse failures are printed and replaced
 * by a per-method fallback: the input unchanged, the current time, null, false, today, the current
 * month, or zero.
 */
package com.jalsalor.hponline.common.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * df is built from pattern's value when the class loads, so assigning pattern later does not
     * change df.
     */
    public static String pattern = "yyyy-MM-dd HH:mm:ss";
    /**
     * 标准日期格式。
     */
    public final static DateFormat df = new SimpleDateFormat(pattern);

    /**
     * 返回当前日期，格式为yyyy-MM-dd。
     *
     * @return
     */
    public static String getCurrentDate() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(getDate());

    }

    /**
     * 按指定格式返回当前日期。
     *
     * @return
     */
    public static String getCurrentDate(String formate) {

        // An invalid pattern string makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(formate);

        return sdf.format(getDate());

    }

    public static Date getDate() {
        return new Date();
    }

    /**
     * 格式化日期
     *
     * @param date yyyy-MM-dd HH:mm:ss
     * @param format 目标格式
     * @return String
     */
    @SuppressLint("SimpleDateFormat")
    public static String format(final String date, final String format) {
        // If the input does not parse as yyyy-MM-dd HH:mm:ss, the input is returned unchanged. For
        // example, a date without a time part comes back as given.
        String thsj = date;
        final SimpleDateFormat dateFormat1 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        final SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        try {
            final Date data = dateFormat1.parse(thsj);
            thsj = dateFormat.format(data);
        } catch (final ParseException e1) {
            e1.printStackTrace();
        }
        return thsj;
    }

    /**
     * 某月第一天
     *
     * @param date 日期
     * @param fformat 输入格式
     * @param eformat 输出格式
     * @return String
     */
    public static String MothFristday(String date, String fformat, String eformat) {
        Calendar cla = Calendar.getInstance();
        if (date == null) {
            return null;
        }
        // Both steps inside the try are skipped on a parse failure, so the calendar keeps the
        // current time and that moment is formatted in eformat.
        final SimpleDateFormat sdf = new SimpleDateFormat(fformat);
        final SimpleDateFormat edf = new SimpleDateFormat(eformat);
        try {
            cla.setTime(sdf.parse(date));
            cla.set(Calendar.DAY_OF_MONTH, 1);
        } catch (final ParseException e1) {
            e1.printStackTrace();
        }
        return edf.format(cla.getTime());
    }

    /**
     * 某月最后一天
     *
     * @param date 日期
     * @param fformat 输入格式
     * @param eformat 输出格式
     * @return String
     */
    public static String MothEndday(String date, String fformat, String eformat) {
        Calendar cla = Calendar.getInstance();
        if (date == null) {
            return null;
        }
        final SimpleDateFormat sdf = new SimpleDateFormat(fformat);
        final SimpleDateFormat edf = new SimpleDateFormat(eformat);
        try {
            cla.setTime(sdf.parse(date));
            // getActualMaximum gives the length of the parsed month, for example 29 for a
            // leap-year February. As in MothFristday, a parse failure formats the current time
            // instead.
            cla.set(Calendar.DAY_OF_MONTH, cla.getActualMaximum(Calendar.DATE));
        } catch (final ParseException e1) {
            e1.printStackTrace();
        }
        return edf.format(cla.getTime());
    }

    /**
     * 获取日期中的日
     *
     * @param date 日期
     * @param fformat 输入格式
     * @return String
     */
    public static String getDay(String date, String fformat) {
        // Returns the day of the month without a leading zero, for example "5". Returns null for a
        // null date or a parse failure.
        Calendar cla = Calendar.getInstance();
        String days = null;
        if (date == null) {
            return null;
        }
        final SimpleDateFormat sdf = new SimpleDateFormat(fformat);
        try {
            final Date dates = sdf.parse(date);
            cla.setTime(dates);
            final int day = cla.get(Calendar.DAY_OF_MONTH);
            days = day + "";
        } catch (final ParseException e1) {
            e1.printStackTrace();
        }
        return days;
    }

    /**
     * 判断t2是否在t1之后(同一天返回true)
     *
     * @param t1 yyyy-MM-dd
     * @param t2 yyyy-MM-dd
     * @return boolean
     */
    public static boolean getAfterDays(String t1, String t2) {
        try {
            // 判断是否是同一天
            if (t1 != null && t2 != null & t1.equals(t2)) {
                return true;
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date d1 = format.parse(t1);
                Date d2 = format.parse(t2);
                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                c1.setTime(d1);
                c2.setTime(d2);
                return c2.after(c1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 格式化日期
     *
     * @param fromat1 输入格式
     * @param fromat2 输出格式
     * @param date 日期
     * @return String
     */
    @SuppressLint("SimpleDateFormat")
    public static String changeDateFormat(final String fromat1,
                                          final String fromat2, final String date) {
        String thsj = date;
        final SimpleDateFormat dateFormat1 = new SimpleDateFormat(fromat1);
        final SimpleDateFormat dateFormat = new SimpleDateFormat(fromat2);
        try {
            final Date data = dateFormat1.parse(thsj);
            thsj = dateFormat.format(data);
        } catch (final ParseException e1) {
            e1.printStackTrace();
            // On a parse failure, returns today's date as yyyy-MM-dd whatever fromat2 asks for.
            thsj = getCurrentDate("yyyy-MM-dd").toString().trim();
        }
        return thsj;
    }

    public static String DatetoWeek(String date, String format) {
        String week = "";
        SimpleDateFormat fromat = new SimpleDateFormat(format);
        Calendar calender = Calendar.getInstance();
        try {
            calender.setTime(fromat.parse(date));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value maps to a
            // one-character weekday label. A parse failure returns "".
            switch (calender.get(Calendar.DAY_OF_WEEK)) {
                case 1:
                    week = "天";
                    break;
                case 2:
                    week = "一";
                    break;
                case 3:
                    week = "二";
                    break;
                case 4:
                    week = "三";
                    break;
                case 5:
                    week = "四";
                    break;
                case 6:
                    week = "五";
                    break;
                case 7:
                    week = "六";
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return week;
    }

    /**
     * Returns "" when either argument is empty. Both values must be in yyyy-MM-dd HH:mm:ss.
     */
    public static final String daysBetween(String strlste, String strlate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (TextUtils.isEmpty(strlste) || TextUtils.isEmpty(strlate)) {
                return "";
            }
            Date alst = sdf.parse(strlste);

            Date late = sdf.parse(strlate);

            Calendar calst = Calendar.getInstance();

            Calendar caled = Calendar.getInstance();

            calst.setTime(alst);

            caled.setTime(late);

            // 得到两个日期相差的毫秒数

            long days = caled.getTime().getTime() - calst.getTime().getTime();

            Calendar enddata = Calendar.getInstance();

            enddata.setTimeInMillis(days);

            // Splits the millisecond difference into parts. For example, 90061000 ms gives 1 day,
            // 1 hour (3661000 left after whole days), 1 minute and 1 second, shown as 1天1小时1分钟1秒.
            int day = (int) ((days / 1000) / 3600 / 24);
            int hour = (int) ((days % (1000 * 60 * 60 * 24) / 1000 / 3600));
            int minute = (int) ((days % (1000 * 60 * 60) / 1000 / 60));
            int second = (int) (days % (1000 * 60) / 1000);
            System.out.println();

            // When the end is before the start, the shorter zero text without seconds is returned.
            // A parse failure returns the same text.
            if (days < 0) return "0天0小时0分钟";

            return day + "天" + hour + "小时" + minute + "分钟" + second + "秒";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0天0小时0分钟";


    }

    /**
     * Same arithmetic as the two-argument version, with the current time as the start, so it gives
     * the time remaining until strlate.
     */
    public static final String daysBetween(String strlate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (TextUtils.isEmpty(strlate)) {
                return "";
            }
            Date alst = new Date();

            Date late = sdf.parse(strlate);

            Calendar calst = Calendar.getInstance();

            Calendar caled = Calendar.getInstance();

            calst.setTime(alst);

            caled.setTime(late);

            // 得到两个日期相差的毫秒数

            long days = caled.getTime().getTime() - calst.getTime().getTime();

            Calendar enddata = Calendar.getInstance();

            enddata.setTimeInMillis(days);

            // The current time also carries milliseconds, so the seconds part is truncated. For
            // example, 1999 ms left shows as 1秒.
            int day = (int) ((days / 1000) / 3600 / 24);
            int hour = (int) ((days % (1000 * 60 * 60 * 24) / 1000 / 3600));
            int minute = (int) ((days % (1000 * 60 * 60) / 1000 / 60));
            int second = (int) (days % (1000 * 60) / 1000);
            System.out.println();

            if (days < 0) return "0天0小时0分钟";

            return day + "天" + hour + "小时" + minute + "分钟" + second + "秒";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0天0小时0分钟";


    }

    public static String getNextMonth(String date, String format) {
        // A parse failure falls back to the current date, giving the month after the current one.
        // A null date is not handled by the catch.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar c = Calendar.getInstance();
        Date dates;
        try {
            dates = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            dates = new Date();
        }
        if (dates == null) {
            dates = new Date();
        }
        c.setTime(dates);
        // Calendar.MONTH is zero-based, hence month + 1. From December, adding a month rolls to
        // January and gives "1月".
        c.add(Calendar.MONTH, 1);// 得到下一个月
        int month = c.get(Calendar.MONTH);
        return (month + 1) + "月";
    }

    public static String getLastMonth(String date, String format) {
        // The same parse fallback as getNextMonth applies: an unparsable date counts from today.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar c = Calendar.getInstance();
        Date dates;
        try {
            dates = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            dates = new Date();
        }
        if (dates == null) {
            dates = new Date();
        }
        c.setTime(dates);
        int month = c.get(Calendar.MONTH);

        c.set(Calendar.DAY_OF_MONTH, 10);//设置为10号,避免月末减月时跨月
        c.add(Calendar.MONTH, -1);// 得到前一个月
        Date d = c.getTime();

        c.setTime(d);
        // Re-read after subtracting. From January this gives December, so the result is "12月".
        month = c.get(Calendar.MONTH);
        return (month + 1) + "月";
    }


    /**
     * Counts whole years from a yyyyMMdd date to now, for example an age. Empty or unparsable
     * input returns 0.
     */
    public static final int yearBetween(String strlste) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date alst = null;
        Date late = new Date();

        try {
            if (TextUtils.isEmpty(strlste)) {
                return 0;
            }
            alst = sdf.parse(strlste);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        Calendar calst = Calendar.getInstance();

        Calendar caled = Calendar.getInstance();

        calst.setTime(alst);

        caled.setTime(late);

        // 得到两个日期相差的年数
        int years = caled.get(Calendar.YEAR) - calst.get(Calendar.YEAR);
        // Subtracts one year when this year's anniversary has not come yet. For example, with a
        // start on the 15th of the current month and today the 14th, the year difference drops by
        // one.
        if (caled.get(Calendar.MONTH) < calst.get(Calendar.MONTH)
                || (caled.get(Calendar.MONTH) == calst.get(Calendar.MONTH)
                && caled.get(Calendar.DAY_OF_MONTH) < calst.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return years;
    }

}
