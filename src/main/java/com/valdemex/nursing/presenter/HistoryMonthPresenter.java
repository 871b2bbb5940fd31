/*
 * Loads one device's brushing records for a given year and month from the local database, sums
 * them per day, and hands the days to a MonthRecordView in calendar-axis order. The work runs
 * inside a Flowable that emits one list and completes, and addSubscription with a DialogSubscriber
 * delivers that list to showMonthRecord in onSuccess. Every day on the axis appears in the result,
 * including days with no records.
 */
package com.valdemex.nursing.presenter;

import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.util.DateUtils;
import com.valdemex.nursing.model.bean.DateStartEnd;
import com.valdemex.nursing.model.bean.DayRecord;
import com.valdemex.nursing.model.bean.MonthXAxisData;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.dornemex.retrofit.DialogSubscriber;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the per-day brushing totals for one calendar month for one device.
 */
public class HistoryMonthPresenter extends CommonPresenter<HistoryMonthPresenter.MonthRecordView> {

    public HistoryMonthPresenter(MonthRecordView view) {
        attachView(view);
    }

    public void loadMonthHistory(String mac, int year, int month) {
        Flowable<List<DayRecord>> flowable = Flowable.create(e -> {
            DateStartEnd dse = DateUtils.getMonthStartEnd(year, month);
            // Both bounds are inclusive, and the millisecond times are passed as decimal strings
            // to fill the placeholder arguments.
            String selection = "DeviceMac =? and CompletionTime>=? and CompletionTime<=?";
            //查找数据库中的数据
            List<BrushingRecord> records = SessionHelper.getDaoSession().queryBrushingRecords(selection,
                    mac, "" + dse.getSdate().getTime(), "" + dse.getEdate().getTime());
            List<MonthXAxisData> axisDatas = DateUtils.getMonthAxisData("MM/dd",year,month);
            // A LinkedHashMap keeps keys in axis order, so the output list follows the axis even
            // though records arrive in any order.
            Map<String, DayRecord> map = new LinkedHashMap<>();
            for (MonthXAxisData axisData : axisDatas) {
                map.put(axisData.getData(), new DayRecord(axisData));
            }
            for (BrushingRecord history : records) {
                // The lookup only finds a day when getData returns text in this same MM/dd
                // pattern. A record whose day is not on the axis is skipped.
                DayRecord dayRecord = map.get(com.dornemex.base.date.DateUtils.formatMillis(history.getCompletionTime(), "MM/dd"));
                if (dayRecord != null) {
                    dayRecord.appendValue(history.getBrushingTime(), history.getSettingTime());
                }
            }
            List<DayRecord> list = new ArrayList<>();
            for (String key : map.keySet()) {
                list.add(map.get(key));
            }
            e.onNext(list);
            e.onComplete();
        }, BackpressureStrategy.BUFFER);

        addSubscription(flowable, new DialogSubscriber<List<DayRecord>>() {
            @Override
            public void onSuccess(List<DayRecord> list) {
                mvpView.showMonthRecord(list);
            }
        });
    }

    public interface MonthRecordView {
        void showMonthRecord(List<DayRecord> recordList);
    }
}
