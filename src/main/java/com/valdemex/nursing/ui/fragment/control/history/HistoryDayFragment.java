/*
 * Shows a month calendar with marks on days that have brushing records, and a list of the records
 * for the selected day, newest first. initParam reads the device, type and date from the
 * arguments. initView shows today's records and builds the calendar through showHistoryFromNet,
 * and initData asks the presenter to load the last three months of history. Tapping a day or
 * paging to another month loads that day's records from the local database by a zero-padded
 * "yyyy-MM-dd" string. That string is also stored in AppState under its month, so paging back to a
 * month restores the day chosen there.
 */
package com.valdemex.nursing.ui.fragment.control.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.util.ListViewHelper;
import com.valdemex.nursing.model.adapter.BrushingDetailAdapter;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.presenter.DeviceHistoryPresenter;
import com.valdemex.nursing.ui.activity.RecordDetailActivity;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.widget.ItemDayView;
import com.dornemex.base.date.DateUtils;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HistoryDayFragment extends ValdemexBaseFragment<DeviceHistoryPresenter> implements DeviceHistoryPresenter.DeviceHistoryView {

    @BindView(R.id.lv_record)
    ListView lvRecord;

    @BindView(R.id.v_date_picker)
    MonthPager vDatePicker;

    @BindView(R.id.tv_month)
    TextView tvMonth;

    @BindView(R.id.ll_empty)
    FrameLayout llEmpty;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * Taken from the arguments; it is the upper bound of the time range used for day marks.
     */
    private Date currDate;
    /**
     * Created lazily by showHistory; item clicks index into its dataList, so it must reflect what
     * the list shows.
     */
    private BrushingDetailAdapter brushingRecordAdapter2;

    private CalendarViewAdapter calendarAdapter;
    private CalendarDate currentDate;
    private DeviceInfo deviceInfo;

    private String type;
    private List<Calendar> currentCalendars = new ArrayList<>();
    /**
     * initCalender runs again on every showHistoryFromNet call; this flag keeps the page listener
     * from being added more than once.
     */
    private boolean pageListenerAdded;
    /**
     * Starts at MonthPager.CURRENT_DAY_INDEX, the page initCalender opens on. The fling limits below are measured
     * from it.
     */
    private int currentPage = MonthPager.CURRENT_DAY_INDEX;

    /**
     * Minimum horizontal travel, in pixels, between the down and up events for a fling to turn the
     * page.
     */
    protected static final float FLIP_DISTANCE = 50;
    private GestureDetector mDetector;

    private int month;

    @Override
    protected void initParam() {
        super.initParam();
        // Without arguments, deviceInfo, type and currDate stay null and later steps that
        // dereference them throw.
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceInfo = AppState.getInstance().findDeviceByMac(bundle.getString("macAddress"));
            type = bundle.getString("type");
            currDate = (Date) bundle.getSerializable("date");
            month = DateUtils.getMonth(currDate);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_history_day;
    }

    @Override
    protected void initView() {
        // The list shows llEmpty instead of rows whenever the adapter holds no records.
        lvRecord.setEmptyView(llEmpty);
        showHistoryFromNet();
        String tips = getActivity().getString(R.string.show_last_3_months_brushing_records2);
        // "1" shows the tip as written; "2" replaces one fixed term throughout it; any other value
        // leaves tvTips untouched.
        if (type.equals("1")) {
            tvTips.setText(tips);
        } else if (type.equals("2")) {
            String tipsStr = tips.replaceAll("刷牙", "冲牙");
            tvTips.setText(tipsStr);
        }
    }

    @Override
    protected void initData() {
        // The request covers three months back from now up to now, in epoch milliseconds.
        long minDate = DateUtils.getDateMinusMonths(new Date(), 3).getTime();
        long maxDate = System.currentTimeMillis();
        mvpPresenter.loadDeviceHistory(deviceInfo, minDate, maxDate);
    }

    @Override
    protected void initEvent() {
        // position maps directly into the adapter's dataList; records for which supportsFacialMode
        // returns true open nothing.
        lvRecord.setOnItemClickListener((parent, view, position, id) -> {
            BrushingRecord record = brushingRecordAdapter2.dataList.get(position);
            if (!BrushUtils.supportsFacialMode(deviceInfo, record.getBrushingMode())) {
                ActivityJumper.from(mActivity).setTargetClass(RecordDetailActivity.class)
                        .withParcelable("brushRecordBean", brushingRecordAdapter2.dataList.get(position))
                        .withString("macAddress", deviceInfo.getDeviceMac())
                        .withString("type", type)
                        .start();
            }
        });
        // Handed to the MonthPager through setDetector. Only onFling acts; the other callbacks
        // report nothing handled.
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

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A left fling moves forward only while below CURRENT_DAY_INDEX, and a right fling moves back
                // only while above CURRENT_DAY_INDEX - 3, so flings stay within CURRENT_DAY_INDEX - 3 to CURRENT_DAY_INDEX. From CURRENT_DAY_INDEX - 2 a right
                // fling reaches CURRENT_DAY_INDEX - 3, and from there it stops.
                if (e1.getX() - e2.getX() > FLIP_DISTANCE) {
                    // 向左移
                    LogUtils.d("...向左滑...");
                    if (currentPage < MonthPager.CURRENT_DAY_INDEX) {
                        vDatePicker.setCurrentItem(vDatePicker.getCurrentItem() + 1);
                    }
                    // Returns true whenever the distance is exceeded, even at a limit where the
                    // page does not move, so the gesture is still consumed.
                    return true;
                } else if (e2.getX() - e1.getX() > FLIP_DISTANCE) {
                    // 向右移
                    LogUtils.d("...向右滑...");
                    if (currentPage + 3 > MonthPager.CURRENT_DAY_INDEX) {
                        vDatePicker.setCurrentItem(vDatePicker.getCurrentItem() - 1);
                    }
                    return true;
                }
                // Vertical or short moves are not treated as flings.
                return false;
            }
        });
        vDatePicker.setDetector(mDetector);
    }

    private void initCalender() {
        // The header starts at the current month's name, whatever page the pager was last on.
        tvMonth.setText(BrushingUtils.getMonthName(DateUtils.getCurrentMonth()));

        // The adapter and listener are built once. Later calls only refresh the marks and reset
        // the pager to CURRENT_DAY_INDEX.
        if (calendarAdapter == null) {
            currentDate = new CalendarDate();
            calendarAdapter = new CalendarViewAdapter(mActivity, new OnSelectDateListener() {
                @Override
                public void onSelectDate(CalendarDate date) {
                    // Keeps the tapped day, lists its records and remembers it under its month for
                    // onPageSelected to restore.
                    currentDate = date;
                    String time = getDateStr(currentDate);
                    showHistory(time);
                    AppState.getInstance().setSelectedLabel(date.month, time);
                }

                @Override
                public void onSelectOtherMonth(int period) {
                    // A tap on a day from a neighbouring month moves the pager by period pages.
                    vDatePicker.selectOtherMonth(period);
                }
            }, CalendarAttr.WeekArrayType.Sunday, new ItemDayView(mActivity, R.layout.item_date_day));

        }
        // Runs after the adapter exists because it calls setMarkData, and it re-queries the
        // database on every call.
        initMarkData();

        vDatePicker.setAdapter(calendarAdapter);


        vDatePicker.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);

        // Alpha is sqrt(1 - |position|): 1 for the centred page, 0.5 at position 0.75, 0 at ±1.
        vDatePicker.setPageTransformer(false, (page, position) -> page.setAlpha((float) Math.sqrt(1 - Math.abs(position))));
        if (pageListenerAdded) {
            return;
        }
        pageListenerAdded = true;
        vDatePicker.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Updated first so the fling limits always test the page actually shown.
                currentPage = position;
                currentCalendars = calendarAdapter.getPagers();
                // The adapter reuses a short list of calendar views, so the page index is taken
                // modulo its size; with 3 views, page 1000 uses view 1. An empty list would throw
                // ArithmeticException.
                if (currentCalendars.get(position % currentCalendars.size()) == null) {
                    return;
                }
                Calendar currentCalendar = currentCalendars.get(position % currentCalendars.size());
                currentDate = currentCalendar.getSeedDate();
                tvMonth.setText(BrushingUtils.getMonthName(currentDate.getMonth() - 1));
                // Deferred with post, so the selection and list refresh run on a later main-thread
                // pass, after onPageSelected returns.
                mRootView.post(() -> {
                    calendarAdapter.cancelOtherSelectState();
                    // A month with no saved label selects its seed date; otherwise the
                    // "yyyy-MM-dd" label is split at fixed positions: characters 0-3 are the year,
                    // 5-6 the month and 8-9 the day.
                    String checkedLabel = AppState.getInstance().getIndexLabels().get(currentDate.month);
                    if (TextUtils.isEmpty(checkedLabel)) {
                        CalendarViewAdapter.saveSelectedDate(currentDate);
                    } else {
                        currentDate = new CalendarDate();
                        currentDate.year = Integer.parseInt(checkedLabel.substring(0, 4));
                        currentDate.month = Integer.parseInt(checkedLabel.substring(5, 7));
                        currentDate.day = Integer.parseInt(checkedLabel.substring(8, 10));
                        CalendarViewAdapter.saveSelectedDate(currentDate);
                    }
                    // Redraws the calendar with the new selection before the list is refilled for
                    // that day.
                    calendarAdapter.notifyDataChanged();

                    String time = getDateStr(currentDate);
                    showHistory(time);
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initMarkData() {
        // Marks cover three months before currDate up to currDate, so records completed after this
        // fragment was created are not marked.
        Date minDate = DateUtils.getDateMinusMonths(currDate, 3);

        long maxTime = currDate.getTime();
        long minTime = minDate.getTime();


        List<BrushingRecord> records = SessionHelper.getDaoSession().queryBrushingRecords(
                "DeviceMac =? and CompletionTime>=? and CompletionTime<=?", deviceInfo.getDeviceMac(),
                String.valueOf(minTime), String.valueOf(maxTime));

        // The set removes duplicates: three records on the same day give a single mark, and every
        // mark gets the value "0".
        Set dates = new HashSet<>();
        for (BrushingRecord brushingRecord : records) {
            dates.add(brushingRecord.getDate());
        }
        HashMap<String, String> indecators = new HashMap<>();
        for (Object date : dates) {
            indecators.put((String) date, "0");
        }
        calendarAdapter.setMarkData(indecators);
    }

    private void showHistory(String day) {
        // Matches the exact date string and device, with no three-month limit.
        List<BrushingRecord> historyRecords = SessionHelper.getDaoSession().queryBrushingRecords("Date =? and DeviceMac =?", day, deviceInfo.getDeviceMac());
        // 时间排序
        historyRecords = sortList(historyRecords);
        // Later calls swap the contents in place, so the same dataList used by the click handler
        // stays in step with the rows.
        if (brushingRecordAdapter2 == null) {
            brushingRecordAdapter2 = new BrushingDetailAdapter(mActivity, deviceInfo);
            brushingRecordAdapter2.dataList.addAll(historyRecords);
            lvRecord.setAdapter(brushingRecordAdapter2);
        } else {
            brushingRecordAdapter2.dataList.clear();
            brushingRecordAdapter2.dataList.addAll(historyRecords);
            brushingRecordAdapter2.notifyDataSetChanged();
        }
        ListViewHelper.fixListViewHeight(lvRecord);
    }

    /**
     * Sorts in place, newest first, because rhs is compared before lhs: completion times 100 and
     * 200 come out as 200, 100. The same list is returned.
     */
    private List<BrushingRecord> sortList(List<BrushingRecord> list) {
        Collections.sort(list, new Comparator<BrushingRecord>() {
            @Override
            public int compare(BrushingRecord lhs, BrushingRecord rhs) {
                return Long.compare(rhs.getCompletionTime(), lhs.getCompletionTime());
            }
        });
        return list;
    }

    @Override
    public void showHistoryFromNet() {
        String time = DateUtils.formatCurrentTime("yyyy-MM-dd");
        // month + 1 is the key under which today's label is stored.
        AppState.getInstance().setSelectedLabel(month + 1, time);
        showHistory(time);
        initCalender();
    }

    /**
     * Pads the month and the day to two digits each, to match the Date column and the fixed
     * positions parsed in onPageSelected: month 3, day 12 gives "-03-12"; month 11, day 5 gives
     * "-11-05".
     */
    private String getDateStr(CalendarDate date) {
        String time = null;
        if (date.month < 10 && date.day < 10) {
            time = date.year + "-0" + date.month + "-0" + date.day;
        } else if (date.month >= 10 && date.day < 10) {
            time = date.year + "-" + date.month + "-0" + date.day;
        } else if (date.month < 10) {
            time = date.year + "-0" + date.month + "-" + date.day;
        } else {
            time = date.year + "-" + date.month + "-" + date.day;
        }
        return time;
    }

    @Override
    public DeviceHistoryPresenter createPresenter() {
        // The presenter gets this fragment as its view for callbacks such as showHistoryFromNet.
        return new DeviceHistoryPresenter(this);
    }

}
