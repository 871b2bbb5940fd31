/*
 * Shows one device's brushing records for a single day beside a month calendar that marks the days
 * having records within the last three months. showHistoryFromNet first stores today as the
 * selected label and lists today's records. Then initCalender builds the calendar adapter once,
 * marks the dated records and attaches the page listener once. Selecting a day, flinging or
 * turning a page all end in showHistory, which queries the local session by date string and device
 * MAC and refreshes the list. A per-month selected label kept in AppState lets a revisited month
 * restore the day last picked in it.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ldf.calendar.interf.OnSelectDateListener;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.util.ListViewHelper;
import com.valdemex.nursing.model.adapter.CalibratorRecordAdapter;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.presenter.DeviceHistoryPresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.widget.ItemDayView;
import com.dornemex.base.date.DateUtils;
import com.dornemex.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 历史按日
 */
public class HistoryDayFragment extends ValdemexBaseFragment<DeviceHistoryPresenter>
    implements DeviceHistoryPresenter.DeviceHistoryView {

    /**
     * Minimum horizontal travel between the fling's down and up events, in the pixel units
     * MotionEvent.getX reports, before the fling counts as a page turn.
     */
    protected static final float FLIP_DISTANCE = 50f;
    /**
     * Day whose records are shown; it is replaced on day selection and on page change, where it
     * first becomes the new page's seed date.
     */
    private CalendarDate currentDate;
    /**
     * Refreshed from the adapter's pagers on each page change; a pager position maps to one of
     * these calendars by position modulo the list size.
     */
    private List<Calendar> currentCalendars = new ArrayList<>();
    /**
     * Pager position last selected, starting at the current-day page; onFling compares it with
     * MonthPager.CURRENT_DAY_INDEX to bound navigation.
     */
    private int currentPage = MonthPager.CURRENT_DAY_INDEX;

    @BindView(R.id.lv_record) ListView lvRecord;
    @BindView(R.id.v_date_picker) MonthPager vDatePicker;
    @BindView(R.id.tv_month) TextView tvMonth;
    @BindView(R.id.ll_empty) FrameLayout llEmpty;
    private CalibratorRecordAdapter brushingRecordAdapter;
    private DeviceInfo deviceInfo;
    private CalendarViewAdapter calendarAdapter;
    /**
     * Set from DateUtils.getMonth in initParam; showHistoryFromNet stores today's label under
     * month + 1.
     */
    private int month;
    private GestureDetector mDetector;
    /**
     * Guards initCalender, which runs on every showHistoryFromNet call, so the page listener is
     * added only once.
     */
    private boolean pageListenerAdded;

    /**
     * Builds the yyyy-MM-dd key used by the record query and the label store by zero-padding month
     * and day below 10: month 3 and day 7 give the year followed by "-03-07". The year is not
     * padded.
     */
    private String getDateStr(CalendarDate date) {
        String dateStr;
        if (date.month < 10 && date.day < 10) {
            dateStr = date.year + "-0" + date.month + "-0" + date.day;
        } else if (date.month >= 10 && date.day < 10) {
            dateStr = date.year + "-" + date.month + "-0" + date.day;
        } else if (date.month < 10) {
            dateStr = date.year + "-0" + date.month + "-" + date.day;
        } else {
            dateStr = date.year + "-" + date.month + "-" + date.day;
        }
        return dateStr;
    }

    @Override
    protected void initEvent() {
        lvRecord.setOnItemClickListener((parent, view, position, id) -> {

        });
        // The detector is handed to the pager, which feeds it touch events; only onFling acts, and
        // every other callback returns false or does nothing.
        mDetector = new GestureDetector(mActivity, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            /**
             * @param e1 The first down motion event that started the scrolling.
             * @param e2 The move motion event that triggered the current onScroll. //滑动到当前位置
             * @param distanceX The distance along the X axis that has been scrolled since the last
             * call to onScroll.
             * @param distanceY The distance along the Y axis that has been scrolled since the last
             * call to onScroll.
             */
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            //根据x轴滑动距离判断翻页方向
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
                // A leftward fling moves to the next month only while the current page is before
                // the current-day page, so flinging never passes the present month.
                if (e1.getX() - e2.getX() > FLIP_DISTANCE) {
                    LogUtils.d("...向左滑...");
                    if (currentPage < MonthPager.CURRENT_DAY_INDEX) {
                        vDatePicker.setCurrentItem(vDatePicker.getCurrentItem() + 1);
                    }
                    // The fling is consumed even when the bound blocks the page change.
                    return true;
                } else if (e2.getX() - e1.getX() > FLIP_DISTANCE) {
                    LogUtils.d("...向右滑...");
                    // A rightward fling moves back one month while currentPage + 3 exceeds
                    // CURRENT_DAY_INDEX, so it goes at most three pages before the current-day
                    // page, the same three months used for marks and loading.
                    if (currentPage + 3 > MonthPager.CURRENT_DAY_INDEX) {
                        vDatePicker.setCurrentItem(vDatePicker.getCurrentItem() - 1);
                    }
                    return true;
                }
                return false;
            }
        });
        vDatePicker.setDetector(mDetector);
    }

    /**
     * 初始化日历
     */
    private void initCalender() {
        tvMonth.setText(BrushingUtils.getMonthName(DateUtils.getCurrentMonth()));
        //初始化日历控件
        if (calendarAdapter == null) {
            currentDate = new CalendarDate(); //记录点击的日期
            calendarAdapter = new CalendarViewAdapter(mActivity, new OnSelectDateListener() {
                @Override
                public void onSelectDate(CalendarDate date) {
                    // A tapped day becomes the shown day and its records are listed. Its date
                    // string is saved as that month's selected label so onPageSelected can restore
                    // it.
                    currentDate = date;
                    final String dateStr = getDateStr(date);
                    showHistory(dateStr);
                    AppState.getInstance().setSelectedLabel(date.month, dateStr);
                }

                @Override
                public void onSelectOtherMonth(int direction) {
                    // A tap on a day of a neighbouring month turns the pager in that direction.
                    vDatePicker.selectOtherMonth(direction);
                }
            }, CalendarAttr.WeekArrayType.Sunday,
                new ItemDayView(mActivity, R.layout.item_date_day));
        }
        initMarkData();//标记日
        vDatePicker.setAdapter(calendarAdapter);
        // Resets the pager to the current-day page each time the calendar is initialised.
        vDatePicker.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        // Fades pages by distance from centre: offset 0 gives alpha 1, offset 0.75 gives
        // sqrt(0.25) = 0.5, and a page one full width away gives 0.
        vDatePicker.setPageTransformer(false, (page, itemPosition)
            -> page.setAlpha((float) Math.sqrt(1 - Math.abs(itemPosition))));
        if (pageListenerAdded) {
            return;
        }
        pageListenerAdded = true;
        vDatePicker.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // The pagers list is re-read before indexing. If the calendar at that slot is null
                // the method returns, with currentPage already updated.
                currentCalendars = calendarAdapter.getPagers();
                if (currentCalendars.get(position % currentCalendars.size()) == null) {
                    return;
                }
                Calendar calendar = currentCalendars.get(position % currentCalendars.size());
                // The page's seed date supplies the year and month for the header and the label
                // lookup.
                currentDate = calendar.getSeedDate();
                tvMonth.setText(
                    BrushingUtils.getMonthName(currentDate.getMonth() - 1));

                // Posted to the root view's message queue, so the restore runs after this page
                // selection callback returns.
                mRootView.post(() -> {
                    calendarAdapter.cancelOtherSelectState();
                    // Labels are keyed by month number only, so the same month of another year
                    // shares one entry.
                    String selectedLabel = AppState.getInstance()
                        .getIndexLabels()
                        .get(currentDate.month);
                    // Without a stored label the seed date stays selected. Otherwise the stored
                    // string is cut at fixed offsets 0-4, 5-7 and 8-10, which needs the
                    // zero-padded yyyy-MM-dd form that getDateStr and the today format produce.
                    if (TextUtils.isEmpty(selectedLabel)) {
                        CalendarViewAdapter.saveSelectedDate(currentDate);
                    } else {
                        LogUtils.d("------------->" + selectedLabel);
                        currentDate = new CalendarDate();
                        currentDate.year = Integer.parseInt(selectedLabel.substring(0, 4));
                        currentDate.month = Integer.parseInt(selectedLabel.substring(5, 7));
                        currentDate.day = Integer.parseInt(selectedLabel.substring(8, 10));
                        CalendarViewAdapter.saveSelectedDate(currentDate);
                    }
                    // Redraws the selection state before the chosen day's records are reloaded.
                    calendarAdapter.notifyDataChanged();
                    LogUtils.d("-------->" + currentDate.toString());
                    showHistory(getDateStr(currentDate));
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    /**
     * 标记日历
     */
    private void initMarkData() {
        Date currDate = new Date(); //当前时间
        // The marking window runs from three months before now up to now, in epoch milliseconds
        // passed to the query as strings.
        Date dateMinusMonths = DateUtils.getDateMinusMonths(currDate, 3);
        final long maxTime = currDate.getTime();
        final long minTime = dateMinusMonths.getTime();
        List<BrushingRecord> records = SessionHelper.getDaoSession()
            .queryBrushingRecords(
                "DeviceMac =? and CompletionTime>=? and CompletionTime<=?",
                deviceInfo.getDeviceMac(),
                String.valueOf(minTime),
                String.valueOf(maxTime));
        // Several records on one day collapse to one date. Each marked date maps to the same "0"
        // value, so setMarkData learns only which days have records.
        Set<String> dates = new HashSet<>();
        for (BrushingRecord record : records) {
            dates.add(record.getDate());
        }
        HashMap<String, String> datesMap = new HashMap<>();
        for (String date : dates) {
            datesMap.put(date, "0");
        }
        calendarAdapter.setMarkData(datesMap); //标记
    }

    @Override
    protected void initData() {
        // Requests the same three-month window from the presenter for this device.
        Date currDate = new Date();
        Date dateMinusMonths = DateUtils.getDateMinusMonths(currDate, 3);
        long minTime = dateMinusMonths.getTime();
        long maxTime = System.currentTimeMillis();
        mvpPresenter.loadDeviceHistory(deviceInfo, minTime, maxTime);
    }

    @Override
    protected void initParam() {
        // Without arguments deviceInfo stays null and month stays 0. The queries read deviceInfo's
        // MAC without a check, so the macAddress argument needs to match a known device.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String macAddress = arguments.getString("macAddress");
            deviceInfo = AppState.getInstance().findDeviceByMac(macAddress);
            Date date = new Date();
            month = DateUtils.getMonth(date);
        }
    }

    @Override
    protected void initView() {
        // The ListView shows llEmpty whenever its adapter holds no rows.
        lvRecord.setEmptyView(llEmpty);
        // Lists today's records and builds the calendar as soon as the views exist.
        showHistoryFromNet();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_history_day;
    }

    /**
     * 显示某天于历史记录
     */
    private void showHistory(String date) {
        // Matches the exact yyyy-MM-dd string held in each record's Date column.
        List<BrushingRecord> records = SessionHelper.getDaoSession().queryBrushingRecords(
            "Date =? and DeviceMac =?", date, deviceInfo.getDeviceMac()
        );
        Collections.reverse(records); //记录按照时间倒序排列
        // The adapter is created on the first call and refilled in place afterwards, so the
        // ListView keeps a single adapter.
        if (brushingRecordAdapter == null) {
            brushingRecordAdapter = new CalibratorRecordAdapter(mActivity, 1);
            brushingRecordAdapter.dataList.addAll(records);
            lvRecord.setAdapter(brushingRecordAdapter);
        } else {
            brushingRecordAdapter.dataList.clear();
            brushingRecordAdapter.dataList.addAll(records);
            brushingRecordAdapter.notifyDataSetChanged();
        }
        // Recalculates the list height after each content change.
        ListViewHelper.fixListViewHeight(lvRecord);
    }

    @Override
    public void showHistoryFromNet() {
        //默认展示今天的记录
        String today = DateUtils.formatCurrentTime("yyyy-MM-dd");
        // Today's label is stored under month + 1 before the calendar is built, so a later page
        // change back to this month can restore today.
        AppState.getInstance().setSelectedLabel(month + 1, today);
        showHistory(today);
        initCalender(); //展示
    }

    @Override
    public DeviceHistoryPresenter createPresenter() {
        return new DeviceHistoryPresenter(this);
    }
}
