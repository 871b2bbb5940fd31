/*
 * Drives a set of WheelView widgets, found by id in a given root view, so the user can pick a
 * year, month, day, hour and minute, and turns the picked values into strings or epoch
 * milliseconds. A constructor stores the root view, the activity and an optional starting
 * calendar. One of the setup methods must then run before any getter, because only the setup
 * methods assign the wheel fields. Each setup fills the wheels with adapters and keeps a parallel
 * list of the numbers behind each numeric wheel. For pickers with a visible day wheel, it also
 * adds listeners so that moving the year or month rebuilds the day labels, and the getters read
 * each wheel's adapter text at its current index.
 */
package com.dornemex.base.view.wheel;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dornemex.base.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Not a view itself: it only configures wheels already present in rootView, so the layout must
 * contain every id the chosen setup method looks up.
 */
public class DateTimeWheelPicker {

    /**
     * Mode values for the constructor's mode argument, which is stored in the mode field.
     */
    public static final int MODE_DATE = 1;

    public static final int MODE_DATE_TIME = 2;

    public static final int MODE_TIME = 3;

    /**
     * Year at each index of the year wheel, built from the same bounds as its adapter so the
     * listeners can map a wheel index back to a year.
     */
    private ArrayList<Integer> yearValues;

    /**
     * One-based months 1 to 12 in wheel order; index 0 holds 1, so a zero-based Calendar.MONTH
     * value is directly a valid index.
     */
    private ArrayList<Integer> monthValues;

    /**
     * Hours 0 to 23 and, below, minutes 0 to 59; because both start at 0, each index equals its
     * value.
     */
    private ArrayList<Integer> hourValues;

    private ArrayList<Integer> minuteValues;

    private WheelView yearWheel;

    private WheelView monthWheel;

    private WheelView dayWheel;

    private WheelView hourWheel;

    private WheelView minuteWheel;

    /**
     * Labels of the day wheel's current adapter, each a day number followed by one space; replaced
     * whenever year or month changes.
     */
    private String[] dayValues;

    /**
     * Source of the starting selection; when null, every setup method that reads it uses the
     * current date and time instead.
     */
    private Calendar calendar;

    /**
     * Layout holding the wheels; each setup method looks them up again by id.
     */
    private View rootView;

    private int mode;

    private WheelView selectedWheel;

    /**
     * Used to load the year, month, day, hour and minute label strings from resources.
     */
    private Activity activity;

