/*
 * Builds one week of brushing statistics for the week chart from the local database. The week is
 * picked by an offset from the current week. Its records are grouped into one summary per weekday
 * name. The list of summaries is then set on every chart item for the chosen mode, and a single
 * WeekDataInfo carrying the week bounds goes to the view.
 */
package com.valdemex.nursing.presenter.brushing;

import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.util.DateUtils;
import com.valdemex.nursing.model.adapter.ChartData;
import com.valdemex.nursing.model.bean.history.NewBrushingRecord;
import com.valdemex.nursing.model.bean.history.WeekDataInfo;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.presenter.CommonPresenter;
import com.dornemex.retrofit.DialogSubscriber;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HistoryWeekPresenter extends CommonPresenter<HistoryWeekPresenter.HistoryWeekView> {

    public interface HistoryWeekView {
        void showWeekRecord(WeekDataInfo weekData);
    }

    public HistoryWeekPresenter(HistoryWeekView view) {
        attachView(view);
    }


    public void loadWeekHistory(final DeviceInfo deviceInfo, final int offset, final String mode) {
        addSubscription(Flowable.create(emitter -> {
            // The offset picks a week relative to the current one; ToothHomePresenter uses the
            // same end helper with offset 0 for the current week.
            long weekStart = DateUtils.getWeekStartOffset(offset);
            long weekEnd = DateUtils.getWeekEndOffset(offset);
            List<BrushingRecord> brushingRecords = SessionHelper.getDaoSession().queryBrushingRecords(
                    "DeviceMac =? and CompletionTime>=? and CompletionTime<=?", deviceInfo.getDeviceMac(), "" + weekStart, "" + weekEnd);
            // The map from createDailyBrushingRecords decides which weekday keys exist, and its
            // iteration order sets the order of the records list. A record whose weekday name is
            // not a key is dropped.
            Map<String, NewBrushingRecord> recordMap = AppState.createDailyBrushingRecords();
            for (BrushingRecord record : brushingRecords) {
                NewBrushingRecord brushingRecord = recordMap.get(DateUtils.getWeekdayName(record.getCompletionTime()));
                if (brushingRecord != null) {
                    brushingRecord.appendValue(BrushUtils.supportsFacialMode(deviceInfo, record.getBrushingMode()), record.getBrushingTime(),
                            record.getSettingTime(), record.getHighPressureNum());
                }
            }

            List<NewBrushingRecord> records = new ArrayList<>();
            for (String key : recordMap.keySet()) {
                records.add(recordMap.get(key));
            }
            List<ChartData> timeList = AppState.buildWeekItems(new Date(), mode);
            for (ChartData item : timeList) {
                item.setRecords(records);
            }
            // The millis bounds of the queried week are emitted along with the chart items.
            emitter.onNext(new WeekDataInfo(timeList, weekStart, weekEnd));
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER), new DialogSubscriber<WeekDataInfo>() {
            @Override
            public void onSuccess(WeekDataInfo weekDataInfo) {
                mvpView.showWeekRecord(weekDataInfo);
            }
        });
    }


}
