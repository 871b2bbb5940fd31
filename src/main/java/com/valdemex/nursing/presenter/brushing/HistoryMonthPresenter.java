/*
 * Builds one month of brushing statistics for the month chart from the local database alone.
 * Inside a Flowable, it reads the device's records whose completion time falls in the month and
 * groups them by day of month, one summary per axis day. It attaches that list to every chart item
 * built for the chosen mode. It then emits a single MonthDataInfo, which the subscriber passes to
 * the view.
 */
package com.valdemex.nursing.presenter.brushing;

import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.util.DateUtils;
import com.valdemex.nursing.model.adapter.ChartData;
import com.valdemex.nursing.model.bean.DateStartEnd;
import com.valdemex.nursing.model.bean.MonthXAxisData;
import com.valdemex.nursing.model.bean.history.MonthDataInfo;
import com.valdemex.nursing.model.bean.history.NewBrushingRecord;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.presenter.CommonPresenter;
import com.dornemex.retrofit.DialogSubscriber;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HistoryMonthPresenter extends CommonPresenter<HistoryMonthPresenter.HistoryMonthView> {

    public interface HistoryMonthView {
        void showMonthRecord(MonthDataInfo monthDataInfo);
    }


    public HistoryMonthPresenter(HistoryMonthView view) {
        attachView(view);
    }

    public void loadMonthHistory(final DeviceInfo deviceInfo, final int year, final int month, final String mode) {
        // The emitter sends exactly one MonthDataInfo and then completes.
        addSubscription(Flowable.create((FlowableEmitter<MonthDataInfo> emitter) -> {
            DateStartEnd dse = DateUtils.getMonthStartEnd(year, month);
            // Both bounds are passed as strings of epoch millis and are inclusive at both ends.
            List<BrushingRecord> list = SessionHelper.getDaoSession().queryBrushingRecords("DeviceMac =? and CompletionTime>=? and CompletionTime<=?",
                    deviceInfo.getDeviceMac(), "" + dse.getSdate().getTime(), "" + dse.getEdate().getTime());
            List<MonthXAxisData> xAxis = DateUtils.getMonthAxisData("dd", year, month);
            // LinkedHashMap keeps the axis order, so the records list comes out in the day order
            // given by getMonthAxisData.
            Map<String, NewBrushingRecord> recordMap = new LinkedHashMap<>();
            for (MonthXAxisData data : xAxis) {
                recordMap.put(data.getData(), new NewBrushingRecord());
            }
            for (BrushingRecord record : list) {
                // The key uses the same "dd" pattern as the axis keys. A record whose day has no
                // matching key gets null and is skipped below.
                NewBrushingRecord brushingRecord = recordMap.get(com.dornemex.base.date.DateUtils.formatMillis(record.getCompletionTime(), "dd"));
                // isFull tells whether the device supports facial mode for the record's brushing
                // mode. It is passed to appendValue together with the durations and the
                // high-pressure count, so several records on one day merge into one summary.
                boolean isFull = BrushUtils.supportsFacialMode(deviceInfo, record.getBrushingMode());
                if (brushingRecord != null) {
                    brushingRecord.appendValue(isFull, record.getBrushingTime(),
                            record.getSettingTime(), record.getHighPressureNum());
                }
            }
            List<NewBrushingRecord> records = new ArrayList<>();
            for (String key : recordMap.keySet()) {
                records.add(recordMap.get(key));
            }
            List<ChartData> timeList = AppState.buildMonthItems(year, month, mode);
            for (ChartData item : timeList) {
                // Every chart item is given the same records list.
                item.setCompareRecords(records);
            }
            emitter.onNext(new MonthDataInfo(timeList, year, month));
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER), new DialogSubscriber<MonthDataInfo>() {
            @Override
            public void onSuccess(MonthDataInfo monthDataInfo) {
                mvpView.showMonthRecord(monthDataInfo);
            }
        });
    }
}