    /**
     * Multiplies by the font scale and adds 0.5 so the int cast rounds to nearest: 13sp at scale
     * 2.0 gives 26.5, cast to 26; at 1.5 gives 20.
     */
    public static int spToPx(Context context, float spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Returns start through end inclusive, end − start + 1 values; createRange(1, 12) gives twelve
     * entries, and end below start gives an empty list.
     */
    public static ArrayList<Integer> createRange(int start, int end) {
        ArrayList<Integer> returnValue = new ArrayList<>();
        int count = end - start + 1;
        for (int i = 0; i < count; i++) {
            returnValue.add(start);
            start++;
        }
        return returnValue;
    }

    /**
     * Leaves calendar null, so every setup method that reads it starts at the current date and
     * time.
     */
    public DateTimeWheelPicker(View view, int mode, Activity activity) {
        this.rootView = view;
        this.mode = mode;
        this.activity = activity;
        this.yearValues = new ArrayList<>();
        this.monthValues = new ArrayList<>();
        this.hourValues = new ArrayList<>();
        this.minuteValues = new ArrayList<>();
    }

    /**
     * The calendar reference is stored as given and read only when a setup method runs, so changes
     * made to it before that call move the starting selection.
     */
    public DateTimeWheelPicker(View view, int mode, Calendar calendar, Activity activity) {
        this.rootView = view;
        this.mode = mode;
        this.calendar = calendar;
        this.activity = activity;
        this.yearValues = new ArrayList<Integer>();
        this.monthValues = new ArrayList<Integer>();
        this.hourValues = new ArrayList<Integer>();
        this.minuteValues = new ArrayList<Integer>();
    }

    /**
     * 设置日期
     */
    public void setupDatePicker() {
        this.yearWheel = (WheelView) this.rootView.findViewById(R.id.year);
        this.monthWheel = (WheelView) this.rootView.findViewById(R.id.months);
        this.dayWheel = (WheelView) this.rootView.findViewById(R.id.day);

        Calendar localCalendar;
        if (this.calendar == null) {
            localCalendar = Calendar.getInstance();
        } else {
            localCalendar = this.calendar;
        }
        // The year span is fixed around the current year while the selection comes from the
        // calendar, so the calendar's year must lie within 50 years of now for the index set below
        // to fall inside the wheel.
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int startYear = localCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, 0 to 11.
        int startMonth = localCalendar.get(Calendar.MONTH);
        int startDay = localCalendar.get(Calendar.DAY_OF_MONTH);
        // 101 years, nowYear − 50 through nowYear + 50; index 50 is the current year, and a
        // startYear two years before now gives index 48.
        int from = nowYear - 50;
        int to = nowYear + 50;
        yearValues = createRange(from, to);
        yearWheel.setAdapter(new NumericWheelAdapter(from, to));
        yearWheel.setCyclic(false);
        yearWheel.setCurrentItem(startYear - from);

        monthValues = createRange(1, 12);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setCyclic(true);
        // The zero-based month indexes the one-based adapter directly: MONTH 0 selects the entry
        // 1.
        monthWheel.setCurrentItem(startMonth);
        // getDaysInMonth takes a one-based month, hence + 1; buildDayLabels takes the zero-based
        // one because it passes it to Calendar.set.
        int daysInMonth = getDaysInMonth(startYear, startMonth + 1);
        dayValues = buildDayLabels(startYear, startMonth, daysInMonth);
        dayWheel.setCyclic(true);
        dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayValues));
        // startDay − 1 turns day 1 into index 0; the day adapter must be set before this so the
        // index refers to the new labels.
        dayWheel.setCurrentItem(startDay - 1);

        // 13sp converted to pixels and written straight into each wheel's public textSize field.
        int textSize = spToPx(rootView.getContext(), 13);
        yearWheel.textSize = textSize;
        monthWheel.textSize = textSize;
        dayWheel.textSize = textSize;

