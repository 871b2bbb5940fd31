package com.valdemex.nursing.presenter;

import com.valdemex.nursing.R;
import com.valdemex.nursing.support.manager.AppManager;
import com.valdemex.nursing.support.manager.DbManager;
import com.valdemex.nursing.support.util.DateUtils;
import com.valdemex.nursing.model.bean.WeekRecord;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.dornemex.base.common.util.date.DateFormatter;
import com.dornemex.base.common.util.language.LanguageUtils;
import com.dornemex.base.model.bean.LanguageType;
import com.dornemex.retrofit.ResultObserver;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the per-weekday brushing totals for one week for the current user and one device.
 */
public class HistoryWeekPresenter extends CommonPresenter<HistoryWeekPresenter.WeekRecordView> {


    public HistoryWeekPresenter(WeekRecordView view) {
        attachView(view);
    }

    /**
     * week is handed to DateUtils for both range bounds. The query includes both ends.
     */
    public void loadWeekHistory(String mac, int week) {
        Flowable<List<WeekRecord>> flowable = Flowable.create(e -> {
            long sDate = DateUtils.getWeekStartTime(week);
            long eDate = DateUtils.getWeekEndTime(week);
            String selection = "UserId =? and DeviceMac =? and CompletionTime>=? and CompletionTime<=?";
            //查找数据库中的数据
            List<BrushingRecord> records = DbManager.getDao().query(selection,
                    AppManager.getInstance().getCurrentUser().getUserId(), mac,
                    "" +sDate, "" + eDate);

            // Insertion order fixes the output order: week_7_day first, then week_1_day to
            // week_6_day. The keys are localized strings, so getWeekKey must return the same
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
                String week_i = DateUtils.getWeekKey(history.getCompletionTime());
                WeekRecord weekRecord = map.get(week_i);
                if (weekRecord != null) {
                    // Each record overwrites the date label, so the last matching record sets it.
                    // Weekdays without records keep the default date and week.
                    if (LanguageUtils.getLanguageType(mActivity) == LanguageType.CHINESE) {
                        weekRecord.setDate(DateFormatter.format(history.getCompletionTime(), "MM月dd日"));
                    } else {
                        weekRecord.setDate(DateFormatter.format(history.getCompletionTime(), "MM/dd"));
                    }
                    weekRecord.setWeek(week_i);
                    // Several records on the same weekday add up in one WeekRecord.
                    weekRecord.appendValue(history.getBrushingTime(), history.getSettingTime());
                }
            }
            List<WeekRecord> list = new ArrayList<>();
            for (String key : map.keySet()) {
                list.add(map.get(key));
            }
            e.onNext(list);
            e.onComplete();
        }, BackpressureStrategy.BUFFER);

        addSubscription(flowable, new ResultObserver<List<WeekRecord>>() {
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
