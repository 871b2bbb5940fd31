/*
 * Loads one device's brushing records for a week chosen by an offset, sums them per weekday, and
 * passes one WeekRecord per weekday key to a WeekRecordView. The range comes from
 * DateUtils.getWeekStartOffset and getWeekEndOffset. Records are grouped by the localized weekday
 * name of their completion time, and each matched entry also gets a date label formatted for the
 * current language. The result is emitted once from a Flowable and delivered to showWeekRecord
 * through a DialogSubscriber.
 */
package com.valdemex.nursing.presenter;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.util.DateUtils;
import com.valdemex.nursing.model.bean.WeekRecord;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.dornemex.base.language.LanguageHelper;
import com.dornemex.base.model.bean.LanguageType;
import com.dornemex.retrofit.DialogSubscriber;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the per-weekday brushing totals for one week for one device.
 */
public class HistoryWeekPresenter extends CommonPresenter<HistoryWeekPresenter.WeekRecordView> {


    public HistoryWeekPresenter(WeekRecordView view) {
        attachView(view);
    }

    public void loadWeekHistory(String mac, int week) {
        Flowable<List<WeekRecord>> flowable = Flowable.create(e -> {
            long sDate = DateUtils.getWeekStartOffset(week);
            long eDate = DateUtils.getWeekEndOffset(week);
            // Both bounds are inclusive; the start and end offsets are passed through as decimal
            // strings.
            String selection = "DeviceMac =? and CompletionTime>=? and CompletionTime<=?";
            //查找数据库中的数据
            List<BrushingRecord> records = SessionHelper.getDaoSession().queryBrushingRecords(selection,
                    mac, "" +sDate, "" + eDate);

            // Insertion order fixes the output order: week_7_day first, then week_1_day to
            // week_6_day. The keys are localized strings, so getWeekdayName must return the same
            // resource text in the current locale. Any record whose key does not match is dropped.
            Map<String, WeekRecord> map = new LinkedHashMap<>();
            map.put(mActivity.getString(R.string.week_7_day), new WeekRecord());
            map.put(mActivity.getString(R.string.week_1_day), new WeekRecord());
            map.put(mActivity.getString(R.string.week_2_day), new WeekRecord());
            map.put(mActivity.getString(R.string.week_3_day), new WeekRecord());
            map.put(mActivity.getString(R.string.week_4_day), new WeekRecord());
            map.put(mActivity.getString(R.string.week_5_day), new WeekRecord());
            map.put(mActivity.getString(R.string.week_6_day), new WeekRecord());
            for (BrushingRecord history : records) {
                String week_i = DateUtils.getWeekdayName(history.getCompletionTime());
                WeekRecord weekRecord = map.get(week_i);
                // Each match overwrites the date and week label, so an entry shows the date of the
                // last record the query returned for that weekday, while appendValue adds up the
                // times of all of them.
                if (weekRecord != null) {
                    // The language is checked for each record. Chinese uses a month-day pattern
                    // with Chinese unit characters, and other languages use MM/dd.
                    if (LanguageHelper.getLanguageType(mActivity) == LanguageType.CHINESE) {
                        weekRecord.setDate(com.dornemex.base.date.DateUtils.formatMillis(history.getCompletionTime(), "MM月dd日"));
                    } else {
                        weekRecord.setDate(com.dornemex.base.date.DateUtils.formatMillis(history.getCompletionTime(), "MM/dd"));
                    }
                    weekRecord.setWeek(week_i);
                    weekRecord.appendValue(history.getBrushingTime(), history.getSettingTime());
                }
            }
            // Weekdays with no records keep a fresh WeekRecord whose date and week were never set.
            List<WeekRecord> list = new ArrayList<>();
            for (String key : map.keySet()) {
                list.add(map.get(key));
            }
            e.onNext(list);
            e.onComplete();
        }, BackpressureStrategy.BUFFER);

        addSubscription(flowable, new DialogSubscriber<List<WeekRecord>>() {
            @Override
            public void onSuccess(List<WeekRecord> list) {
                mvpView.showWeekRecord(list);
            }
        });
    }

    public interface WeekRecordView {
        void showWeekRecord(List<WeekRecord> recordList);
    }
}