        // When the year changes, the day list is rebuilt for the new year and the month still
        // shown; for example, leaving a leap year while month 2 is selected shrinks the list from
        // 29 to 28 labels.
        yearWheel.addChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                // newValue is a wheel index, mapped back through yearValues; the month comes out
                // one-based, so month − 1 goes to buildDayLabels.
                int year = yearValues.get(newValue);
                int month = monthValues.get(monthWheel.getCurrentItem());
                dayValues = buildDayLabels(year, month - 1, getDaysInMonth(year, month));
                dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayValues));
                // A day index past the new month's end is clamped to its last day: day 31 (index
                // 30) moving to month 4 becomes index 29, the 30th.
                if (dayWheel.getCurrentItem() >= dayValues.length) {
                    dayWheel.setCurrentItem(dayValues.length - 1);
                }
            }
        });
        // Same rebuild and clamp when the month changes, this time reading the year from the year
        // wheel's current index.
        monthWheel.addChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                int year = yearValues.get(yearWheel.getCurrentItem());
                int month = monthValues.get(newValue);
                dayValues = buildDayLabels(year, month - 1, getDaysInMonth(year, month));
                dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayValues));
                if (dayWheel.getCurrentItem() >= dayValues.length) {
                    dayWheel.setCurrentItem(dayValues.length - 1);
                }
            }
        });
    }


    /**
     * 设置日期
     *
     * @param range 年份的范围
     */
    public void setupDatePickerWithRange(int range) {
        this.yearWheel = (WheelView) rootView.findViewById(R.id.year);
        this.monthWheel = (WheelView) rootView.findViewById(R.id.months);
        this.dayWheel = (WheelView) rootView.findViewById(R.id.day);

        Calendar localCalendar;
        if (calendar == null) {
            localCalendar = Calendar.getInstance();
        } else {
            localCalendar = calendar;
        }

        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int startYear = localCalendar.get(Calendar.YEAR);
        int startMonth = localCalendar.get(Calendar.MONTH);
        int startDay = localCalendar.get(Calendar.DAY_OF_MONTH);
        // Years run from range years back up to the current year, range + 1 entries, so range 0
        // leaves only this year; the calendar's year must lie in that span for startYear − from to
        // be a valid index.
        int from = nowYear - range;
        int to = nowYear;
        yearValues = createRange(from, to);
        yearWheel.setAdapter(new NumericWheelAdapter(from, to));
        yearWheel.setCyclic(false);
        // Unlike setupDatePicker, this variant also sets the year, month and day label texts from
        // resources.
        yearWheel.setLabel(activity.getResources().getString(R.string.date_year));
        yearWheel.setCurrentItem(startYear - from);

        monthValues = createRange(1, 12);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setCyclic(true);
        monthWheel.setLabel(activity.getResources().getString(R.string.date_month));
        monthWheel.setCurrentItem(startMonth);
        int daysInMonth = getDaysInMonth(startYear, startMonth + 1);
        dayValues = buildDayLabels(startYear, startMonth, daysInMonth);
        dayWheel.setCyclic(true);
        dayWheel.setLabel(activity.getResources().getString(R.string.date_day));
        dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayValues));
        dayWheel.setCurrentItem(startDay - 1);

        int textSize = spToPx(rootView.getContext(), 13);
        yearWheel.textSize = textSize;
        monthWheel.textSize = textSize;
        dayWheel.textSize = textSize;

        // Same listeners as setupDatePicker: rebuild the day labels for the shown year and month,
        // then clamp the day index.
        yearWheel.addChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                int year = yearValues.get(newValue);
                int month = monthValues.get(monthWheel.getCurrentItem());
                dayValues = buildDayLabels(year, month - 1, getDaysInMonth(year, month));
                dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayValues));
                if (dayWheel.getCurrentItem() >= dayValues.length) {
                    dayWheel.setCurrentItem(dayValues.length - 1);
                }
            }

        });
        monthWheel.addChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                int year = yearValues.get(yearWheel.getCurrentItem());
                int month = monthValues.get(newValue);
                dayValues = buildDayLabels(year, month - 1, getDaysInMonth(year, month));
                dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayValues));
                if (dayWheel.getCurrentItem() >= dayValues.length) {
                    dayWheel.setCurrentItem(dayValues.length - 1);
                }
            }
        });
    }

    /**
     * 设置时间
     */
    public void setupTimePicker() {
        this.hourWheel = (WheelView) this.rootView.findViewById(R.id.hour);
        this.minuteWheel = (WheelView) this.rootView.findViewById(R.id.minute);

        Calendar localCalendar;
        if (this.calendar == null) {
            localCalendar = Calendar.getInstance();
        } else {
            localCalendar = this.calendar;
        }
        // HOUR_OF_DAY gives 0 to 23, which is also the hour wheel's index.
        int startHour = localCalendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = localCalendar.get(Calendar.MINUTE);
        hourValues = createRange(0, 23);
        // The format '%02d' pads values, so 7 shows as '07' and getTimeString needs no padding of
        // its own.
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        hourWheel.setCyclic(true);
        hourWheel.setLabel(activity.getResources().getString(R.string.date_hour));
        hourWheel.setCurrentItem(startHour);

        minuteValues = createRange(0, 59);
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        minuteWheel.setCyclic(true);
        minuteWheel.setLabel(activity.getResources().getString(R.string.date_minute));
        minuteWheel.setCurrentItem(startMinute);

        // No listeners are added, since neither the hour list nor the minute list depends on the
        // other wheel.
        int textSize = spToPx(rootView.getContext(), 13);
        hourWheel.textSize = textSize;
        minuteWheel.textSize = textSize;

    }

    /**
     * 设置年份
     */
    public void setupYearPicker() {
        yearWheel = (WheelView) rootView.findViewById(R.id.year);
        monthWheel = (WheelView) rootView.findViewById(R.id.months);
        dayWheel = (WheelView) rootView.findViewById(R.id.day);
        // Only the year wheel stays visible; the month and day fields are still assigned but get
        // no adapters here.
        monthWheel.setVisibility(View.GONE);
        dayWheel.setVisibility(View.GONE);
        // Reads the current time and ignores the calendar field.
        Calendar c = Calendar.getInstance();
        int nowYear = c.get(Calendar.YEAR);
        int startYear = c.get(Calendar.YEAR);
        int startMonth = c.get(Calendar.MONTH);

        // 51 years ending at the current year.
        int from = nowYear - 50;
        int to = nowYear;
        yearValues = createRange(from, to);

        yearWheel.setAdapter(new NumericWheelAdapter(from, to));
        yearWheel.setCyclic(false);
        // Index of startYear counted from nowYear − 50; here startYear equals nowYear, so this is
        // 50, the last entry.
        int rightYearIndex = 50 - (nowYear - startYear);
        yearWheel.setCurrentItem(rightYearIndex);

        int textSize = spToPx(rootView.getContext(), 13);
        yearWheel.textSize = textSize;
        monthWheel.textSize = textSize;
    }

    /**
     * 获取选中的文本
     *
     */
    public String getSelectedText() {
        return selectedWheel.getAdapter().getItem(selectedWheel.getCurrentItem());
    }

    /**
     * 获取某年某一月的天数
     *
     */
    public int getDaysInMonth(int year, int month) {
        int days;
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            days = 31;
        } else {
            if (isLeapYear(year) && month == 2) {
                days = 29;
            } else {
                if (!isLeapYear(year) && month == 2) {
                    days = 28;
                } else {
                    days = 30;
                }
            }
        }
        return days;
    }

    /**
     * Splits on a literal '+', escaped because split takes a regex, and returns piece number part
     * from 1 to 3; any other part gives an empty string. 'a+b+c' with part 2 gives 'b'. A part
     * beyond the piece count throws ArrayIndexOutOfBoundsException, and split drops trailing empty
     * pieces, so 'a+b+' has only two.
     */
    public String getSplitPart(String content, int part) {
        String returnStr = "";
        String[] parts = content.split("\\+");
        switch (part) {
            case 1:
                returnStr = parts[0];
                break;
            case 2:
                returnStr = parts[1];
                break;
            case 3:
                returnStr = parts[2];
                break;
        }
        return returnStr;
    }

    /**
     * 获得日期字符串
     *
     */
    public String getDateString() {
        // Builds year-MM-dd followed by a single space, and needs the year, month and day wheels
        // from one of the date setups: month '3' and day label '7 ' give '-03-07 ' after the year.
        StringBuffer dateStr = new StringBuffer();
        String yearStr = yearWheel.getAdapter().getItem(yearWheel.getCurrentItem());
        String monthsStr = monthWheel.getAdapter().getItem(monthWheel.getCurrentItem());
        String dayStr = dayWheel.getAdapter().getItem(dayWheel.getCurrentItem());
        // Day labels end with a space from buildDayLabels, so only the part before it is used as
        // the number.
        String dayNumber = getDayNumber(dayStr);
        if (monthsStr.length() == 1) monthsStr = "0" + monthsStr;
        if (dayNumber.length() == 1) dayNumber = "0" + dayNumber;
        dateStr.append(yearStr).append("-").append(monthsStr).append("-").append(dayNumber).append(" ");
        return dateStr.toString();
    }

    /**
     * Returns the text before the first space: '12 ' gives '12'; with no space the whole string
     * comes back.
     */
    public String getDayNumber(String origin) {
        String[] parts = origin.split(" ");
        return parts[0];
    }

    /**
     * Joins hour and minute as HH:mm. It needs hourWheel and minuteWheel, which only
     * setupTimePicker and setupDateTimePicker assign; their adapters already pad to two digits.
     */
    public String getTimeString() {
        StringBuffer resultStr = new StringBuffer();
        String hourStr = hourWheel.getAdapter().getItem(hourWheel.getCurrentItem());
        String minuteStr = minuteWheel.getAdapter().getItem(minuteWheel.getCurrentItem());
        resultStr.append(hourStr).append(":").append(minuteStr);
        return resultStr.toString();
    }

    /**
     * Concatenates the year and a two-digit month (month '7' becomes '07') and parses it with the
     * yyyyMM pattern. The result is midnight on the first of that month in the default time zone,
     * as epoch milliseconds boxed to Long.
     */
    public Long getYearMonthMillis() {
        StringBuffer resultStr = new StringBuffer();
        String yearStr = yearWheel.getAdapter().getItem(yearWheel.getCurrentItem());
        String monthStr = monthWheel.getAdapter().getItem(monthWheel.getCurrentItem());
        if (monthStr.length() == 1) monthStr = "0" + monthStr;
        resultStr.append(yearStr).append(monthStr);
        long returnStr = 0L;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
            // A parse failure is caught and yields 0 rather than an exception.
            returnStr = simpleDateFormat.parse(resultStr.toString()).getTime();
        } catch (Exception e) {
            returnStr = 0L;
        }
        return returnStr;

    }

    /**
     * Same result as getYearLabel: the year wheel's text at its current index.
     */
    public String getYear() {
        return yearWheel.getAdapter().getItem(yearWheel.getCurrentItem());
    }

    /**
     * Produces yyyy-MM-dd HH:mm from all five wheels, so setupDateTimePicker, or a date setup plus
     * setupTimePicker, must have run first; a wheel field still null throws NullPointerException.
     */
    public String getDateTimeString() {
        StringBuffer dateStr = new StringBuffer();
        String yearStr = yearWheel.getAdapter().getItem(yearWheel.getCurrentItem());
        String monthsStr = monthWheel.getAdapter().getItem(monthWheel.getCurrentItem());
        String dayStr = dayWheel.getAdapter().getItem(dayWheel.getCurrentItem());
        String dayNumber = getDayNumber(dayStr);
        String hourStr = hourWheel.getAdapter().getItem(hourWheel.getCurrentItem());
        String minuteStr = minuteWheel.getAdapter().getItem(minuteWheel.getCurrentItem());
        if (monthsStr.length() == 1) monthsStr = "0" + monthsStr;
        if (dayNumber.length() == 1) dayNumber = "0" + dayNumber;
        dateStr.append(yearStr).append("-").append(monthsStr).append("-").append(dayNumber).append(" ");
        dateStr.append(hourStr).append(":").append(minuteStr);
        return dateStr.toString();
    }

    /**
     * Year, the year label string, the two-digit month, then the month label string; month '5'
     * appears as '05'.
     */
    public String getYearMonthLabel() {
        StringBuffer dateStr = new StringBuffer();
        String yearStr = yearWheel.getAdapter().getItem(yearWheel.getCurrentItem());
        String monthsStr = monthWheel.getAdapter().getItem(monthWheel.getCurrentItem());
        if (monthsStr.length() == 1) monthsStr = "0" + monthsStr;
        dateStr.append(yearStr).append(activity.getResources().getString(R.string.date_year)).append(monthsStr).append(activity.getResources().getString(R.string.date_month));
        return dateStr.toString();
    }

    /**
     * month is zero-based, as Calendar.set expects. Starting from day 1, each step reads
     * DAY_OF_MONTH and then adds one day, so when daysInMonth matches the month the labels run '1
     * ' through 'n '. The local Calendar shadows the field, which stays untouched.
     */
    public String[] buildDayLabels(int year, int month, int daysInMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        String[] dayLabels = new String[daysInMonth];
        for (int i = 0; i < daysInMonth; i++) {
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // The trailing space is part of every label; getDayNumber removes it when the day is
            // read back.
            dayLabels[i] = day + " ";
            calendar.add(Calendar.DATE, 1);
        }
        return dayLabels;
    }

    public String getYearLabel() {
        return yearWheel.getAdapter().getItem(yearWheel.getCurrentItem());
    }

    /**
     * Parses the year text with pattern yyyy, giving midnight on the first day of that year in the
     * default time zone; any failure returns 0.
     */
    public Long getYearMillis() {
        StringBuffer resultStr = new StringBuffer();
        String yearStr = yearWheel.getAdapter().getItem(yearWheel.getCurrentItem());
        resultStr.append(yearStr);
        long returnStr = 0L;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
            returnStr = simpleDateFormat.parse(resultStr.toString()).getTime();
        } catch (Exception e) {
            returnStr = 0L;
        }
        return returnStr;

    }

    /**
     * Gregorian rule: divisible by 4 but not by 100, or divisible by 400. Year 8 is leap, 100 is
     * not, 400 is.
     */
    public boolean isLeapYear(int year) {
        return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
    }


    /**
     * 设置日期和时间
     */
    public void setupDateTimePicker() {

        this.yearWheel = (WheelView) this.rootView.findViewById(R.id.year);
        this.monthWheel = (WheelView) this.rootView.findViewById(R.id.months);
        this.dayWheel = (WheelView) this.rootView.findViewById(R.id.day);
        this.hourWheel = (WheelView) this.rootView.findViewById(R.id.hour);
        this.minuteWheel = (WheelView) this.rootView.findViewById(R.id.minute);

        Calendar localCalendar;
        if (this.calendar == null) {
            localCalendar = Calendar.getInstance();
        } else {
            localCalendar = this.calendar;
        }
        int startYear = localCalendar.get(Calendar.YEAR);
        int startMonth = localCalendar.get(Calendar.MONTH);
        int startDay = localCalendar.get(Calendar.DAY_OF_MONTH);
        int startHour = localCalendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = localCalendar.get(Calendar.MINUTE);
        // Despite the names, from is the later bound and to the earlier one; the wheel spans to
        // through from, 101 years centred on the calendar's year rather than on the current year.
        int from = startYear + 50;
        int to = startYear - 50;
        this.yearValues = createRange(to, from);
        this.yearWheel.setAdapter(new NumericWheelAdapter(to, from));
        this.yearWheel.setCyclic(false);
        this.yearWheel.setLabel(this.activity.getResources().getString(R.string.date_year));
        // Index 50 is startYear itself, because the list starts 50 years before it.
        this.yearWheel.setCurrentItem(50);
        this.monthValues = createRange(1, 12);
        this.monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        this.monthWheel.setCyclic(true);
        this.monthWheel.setLabel(this.activity.getResources().getString(R.string.date_month));
        this.monthWheel.setCurrentItem(startMonth);
        int daysInMonth = getDaysInMonth(startYear, startMonth + 1);
        this.dayValues = buildDayLabels(startYear, startMonth, daysInMonth);
        this.dayWheel.setCyclic(true);
        this.dayWheel.setLabel(this.activity.getResources().getString(R.string.date_day));
        this.dayWheel.setAdapter(new ArrayWheelAdapter<String>(this.dayValues));
        this.dayWheel.setCurrentItem(startDay - 1);
        // Hour and minute wheels are filled exactly as in setupTimePicker, padded with '%02d',
        // with index equal to value.
        this.hourValues = createRange(0, 23);
        this.hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        this.hourWheel.setCyclic(true);
        this.hourWheel.setLabel(this.activity.getResources().getString(R.string.date_hour));
        this.hourWheel.setCurrentItem(startHour);
        this.minuteValues = createRange(0, 59);
        this.minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        this.minuteWheel.setCyclic(true);
        this.minuteWheel.setLabel(this.activity.getResources().getString(R.string.date_minute));
        this.minuteWheel.setCurrentItem(startMinute);

        int textSize = spToPx(this.rootView.getContext(), 13);
        this.yearWheel.textSize = textSize;
        this.monthWheel.textSize = textSize;
        this.dayWheel.textSize = textSize;
        this.hourWheel.textSize = textSize;
        this.minuteWheel.textSize = textSize;

        // Only year and month affect the day list, so only those two wheels get listeners; each
        // rebuilds the day labels and clamps the day index.
        this.yearWheel.addChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                int year = yearValues.get(newValue);
                int month = monthValues.get(monthWheel.getCurrentItem());
                dayValues = buildDayLabels(year, month - 1, getDaysInMonth(year, month));
                dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayValues));
                if (dayWheel.getCurrentItem() >= dayValues.length) {
                    dayWheel.setCurrentItem(dayValues.length - 1);
                }
            }

        });
        this.monthWheel.addChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                int year = yearValues.get(yearWheel.getCurrentItem());
                int month = monthValues.get(newValue);
                dayValues = buildDayLabels(year, month - 1, getDaysInMonth(year, month));
                dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayValues));
                if (dayWheel.getCurrentItem() >= dayValues.length) {
                    dayWheel.setCurrentItem(dayValues.length - 1);
                }
            }
        });
    }

    /**
     * 设置未来的日期
     */
    public void setupFutureDatePicker() {

        this.yearWheel = (WheelView) this.rootView.findViewById(R.id.year);
        this.monthWheel = (WheelView) this.rootView.findViewById(R.id.months);
        this.dayWheel = (WheelView) this.rootView.findViewById(R.id.day);

        Calendar localCalendar;
        if (this.calendar == null) {
            localCalendar = Calendar.getInstance();
        } else {
            localCalendar = this.calendar;
        }
        int startYear = localCalendar.get(Calendar.YEAR);
        int startMonth = localCalendar.get(Calendar.MONTH);
        int startDay = localCalendar.get(Calendar.DAY_OF_MONTH);
        // 51 years starting at the calendar's year, so index 0 selects it; within that year,
        // earlier months and days remain selectable because the month and day wheels are full.
        int from = startYear;
        int to = startYear + 50;
        this.yearValues = createRange(from, to);
        this.yearWheel.setAdapter(new NumericWheelAdapter(from, to));
        this.yearWheel.setCyclic(false);
        this.yearWheel.setLabel(this.activity.getResources().getString(R.string.date_year));
        this.yearWheel.setCurrentItem(0);
        this.monthValues = createRange(1, 12);
        this.monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        this.monthWheel.setCyclic(true);
        this.monthWheel.setLabel(this.activity.getResources().getString(R.string.date_month));
        this.monthWheel.setCurrentItem(startMonth);
        int daysInMonth = getDaysInMonth(startYear, startMonth + 1);
        this.dayValues = buildDayLabels(startYear, startMonth, daysInMonth);
        this.dayWheel.setCyclic(true);
        this.dayWheel.setLabel(this.activity.getResources().getString(R.string.date_day));
        this.dayWheel.setAdapter(new ArrayWheelAdapter<String>(this.dayValues));
        this.dayWheel.setCurrentItem(startDay - 1);


        int textSize = spToPx(this.rootView.getContext(), 13);
        this.yearWheel.textSize = textSize;
        this.monthWheel.textSize = textSize;
        this.dayWheel.textSize = textSize;

        // Same day-list rebuild and clamp as in the other date setups, driven by year and month
        // changes.
        this.yearWheel.addChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                int year = yearValues.get(newValue);
                int month = monthValues.get(monthWheel.getCurrentItem());
                dayValues = buildDayLabels(year, month - 1, getDaysInMonth(year, month));
                dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayValues));
                if (dayWheel.getCurrentItem() >= dayValues.length) {
                    dayWheel.setCurrentItem(dayValues.length - 1);
                }
            }

        });
        this.monthWheel.addChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                int year = yearValues.get(yearWheel.getCurrentItem());
                int month = monthValues.get(newValue);
                dayValues = buildDayLabels(year, month - 1, getDaysInMonth(year, month));
                dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayValues));
                if (dayWheel.getCurrentItem() >= dayValues.length) {
                    dayWheel.setCurrentItem(dayValues.length - 1);
                }
            }
        });
    }

    /**
     * 设置年份和月份
     */
    public void setupYearMonthPicker() {
        this.yearWheel = (WheelView) this.rootView.findViewById(R.id.year);
        this.monthWheel = (WheelView) this.rootView.findViewById(R.id.months);
        this.dayWheel = (WheelView) this.rootView.findViewById(R.id.day);
        // The day wheel is hidden and gets no adapter or listeners; results for this picker come
        // from getYearMonthLabel or getYearMonthMillis.
        this.dayWheel.setVisibility(View.GONE);

        Calendar localCalendar;
        if (this.calendar == null) {
            localCalendar = Calendar.getInstance();
        } else {
            localCalendar = this.calendar;
        }
        int startYear = localCalendar.get(Calendar.YEAR);
        int startMonth = localCalendar.get(Calendar.MONTH);
        // Same reversed naming as in setupDateTimePicker: 101 years centred on the calendar's
        // year, with index 50 selecting it.
        int from = startYear + 50;
        int to = startYear - 50;
        this.yearValues = createRange(to, from);
        this.yearWheel.setAdapter(new NumericWheelAdapter(to, from));
        this.yearWheel.setCyclic(false);
        this.yearWheel.setLabel(this.activity.getResources().getString(R.string.date_year));
        this.yearWheel.setCurrentItem(50);
        this.monthValues = createRange(1, 12);
        this.monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        this.monthWheel.setCyclic(true);
        this.monthWheel.setLabel(this.activity.getResources().getString(R.string.date_month));
        this.monthWheel.setCurrentItem(startMonth);
        int textSize = spToPx(this.rootView.getContext(), 13);
        this.yearWheel.textSize = textSize;
        this.monthWheel.textSize = textSize;
    }

    /**
     * 设置日期
     */
    public void setupNarrowDatePicker() {
        this.yearWheel = (WheelView) this.rootView.findViewById(R.id.year);
        this.monthWheel = (WheelView) this.rootView.findViewById(R.id.months);
        this.dayWheel = (WheelView) this.rootView.findViewById(R.id.day);

        Calendar localCalendar;
        if (this.calendar == null) {
            localCalendar = Calendar.getInstance();
        } else {
            localCalendar = this.calendar;
        }

        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int startYear = localCalendar.get(Calendar.YEAR);
        int startMonth = localCalendar.get(Calendar.MONTH);
        int startDay = localCalendar.get(Calendar.DAY_OF_MONTH);
        // 21 years around the current year. The calendar's year must lie within 10 years of now
        // for startYear − from to be a valid index; a startYear three years ahead gives index 13.
        int from = nowYear - 10;
        int to = nowYear + 10;
        yearValues = createRange(from, to);
        yearWheel.setAdapter(new NumericWheelAdapter(from, to));
        yearWheel.setCyclic(false);
        yearWheel.setLabel(activity.getResources().getString(R.string.date_year));
        yearWheel.setCurrentItem(startYear - from);

        monthValues = createRange(1, 12);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setCyclic(true);
        monthWheel.setLabel(activity.getResources().getString(R.string.date_month));
        monthWheel.setCurrentItem(startMonth);
        int daysInMonth = getDaysInMonth(startYear, startMonth + 1);
        dayValues = buildDayLabels(startYear, startMonth, daysInMonth);
        dayWheel.setCyclic(true);
        dayWheel.setLabel(activity.getResources().getString(R.string.date_day));
        dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayValues));
        dayWheel.setCurrentItem(startDay - 1);

        int textSize = spToPx(rootView.getContext(), 13);
        yearWheel.textSize = textSize;
        monthWheel.textSize = textSize;
        dayWheel.textSize = textSize;

        // Year and month listeners rebuild the day labels and clamp the day index, as in
        // setupDatePicker.
        yearWheel.addChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                int year = yearValues.get(newValue);
                int month = monthValues.get(monthWheel.getCurrentItem());
                dayValues = buildDayLabels(year, month - 1, getDaysInMonth(year, month));
                dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayValues));
                if (dayWheel.getCurrentItem() >= dayValues.length) {
                    dayWheel.setCurrentItem(dayValues.length - 1);
                }
            }

        });
        monthWheel.addChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                int year = yearValues.get(yearWheel.getCurrentItem());
                int month = monthValues.get(newValue);
                dayValues = buildDayLabels(year, month - 1, getDaysInMonth(year, month));
                dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayValues));
                if (dayWheel.getCurrentItem() >= dayValues.length) {
                    dayWheel.setCurrentItem(dayValues.length - 1);
                }
            }

        });
    }
}
