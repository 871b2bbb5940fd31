/*
 * Static date helpers built on java.util.Calendar for week and month boundaries, relative-day
 * labels and per-day chart axis entries. Each method starts from Calendar.getInstance(), so
 * results follow the default time zone and locale, and month arguments are zero-based Calendar
 * values unless noted. Week starts come two ways: getWeekStartOfDate finds the Monday of a given
 * date, while getWeekStartOffset and getWeekEndOffset build on getCurrentWeekStart, which uses the
 * locale's first day of week at midnight. formatDateWithDay combines getDayDifference and
 * getWeekdayName with localized strings read through Utils.getApp().
 */
package com.valdemex.nursing.util;

import com.valdemex.nursing.R;
import com.valdemex.nursing.model.bean.DateStartEnd;
import com.valdemex.nursing.model.bean.MonthXAxisData;
import com.dornemex.base.language.LanguageHelper;
import com.dornemex.base.model.bean.LanguageType;
import com.dornemex.utilcode.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {

    public static String format2(Date d) {
        // A new formatter is built per call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        return f.format(d);
    }

    /**
     * 按偏移量，获取所在周周一的时间
     * @param offset 0表示当前周，1表示下周，-1表示上周，依次递增或减少
     */
    public static long getWeekStartOfDate(Date date, int offset) {
        // The offset is negated because the helper subtracts weeks; an offset of 1 therefore moves
        // forward one week.
        Date newDate = com.dornemex.base.date.DateUtils.getDateMinusWeeks(date, -offset);
        Calendar cal = Calendar.getInstance();
        cal.setTime(newDate);
        // Calendar numbers Sunday as 1 and Monday as 2, so Sunday steps back six days to reach the
        // Monday before it rather than the following one.
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            cal.add(Calendar.DAY_OF_WEEK, -6);
        } else {
            // For Monday through Saturday, adding 2 minus the weekday lands on Monday, e.g.
            // Wednesday (4) adds -2. The time of day from the input is kept.
            cal.add(Calendar.DAY_OF_WEEK, 2 - cal.get(Calendar.DAY_OF_WEEK));
        }
        return cal.getTime().getTime();
    }

    /**
     * 获得日期字符串，前后加减操作
     *
     * @param field  Calendar字段，eg.Calendar.DAY_OF_MONTH
     * @param amount 加减
     * @return 返回日期字符串 格式参考 yyyy-MM-dd
     */
    public static String getOffsetDate(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(field, amount);
        return format2(calendar.getTime());
    }

    public static DateStartEnd getMonthStartEnd(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // month is zero-based here, so 1 selects February.
        calendar.set(Calendar.MONTH, month);//注意式Calendar.MONTH,不是"MONTH";
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date startDate = calendar.getTime();//当前月的第一天日期
        //下个月的第一天
        calendar.add(Calendar.MONTH, 1);
        // Stepping back one millisecond from the next month's first instant gives the last moment
        // of this month, e.g. 23:59:59.999 on the last day of February.
        calendar.add(Calendar.MILLISECOND, -1);
        // 当前月的最后一刻
        Date endDate = calendar.getTime();
        return new DateStartEnd(startDate, endDate);
    }

    /**
     * 获取 给定日期的月份的 最后一天
     */
    public static Date getMonthEnd(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // getActualMaximum respects the month length and leap years; hours, minutes and seconds of
        // the input are left unchanged.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    /**
     * 获取 给定日期的月份的 第一天
     */
    public static Date getMonthStart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    /**
     * 判断 日期 和 当前日期 差 几天
     * 两个日期不在同一年时直接返回-1
     */
    public static int getDayDifference(Long date) {
        Calendar cal2 = Calendar.getInstance();
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(date);
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 == year2) {
            // Both calendars are in the same year, so DAY_OF_YEAR subtraction counts calendar
            // days, not 24-hour spans; a future date gives a negative result.
            return cal2.get(Calendar.DAY_OF_YEAR) - cal1.get(Calendar.DAY_OF_YEAR);
        } else {
            return -1;
        }
    }

    /**
     * 获取某月最后一天
     */
    public static String formatLastDayOfMonth(int year, int month, SimpleDateFormat dateFormat) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);//注意式Calendar.MONTH,不是"MONTH";
        // Day 0 rolls back to the last day of the previous month, so callers pass the month after
        // the one they want, e.g. month 3 yields March 31.
        cal.set(Calendar.DAY_OF_MONTH, 0);
        return dateFormat.format(cal.getTime());
    }

    /**
     * 获得指定日期的月份的最后一天
     */
    public static Date getLastDayOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1);
        // roll wraps within the month without changing it, so stepping back from day 1 lands on
        // the month's last day.
        cal.roll(Calendar.DAY_OF_MONTH, -1);
        return cal.getTime();
    }

    /**
     * 获取特定月份 x 轴数据
     *
     * @param pattern 格式化方式(dd)
     */
    public static List<MonthXAxisData> getMonthAxisData(String pattern, int year, int month) {
        List<MonthXAxisData> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Clearing first leaves the time at midnight, so each formatted day is not shifted by the
        // current clock time.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, 1);//把日期设置为当月第一天
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        int maxDate = calendar.getActualMaximum(Calendar.DATE);
        for (int i = 0; i <= maxDate - 1; i++) {
            // The loop stops before adding a day whose formatted text equals the last day of this
            // month (formatLastDayOfMonth counts months from 1). It never adds more than maxDate
            // entries.
            if (!format.format(calendar.getTime()).equals(formatLastDayOfMonth(year, month + 1, format))) {
                // The first pass keeps day 1 and each later pass advances one day; for a 30-day
                // month, i runs 0 to 29 and the last pass reaches day 30.
                calendar.add(Calendar.DATE, i == 0 ? 0 : 1);
                // Chinese labels get the 日 suffix; other languages show the bare day number, while
                // the first value always uses the caller's pattern.
                if (LanguageHelper.getLanguageType(Utils.getApp()) == LanguageType.CHINESE) {
                    list.add(new MonthXAxisData(format.format(calendar.getTime()), com.dornemex.base.date.DateUtils.formatMillis(calendar.getTime().getTime(), "dd" + "日")));
                } else {
                    list.add(new MonthXAxisData(format.format(calendar.getTime()), com.dornemex.base.date.DateUtils.formatMillis(calendar.getTime().getTime(), "dd")));
                }
            } else {
                break;
            }
        }
        return list;
    }
    /**
     * 格式化显示日期和星期
     *
     * @param date 待格式化的时间(毫秒)
     */
    public static  String formatDateWithDay(Long date) {
        // Differences outside 0 to 2, including -1 for another year and negative values for future
        // days, fall through to the full yyyy-MM-dd form.
        int differDay = DateUtils.getDayDifference(date);
        if (differDay == 0) {
            // 表示今天
            return Utils.getApp().getString(R.string.today) + " " + getWeekdayName(date);
        } else if (differDay == 1) {
            // 表示昨天
            return Utils.getApp().getString(R.string.yesterday) + " " + getWeekdayName(date);
        } else if (differDay == 2) {
            return Utils.getApp().getString(R.string.day_before_yesterday) + " " + getWeekdayName(date);
        } else {
            return com.dornemex.base.date.DateUtils.formatMillis(date, "yyyy-MM-dd") + " " + getWeekdayName(date);
        }
    }

    /**
     * 获取当前的星期
     *
     * @param date 毫秒
     * @return 星期几
     */
    public static String getWeekdayName(Long date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        String ret = "";
        // Only one of these checks can match; an unexpected value would leave an empty string.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            ret += Utils.getApp().getResources().getString(R.string.week_7_day);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            ret += Utils.getApp().getResources().getString(R.string.week_1_day);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            ret += Utils.getApp().getResources().getString(R.string.week_2_day);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            ret += Utils.getApp().getResources().getString(R.string.week_3_day);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            ret += Utils.getApp().getResources().getString(R.string.week_4_day);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            ret += Utils.getApp().getResources().getString(R.string.week_5_day);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            ret += Utils.getApp().getResources().getString(R.string.week_6_day);
        }
        return ret;
    }

    /**
     * 返回本周末毫秒
     *
     * @param offset 需要推算的周数，0本周，-1向前推一周，1下周，依次类推
     */
    public static long getWeekEndOffset(int offset) {
        // Adding six days plus one day less a millisecond gives the last millisecond of the
        // seventh day of the week.
        return getWeekStartOffset(offset) + (6 * 24 * 3600 * 1000) + ((24 * 3600 * 1000) - 1);
    }

    /**
     * 返回本周第一天的时间timestamp
     */
    public static long getCurrentWeekStart() {
        Calendar cal = Calendar.getInstance();
        //清空时分秒
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);
        // The first day of week depends on the default locale, Sunday in some and Monday in
        // others.
        int weekDay = cal.getFirstDayOfWeek();
        // Setting DAY_OF_WEEK keeps the calendar within the current week, moving back to its first
        // day at midnight.
        cal.set(Calendar.DAY_OF_WEEK, weekDay);
        return cal.getTimeInMillis();
    }

    /**
     * 获取下周周一的时间,week为正负号，负的话为上周一，-2就之前的周一以此类推。
     *
     * @param week 周期
     */
    public static long getWeekStartOffset(int week) {
        // The long literal keeps the week multiplication in long arithmetic so large week counts
        // do not overflow an int.
        return getCurrentWeekStart() + (week * (7 * 24 * 3600 * 1000L));
    }
}
