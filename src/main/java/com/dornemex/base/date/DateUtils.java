/*
 * Static helpers convert between Date, Calendar, epoch milliseconds and date text, and shift,
 * truncate or compare dates by days, hours, months and years. Each helper builds its own
 * SimpleDateFormat or Calendar with the default locale and time zone, so no formatter state is
 * shared between calls. Text is parsed with a pattern the caller passes, often one of the
 * constants below. Parse failures are logged and then become null, 0 or the current time,
 * depending on the method. Several helpers build on others: string day counts go through parseDate
 * and getDaysBetween, and the time-of-day formatters go through parseDateOrNow and formatDate.
 */
package com.dornemex.base.date;

import com.dornemex.utilcode.util.EmptyUtils;
import com.dornemex.utilcode.util.StringUtils;
import com.dornemex.utilcode.util.LogUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    private static final String TAG = "DateUtils";

    // java.util.Formatter patterns, e.g. String.format(DATE_YMD, date)
    public static final String DATE_YMD = "%1$tY%1$tm%1$td";
    /**
     * Given one Date argument this yields year, month, day, hour, minute and second with no
     * separators, e.g. 20240501143005.
     */
    public static final String DATETIME_COMPACT = "%1$tY%1$tm%1$td%1$tH%1$tM%1$tS";

    /**
     * SimpleDateFormat patterns: HH is the 24-hour hour, MM the month and mm the minute.
     */
    public static final String FORMAT_DATETIME = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATETIME_MINUTE = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_DATE_SLASH = "yyyy/MM/dd";
    public static final String FORMAT_DATE_COMPACT = "yyyyMMdd";
    public static final String FORMAT_YEAR = "yyyy";
    /**
     * Characters that are not ASCII letters are copied into the output unchanged, so the Chinese
     * unit characters appear literally.
     */
    public static final String FORMAT_DATE_CHINESE = "yyyy年MM月dd日";
    public static final String FORMAT_MONTH_DAY_CHINESE = "MM月dd日";
    public static final String FORMAT_TIME_HM = "HH:mm";
    public static final String FORMAT_TIME = "HH:mm:ss";
    public static final String FORMAT_HOUR = "HH";
    public static final String FORMAT_MONTH = "MM";

    /**
     * Counts from now and keeps the current time of day; negative days move backward, and
     * Calendar.add carries across month and year ends.
     */
    public static Date getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /**
     * Parses currentDate with format and steps back by setting DAY_OF_YEAR out of range, which the
     * lenient calendar carries into the previous year: Jan 3 minus 5 days gives Dec 29 of the year
     * before. Any exception is logged and null is returned.
     */
    public static Date getDateBeforeDays(String format, String currentDate, int days) {
        Date t = null;
        try {
            t = new SimpleDateFormat(format, Locale.getDefault()).parse(currentDate);
            Calendar c = Calendar.getInstance();
            c.setTime(t);
            c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - days);
            return c.getTime();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return null;
    }

    /**
     * Moves back daysAgo whole days from now, where 0 means today, and sets the clock to 23:59:59.
     */
    public static long getEndOfDayMillisAgo(int daysAgo) {
        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.DATE, -daysAgo);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MINUTE, 59);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns the epoch millis of 23:59:59 on date's day in the default time zone.
     */
    public static long getEndOfDayMillis(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        Date endDay = cal.getTime();
        return endDay.getTime();
    }

    /**
     * Returns the day daysAgo before today at 00:00:01, as epoch millis.
     */
    public static long getStartOfDayMillisAgo(int daysAgo) {

        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.DATE, -daysAgo);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns the epoch millis of midnight at the start of date's day.
     */
    public static long getStartOfDayMillis(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date startDay = cal.getTime();
        return startDay.getTime();
    }

    /**
     * Pads single-digit months with a zero: (2024, 3) gives "2024-03" and (2024, 11) gives
     * "2024-11". The month is appended as given, so a Calendar.MONTH value would print one lower
     * than the calendar month.
     */
    public static String formatYearMonth(int year, int month) {
        StringBuffer sb = new StringBuffer();
        sb.append(year);
        sb.append("-");
        if (month < 10) {
            sb.append("0");
            sb.append(month);
        } else {
            sb.append(month);
        }
        return sb.toString();
    }

    /**
     * Pads the same way without the dash: (2024, 3) gives "202403". getMonthTwoBeforeKey and
     * normalizeMonthKey slice this six-character key.
     */
    public static String formatYearMonthCompact(int year, int month) {
        StringBuffer sb = new StringBuffer();
        sb.append(year);
        if (month < 10) {
            sb.append("0");
            sb.append(month);
        } else {
            sb.append(month);
        }
        return sb.toString();
    }

    public static String formatMillisByPattern(String pattern, long value) {
        Date date = new Date(value);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Both dates are cut to midnight before subtracting, so times of day are ignored. Rounding the
     * day difference absorbs 23- or 25-hour days around daylight-saving changes, and the +1 makes
     * the count inclusive. Jan 1 15:00 to Jan 3 08:00 gives 2 + 1 = 3. The same day gives 1, and
     * an end one day before the start gives 0.
     */
    public static int getDaysBetween(Date startDate, Date endDate) {

        Calendar calst = Calendar.getInstance();
        calst.setTime(startDate);
        calst.set(Calendar.HOUR_OF_DAY, 0);
        calst.set(Calendar.MINUTE, 0);
        calst.set(Calendar.SECOND, 0);
        calst.set(Calendar.MILLISECOND, 0);
        Calendar caled = Calendar.getInstance();
        caled.setTime(endDate);
        caled.set(Calendar.HOUR_OF_DAY, 0);
        caled.set(Calendar.MINUTE, 0);
        caled.set(Calendar.SECOND, 0);
        caled.set(Calendar.MILLISECOND, 0);

        Date startDay = calst.getTime();
        Date endDay = caled.getTime();

        long difference = (endDay.getTime() - startDay.getTime());
        return (int) Math.round(difference / (1000d * 60 * 60 * 24)) + 1;
    }

    /**
     * Calendar.HOUR uses the 12-hour clock, from 0 to 11, so both noon and midnight read 0.
     */
    public static int getCurrentHour12() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        return c.get(Calendar.HOUR);
    }

    /**
     * Reads the 24-hour hour, from 0 to 23, by formatting millis with "HH" and parsing the two
     * digits back.
     */
    public static int getHourOfDay(long millis) {
        String hourOfDay = formatMillis(millis, FORMAT_HOUR);
        return Integer.parseInt(hourOfDay);
    }

    /**
     * Divides the value by 1000 and appends the seconds suffix: 1500 gives "1.5秒". Float
     * concatenation keeps ".0" on whole values, so 2000 gives "2.0秒".
     */
    public static String formatSeconds(float seconds) {
        return seconds / 1000f + "秒";
    }

    /**
     * Both strings are read as yyyy-MM-dd, and an empty one returns -1. A string that fails to
     * parse becomes the current time inside parseDate, so the count then runs from or to today.
     */
    public static int getDaysBetweenStrings(String now, String returnDate) {
        if (!StringUtils.isEmpty(now) && !StringUtils.isEmpty(returnDate)) {
            Date date1 = parseDate(now, FORMAT_DATE);
            Date date2 = parseDate(returnDate, FORMAT_DATE);
            return getDaysBetween(date1, date2);
        } else {
            return -1;
        }
    }

    /**
     * Rounds partial hours up: 90 minutes gives 2, an exact hour gives 1 and a zero span gives 0.
     * Negative spans round toward zero, so -90 minutes gives -1.
     */
    public static int getHoursBetween(long startMillis, long endMillis) {
        return (int) Math.ceil((endMillis - startMillis) / 1000f / 60 / 60);
    }

    public static String getMonthTwoBefore(int year, int month) {
        return getMonthTwoBeforeKey(formatYearMonthCompact(year, month));
    }

    /**
     * The year comes from the first four characters and the month from the next two. The month
     * minus 2 is passed to Calendar.set, whose months count from zero. So "202405" sets month 3,
     * which is April, and returns "202404". "202401" sets -1, which the lenient calendar rolls to
     * "202312". Day 5 exists in every month, so the day never spills into the next one. A key
     * shorter than six characters makes substring throw.
     */
    public static String getMonthTwoBeforeKey(String monthKey) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");

        int year = Integer.parseInt(monthKey.substring(0, 4));
        String month = monthKey.substring(4, 6);
        int lastMonth;
        if ("0".equals(month.substring(0, 1))) {
            lastMonth = Integer.parseInt(month.substring(1, 2));
        } else {
            lastMonth = Integer.parseInt(month.substring(0, 2));
        }
        lastMonth -= 2;
        cal.set(year, lastMonth, 5);

        return sdf.format(cal.getTime());
    }

    public static int getCurrentMinute() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        return c.get(Calendar.MINUTE);
    }

    public static int getMinuteOfHour(long value) {
        String minuteOfHour = formatMillis(value, "mm");
        return Integer.parseInt(minuteOfHour);
    }

    /**
     * Months count from zero here, so January is 0 and December is 11.
     */
    public static int getCurrentMonth() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        return c.get(Calendar.MONTH);
    }

    /**
     * Returns the zero-based Calendar.MONTH of date.
     */
    public static int getMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.MONTH);

    }

    public static String normalizeMonth(int year, int month) {
        return normalizeMonthKey(formatYearMonthCompact(year, month));
    }

    /**
     * Slices the key as getMonthTwoBeforeKey does but subtracts nothing, so the 1-based month goes
     * to Calendar.set as a zero-based one: "202405" returns "202406", and "202412" rolls to
     * "202501".
     */
    public static String normalizeMonthKey(String monthKey) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");

        int year = Integer.parseInt(monthKey.substring(0, 4));
        String month = monthKey.substring(4, 6);
        int lastMonth;
        if ("0".equals(month.substring(0, 1))) {
            lastMonth = Integer.parseInt(month.substring(1, 2));
        } else {
            lastMonth = Integer.parseInt(month.substring(0, 2));
        }
        cal.set(year, lastMonth, 5);

        return sdf.format(cal.getTime());
    }

    /**
     * Parses yyyy-MM-dd, adds one day and formats back with the same pattern: "2024-02-28" gives
     * "2024-02-29" and "2024-12-31" gives "2025-01-01". On failure the exception is logged and
     * null is returned.
     */
    public static String getNextDay(String date) {
        String returnDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE, Locale.getDefault());
        Date d = null;
        try {
            d = sdf.parse(date);
            GregorianCalendar gCal = new GregorianCalendar();
            gCal.setTime(d);
            gCal.add(Calendar.DAY_OF_MONTH, 1);
            d = gCal.getTime();
            returnDate = sdf.format(d);

        } catch (Exception e) {
            LogUtils.e(e);
        }
        return returnDate;
    }

    /**
     * Works as getNextDay, but the caller's pattern is used both to parse and to format.
     */
    public static String getNextDayWithFormat(String date, String format) {
        String returnDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Date d = null;
        try {
            d = sdf.parse(date);
            GregorianCalendar gCal = new GregorianCalendar();
            gCal.setTime(d);
            gCal.add(Calendar.DAY_OF_MONTH, 1);
            d = gCal.getTime();
            returnDate = sdf.format(d);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return returnDate;
    }

    /**
     * Takes any signed day offset: "2024-03-01" in yyyy-MM-dd with -1 gives "2024-02-29". Returns
     * null after a logged failure.
     */
    public static String addDaysToString(String date, String format, int days) {
        String returnDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Date d = null;
        try {
            d = sdf.parse(date);
            GregorianCalendar gCal = new GregorianCalendar();
            gCal.setTime(d);
            gCal.add(Calendar.DAY_OF_MONTH, days);
            d = gCal.getTime();
            returnDate = sdf.format(d);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return returnDate;
    }

    /**
     * The pattern holds 23:59:59 as literal text, so formatting writes date's day followed by that
     * fixed time. Parsing that text with FORMAT_DATETIME yields 23:59:59.000 of the same day. If
     * the parse fails, the current time is returned.
     */
    public static Date getEndOfDay(Date date) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd 23:59:59", Locale.getDefault());
        String endOfDayText = sdf2.format(date);
        try {
            return new SimpleDateFormat(FORMAT_DATETIME, Locale.getDefault()).parse(endOfDayText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    /**
     * Zero days returns the same instance rather than a copy; any other value returns a new Date.
     */
    public static Date addDaysToDate(Date inputDate, int days) {

        if (days == 0) {
            return inputDate;
        }
        GregorianCalendar gCal = new GregorianCalendar();
        gCal.setTime(inputDate);
        gCal.add(Calendar.DAY_OF_MONTH, days);
        return gCal.getTime();
    }

    /**
     * Returns 0 when parsing fails, which cannot be told apart from the epoch instant itself.
     */
    public static long parseToMillis(String format, String date) {
        long millis = 0;

        DateFormat sdf1 = new SimpleDateFormat(format, Locale.getDefault());
        try {
            Date date1 = sdf1.parse(date);
            millis = date1.getTime();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return millis;
    }

    /**
     * Steps back one day, using the same pattern to parse and to format. Returns null after a
     * logged failure.
     */
    public static String getPreviousDay(String date, String format) {
        String returnDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Date d = null;
        try {
            d = sdf.parse(date);
            GregorianCalendar gCal = new GregorianCalendar();
            gCal.setTime(d);
            gCal.add(Calendar.DAY_OF_MONTH, -1);
            d = gCal.getTime();
            returnDate = sdf.format(d);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return returnDate;
    }

    /**
     * Uses a literal 00:00:00 the way getEndOfDay uses 23:59:59, giving midnight at the start of
     * date's day. Returns the current time on failure.
     */
    public static Date getStartOfDay(Date date) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.getDefault());
        String startOfDayText = sdf2.format(date);
        try {
            return new SimpleDateFormat(FORMAT_DATETIME, Locale.getDefault()).parse(startOfDayText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    /**
     * Gives midnight today in the default zone with milliseconds cleared. isToday, isYesterday and
     * isInCurrentWeek all measure from this value.
     */
    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static String formatCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Returns 0 after a logged ParseException, as parseToMillis does.
     */
    public static long parseMillis(String time, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Date date = null;
        try {
            date = dateFormat.parse(time);
        } catch (ParseException e) {
            LogUtils.e(e);
        }
        return date == null ? 0 : date.getTime();
    }

    /**
     * Returns tomorrow at the current time of day, formatted with the pattern.
     */
    public static String formatNextDayOfYear(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return sdf.format(calendar.getTime());
    }

    /**
     * The deprecated Date constructor takes the year minus 1900 and a zero-based month, so (124,
     * 0, 5) with FORMAT_DATE gives "2024-01-05".
     */
    public static String formatDateFromParts(int year, int month, int day, String format) {
        return formatDate(new Date(year, month, day), format);
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes the array,
     * which starts with Sunday.
     */
    public static String getWeekdayName(Date date) {
        String[] mWeekDays = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int weekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekDay < 0) {
            weekDay = 0;
        }
        return mWeekDays[weekDay];
    }

    public static String formatMillis(long millis, String format) {
        Date date = new Date(millis);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    public static int getCurrentYear() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        return c.get(Calendar.YEAR);
    }

    /**
     * When format is "HH:mm", today's date and a space are put in front of the text, which is then
     * parsed as "yyyy-MM-dd HH:mm". Other formats parse the text as given. Empty or unparseable
     * text becomes the current time through parseDateOrNow before it is formatted with
     * targetFormat.
     */
    public static String formatTimeOfDay(String time, String format, String targetFormat) {
        // a bare HH:mm time is taken as a time of today
        String dateTime = FORMAT_TIME_HM.equals(format)
                ? new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(new Date()) + time : time;
        return formatDate(parseDateOrNow(dateTime, FORMAT_TIME_HM.equals(format) ? "yyyy-MM-dd " + format : format), targetFormat);
    }

    public static int getYear(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR);
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Returns yesterday at the current time of day, formatted with the pattern.
     */
    public static String getPreviousDayOfYear(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return sdf.format(calendar.getTime());
    }

    /**
     * The one-argument constructor uses the default locale implicitly. On a ParseException the
     * method logs and returns the current time instead of null.
     */
    public static Date parseDate(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            LogUtils.e(e);
            d = new Date();
        }
        return d;
    }

    /**
     * Counts month boundaries crossed and ignores the day: Jan 31 to Feb 1 gives 1, Jan 1 to Jan
     * 31 gives 0, and an earlier end gives a negative count.
     */
    public static int getMonthsBetween(Date startDate, Date endDate) {
        Calendar calst = Calendar.getInstance();
        Calendar calend = Calendar.getInstance();
        calst.setTime(startDate);
        calend.setTime(endDate);
        return (calend.get(Calendar.YEAR) - calst.get(Calendar.YEAR)) * 12 + calend.get(Calendar.MONTH) - calst.get(Calendar.MONTH);
    }

    /**
     * Parses as formatTimeOfDay does, then reads the formatted text as a long. targetFormat must
     * therefore produce digits only, such as "yyyyMMddHHmm" giving 202405011430. Any other
     * character makes Long.parseLong throw NumberFormatException.
     */
    public static long parseTimeOfDayMillis(String time, String format, String targetFormat) {
        // a bare HH:mm time is taken as a time of today
        String dateTime = FORMAT_TIME_HM.equals(format)
                ? new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(new Date()) + time : time;
        return Long.parseLong(formatDate(parseDateOrNow(dateTime, FORMAT_TIME_HM.equals(format) ? "yyyy-MM-dd " + format : format), targetFormat));
    }

    /**
     * sumsec holds whole minutes. Spans under 60 minutes report minutes, under a day whole hours,
     * and longer spans whole days, each truncated: 59 gives "59分钟前", 150 gives "2小时前" and 3000
     * gives "2天前". A start after now gives negative minutes.
     */
    public static String formatRelativeTime(long startMillis, long now) {
        long elapse = now - startMillis;
        String endreString = "";
        long sumsec = elapse / 1000 / 60;
        if (sumsec < 60) {
            endreString = sumsec + "分钟" + "前";
        } else if (sumsec < 24 * 60) {
            endreString = sumsec / 60 + "小时" + "前";
        } else {
            endreString = sumsec / 1440 + "天" + "前";
        }
        return endreString;
    }

    public static String formatMillisLocale(long value, String format) {
        Date date = new Date(value);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Compares yyyy-MM-dd text in the default zone, so two instants a minute apart across midnight
     * count as different days.
     */
    public static boolean isDifferentDay(long last, long millis) {
        return formatMillis(last, FORMAT_DATE).equals(formatMillis(millis, FORMAT_DATE)) == false;
    }

    /**
     * DateFormat.format accepts a Number and reads it as epoch millis, so the boxed long is
     * formatted directly.
     */
    public static String formatLong(long millis, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(millis);
    }

    /**
     * Weeks run from Sunday to Saturday. The window starts dayOfWeek - 1 days before today's
     * midnight and ends, exclusive, at the next Sunday's midnight. On a Wednesday (4) it runs from
     * three days before today's midnight to four days after it.
     */
    public static boolean isInCurrentWeek(long value) {

        Calendar c = Calendar.getInstance();
        long todayKey = getTodayStartMillis();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

        if (dayOfWeek == 0) {
            if (value >= todayKey - (Calendar.SATURDAY - 1) * 24 * 3600 * 1000
                    && value < todayKey + 24 * 3600 * 1000) {
                return true;
            }
        } else {
            if (value >= todayKey - (dayOfWeek - 1) * 24 * 3600 * 1000
                    && value < todayKey + (Calendar.SATURDAY - dayOfWeek + 1) * 24 * 3600 * 1000) {
                return true;
            }
        }
        return false;
    }

    public static int getCurrentHour24() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * The range runs from January 1 00:00:00 of this year up to the same instant one year later,
     * with the end exclusive.
     */
    public static boolean isInCurrentYear(long value) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, c.getMinimum(Calendar.MONTH));
        c.set(Calendar.DATE, c.getMinimum(Calendar.DATE));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        long beginTime = c.getTimeInMillis();

        c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 1);
        long endTime = c.getTimeInMillis();
        if (value >= beginTime && value < endTime) {
            return true;
        }
        return false;
    }

	/**
	 * Empty or unparseable text yields a calendar at the current time, via parseDateOrNow.
	 */
	public static Calendar parseToCalendar(String date, String format) {
        Calendar calendar = Calendar.getInstance();
        Date d = parseDateOrNow(date, format);

        calendar.setTime(d);
        return calendar;

    }

	/**
	 * True from today's midnight up to, but not including, 24 hours later.
	 */
	public static boolean isToday(long value) {
        return value >= getTodayStartMillis() && value < (getTodayStartMillis() + (24 * 60 * 60 * 1000));
    }

	/**
	 * Keeps date's day and sets the clock to hourOfDay:minute:00. Out-of-range values roll over in
	 * the lenient calendar, so hour 25 lands at 01:00 the next day.
	 */
	public static Calendar setTimeOfDay(Date todayDate, int hourOfDay, int minute) {
		Calendar c = Calendar.getInstance();
		c.setTime(todayDate);
		c.set(Calendar.HOUR_OF_DAY, hourOfDay);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		return c;
	}

	/**
	 * Covers the 24 hours before today's midnight, with the start inclusive and the end exclusive.
	 */
	public static boolean isYesterday(long value) {
        boolean isYesterday = false;
        long yesterdayStart = getTodayStartMillis() - (24 * 60 * 60 * 1000);
        isYesterday = (value >= yesterdayStart
                && value < (getTodayStartMillis()));

        return isYesterday;
    }

	/**
	 * Formatting with "yyyy-MM-dd HH" drops minutes and seconds. Appending ":59:59" and parsing
	 * then gives the last second of the current hour, from which hoursAgo hours are subtracted. At
	 * 14:20 with hoursAgo 2 the result is 12:59:59. On failure the current time is used as the
	 * base.
	 */
	public static long getEndOfHourMillisAgo(int hoursAgo) {
        Date now = new Date();
        SimpleDateFormat timeSdf = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());
        Date endDate = null;
        try {
            String hourText = timeSdf.format(now);
            endDate = new SimpleDateFormat(FORMAT_DATETIME, Locale.getDefault()).parse(hourText + ":59:59");
        } catch (Exception e) {
            LogUtils.e(e);
            endDate = now;
        }
        return endDate.getTime() - (hoursAgo * 60 * 60 * 1000);
    }

	/**
	 * Only the formatter's zone is changed, so the instant is rendered as wall-clock time in
	 * timeZone rather than in the default zone.
	 */
	public static String formatInZone(long millis, TimeZone timeZone, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Date time = calendar.getTime();
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(time);
    }

	/**
	 * Parsing the "yyyy-MM-dd HH" text with the same formatter truncates to the start of the hour,
	 * so 14:20 becomes 14:00:00 before hoursAgo hours are subtracted.
	 */
	public static long getStartOfHourMillisAgo(int hoursAgo) {
        Date now = new Date();
        SimpleDateFormat timeSdf = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());
        Date startDate = null;
        try {
            String hourText = timeSdf.format(now);
            startDate = timeSdf.parse(hourText);
        } catch (Exception e) {
            LogUtils.e(e);
            startDate = now;
        }
        return startDate.getTime() - (hoursAgo * 60 * 60 * 1000);
    }

	public static String formatLongMillis(long millis, String format) {
        DateFormat timeSdf = new SimpleDateFormat(format, Locale.getDefault());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return timeSdf.format(c.getTime());
    }

	public static String formatNow(String formatPattern) {
        Date now = new Date();
        SimpleDateFormat timeSdf = new SimpleDateFormat(formatPattern, Locale.getDefault());

        return timeSdf.format(now);
    }

	/**
	 * Empty text and any parse exception both give the current time; the exception is logged
	 * first.
	 */
	public static Date parseDateOrNow(String text, String format) {
        Date date = null;
        try {
            if (!EmptyUtils.isEmpty(text)) {
                date = new SimpleDateFormat(format, Locale.getDefault()).parse(text);
            } else {
                date = new Date();
            }
        } catch (Exception e) {
            LogUtils.e(e);
            date = new Date();
        }
        return date;
    }
	public static String formatNowPattern(String formatPattern) {
		Date now = new Date();
		SimpleDateFormat timeSdf = new SimpleDateFormat(formatPattern, Locale.getDefault());

		return timeSdf.format(now);
	}

	/**
	 * Returns the last seven digits of the current epoch millis, which today has 13 digits.
	 */
	public static String getMillisSuffix() {
		String millisText = String.valueOf(System.currentTimeMillis());
		int len = millisText.length();
		return millisText.substring(len - 7, len);
	}

	/**
	 * Wraps hour 23 to 0 and pads to two digits: 9 gives "10" and 23 gives "00".
	 */
	public static String getNextHourString() {
		// get next hour
		SimpleDateFormat sfd = new SimpleDateFormat(FORMAT_HOUR, Locale.getDefault());
		Date date = new Date();
		int curHour = Integer.parseInt(sfd.format(date));
		curHour = (curHour + 1) % 24;
		if (curHour < 10) {
			return "0" + curHour;
		} else {
			return String.valueOf(curHour);
		}
	}

	/**
	 * Adds the months, then steps back one day. Starting on the 1st this gives the last day of a
	 * month: Jan 1 with 1 gives Jan 31. From other days it gives the day before the same date, so
	 * Jan 15 with 1 gives Feb 14.
	 */
	public static Date getEndOfMonthAfter(Date date, int monthsPlus) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, monthsPlus);
        c.add(Calendar.DAY_OF_MONTH, -1);
        return c.getTime();
    }

	/**
	 * Sets DAY_OF_YEAR out of range and lets the lenient calendar carry it: Jan 2 minus 5 gives
	 * Dec 28 of the year before. A negative daysMinus moves forward.
	 */
	public static Date getDateMinusDays(Date date, int daysMinus) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - daysMinus);
        return c.getTime();
    }

	/**
	 * Calendar.add clamps the day to the target month's length, so Mar 31 minus 1 month gives the
	 * last day of February.
	 */
	public static Date getDateMinusMonths(Date date, int monthsMinus) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.MONTH, -monthsMinus);
		return c.getTime();
	}

	/**
	 * Steps 7 days per week through DAY_OF_YEAR, carrying across years as getDateMinusDays does.
	 */
	public static Date getDateMinusWeeks(Date date, int weeksMinus) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - 7 * weeksMinus);
		return c.getTime();
	}

	public static int getCurrentDayOfYear() {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		return c.get(Calendar.DAY_OF_YEAR);
	}

}
