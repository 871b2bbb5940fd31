/*
 * Shows one month of a device's history as a swipeable chart banner, with summary figures under
 * it. Arguments set the device, type and starting year and month. Each load, whether from
 * initData, from becoming visible or from the left and right arrows, updates the month label and
 * asks the presenter for that month. The presenter answers through showMonthRecord, which stores
 * the result, gives its history types to the chart adapter and fills the summary for the current
 * page. Swiping the banner changes pageIndex, and the summary is then recomputed from the stored
 * month data.
 */
package com.valdemex.nursing.ui.fragment.control.history;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.util.ViewVisibilityHelper;
import com.valdemex.nursing.model.adapter.ChartAdapter;
import com.valdemex.nursing.model.adapter.ChartData;
import com.valdemex.nursing.model.bean.history.MonthDataInfo;
import com.valdemex.nursing.model.bean.history.NewBrushingRecord;
import com.valdemex.nursing.model.bean.history.RangeInfo;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.presenter.brushing.HistoryMonthPresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.dornemex.utilcode.util.ClickUtils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RoundLinesIndicator;

import java.util.Date;
import java.util.List;

public class HistoryMonthFragment extends ValdemexBaseFragment<HistoryMonthPresenter> implements HistoryMonthPresenter.HistoryMonthView {
    @BindView(R.id.banner_view)
    Banner bannerView;
    @BindView(R.id.indicator)
    RoundLinesIndicator indicator;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_score_label)
    TextView tvScoreLabel;
    @BindView(R.id.ll_evaluate_desc)
    LinearLayout llEvaluateDesc;
    @BindView(R.id.ll_evaluate_label)
    LinearLayout llEvaluateLabel;
    @BindView(R.id.ll_evaluate_score)
    LinearLayout llEvaluateScore;
    @BindView(R.id.tv_score_label2)
    TextView tvScoreLabel2;
    @BindView(R.id.tv_brushing_count)
    TextView tvBrushingCount;
    @BindView(R.id.tv_brushing_duration)
    TextView tvBrushingDuration;
    @BindView(R.id.tv_brushing_score)
    TextView tvBrushingScore;
    @BindView(R.id.tv_brushing_score_desc)
    TextView tvBrushingScoreDesc;
    @BindView(R.id.tv_brushing_duration_desc)
    TextView tvBrushingDurationDesc;
    @BindView(R.id.tv_brushing_count_desc)
    TextView tvBrushingCountDesc;

    /**
     * Looked up from the "macAddress" argument and passed both to the presenter on every load and
     * to the chart adapter.
     */
    private DeviceInfo deviceInfo;
    private Date currDate;
    private int year;
    /**
     * Zero-based month (0 is January), kept in 0..11 by the arrow handler and shown to the user as
     * month + 1.
     */
    private int month;
    private String type;
    /**
     * Banner page the user is on; starts at 0 and indexes both the month's history type list and
     * each record's per-page lists.
     */
    private int pageIndex;
    private ChartAdapter chartViewAdapter;
    /**
     * Latest presenter result; null until the first showMonthRecord, so page changes before then
     * skip the summary.
     */
    private MonthDataInfo monthDataInfo;
    private RangeInfo rangeInfo;


    /**
     * 按年月加载历史数据
     */
    private void loadMonthHistory(int year, int month, String type) {

        //时间段显示
        tvDate.setText(mActivity.getString(R.string.month_range, year + "", month + 1 + ""));

        //加载历史数据
        mvpPresenter.loadMonthHistory(deviceInfo, year, month, type);
    }

    /**
     * 显示刷牙记录描述信息
     */
    private void showRecordDescInfo() {
        // Sums over the page's compared records: tmpCount counts all entries and tmpBrushingDays
        // counts records with at least one entry. For example, records with 2, 0 and 1 scores give
        // tmpCount 3 and tmpBrushingDays 2.
        int tmpCount = 0;
        int tmpBrushingDays = 0;
        int totalScore = 0;
        int overpressureCount = 0;
        int totalDuration = 0;
        ChartData chartData = monthDataInfo.getHistoryTypeList().get(pageIndex);
        List<NewBrushingRecord> records = chartData.getCompareRecords();
        for (NewBrushingRecord record : records) {
            List<Integer> list = record.getScoreList(pageIndex);
            int dataSize = list.size();
            tmpCount += dataSize;
            for (float score : list) {
                // The compound assignment narrows each float sum back to int, so the total stays
                // an int.
                totalScore += score;
            }

            List<Integer> durationList = record.getDurationList(pageIndex);
            for (float duration : durationList) {
                totalDuration += duration;
            }

            if (dataSize > 0) {
                tmpBrushingDays++;
            }

            overpressureCount += record.getOverpressureCount(pageIndex);
        }

        // Pages n and n + 4 share a summary layout, so four layouts cover the eight pages.
        switch (pageIndex) {
            case 0:
            case 4:
                tvBrushingCount.setText(BrushingUtils.buildSpannedText(String.valueOf(tmpCount), mActivity.getString(R.string.count)));
                // Average per day with data: 3 entries over 2 days gives formatRatio(3, 2). With
                // no such day the text is "0" and no division runs.
                tvBrushingDuration.setText(BrushingUtils.formatCountText(tmpBrushingDays != 0 ? BrushingUtils.formatRatio(tmpCount, tmpBrushingDays) : "0"));
                tvBrushingDurationDesc.setText(R.string.month_average_count);
                tvBrushingScore.setVisibility(View.GONE);
                tvBrushingScoreDesc.setVisibility(View.GONE);
                break;
            case 1:
            case 5:
                //月刷牙平均时长
                tvBrushingCount.setText(BrushingUtils.buildSpannedText(String.valueOf(tmpCount), mActivity.getString(R.string.count)));
                // Integer division truncates: durations 300, 200 and 100 over 3 entries give 200,
                // and a total of 10 over 3 entries gives 3.
                tvBrushingDuration.setText(BrushingUtils.formatDurationSpanned(tmpCount == 0 ? 0 : totalDuration / tmpCount));
                tvBrushingDurationDesc.setText(R.string.month_avg_duration);
                tvBrushingScore.setText(BrushingUtils.formatDurationSpanned(totalDuration));
                tvBrushingScoreDesc.setText(R.string.month_total_duration);
                tvBrushingScore.setVisibility(View.VISIBLE);
                tvBrushingScoreDesc.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 6:
                //月平均分数
                tvBrushingCount.setText(BrushingUtils.buildSpannedText(String.valueOf(tmpCount), mActivity.getString(R.string.count)));
                tvBrushingDuration.setText(BrushingUtils.buildSpannedText(tmpCount != 0 ? BrushingUtils.formatRatio(totalScore, tmpCount) : "0", mActivity.getString(R.string.score)));
                tvBrushingDurationDesc.setText(R.string.month_avg_score);
                tvBrushingScore.setVisibility(View.GONE);
                tvBrushingScoreDesc.setVisibility(View.GONE);
                break;
            case 3:
            case 7:
                //月过压总次数
                tvBrushingCount.setText(BrushingUtils.buildSpannedText(String.valueOf(overpressureCount), mActivity.getString(R.string.count)));
                // A tmpCount above zero means at least one record had entries, so tmpBrushingDays
                // is at least 1 whenever the ratio is computed.
                tvBrushingDuration.setText(BrushingUtils.formatCountText(tmpCount != 0 ?
                        BrushingUtils.formatRatio(overpressureCount, tmpBrushingDays) : "0"));
                tvBrushingDurationDesc.setText(R.string.month_average_count);
                tvBrushingScore.setVisibility(View.GONE);
                tvBrushingScoreDesc.setVisibility(View.GONE);
                break;
            default:
                tvBrushingCount.setText(BrushingUtils.buildSpannedText(String.valueOf(tmpCount), mActivity.getString(R.string.count)));
                tvBrushingCount.setText("0");
                tvBrushingScore.setText("0");
                tvBrushingDuration.setText("0");
                break;
        }


        // This second pass sets only the caption of the first figure. It depends on the page and,
        // on pages 0 to 2, on type, which must be non-null for equals to be called.
        switch (pageIndex) {
            case 0:
            case 1:
            case 2:
                // A type other than "1" or "2" leaves the caption and score label as they were.
                if (type.equals("1")) {
                    tvBrushingCountDesc.setText(R.string.month_total_count);
                    tvScoreLabel.setText(R.string.brushing_score_range_reference);
                } else if (type.equals("2")) {
                    tvBrushingCountDesc.setText("月冲牙总次数");
                    tvScoreLabel.setText(R.string.punching_score_range_reference);
                }
                break;
            case 3:
            case 7:
                //月过压总次数
                tvBrushingCountDesc.setText(R.string.month_overpressure_total_count);
                break;
            case 4:
            case 5:
            case 6:
                tvBrushingCountDesc.setText(R.string.month_washing_total_count);
                break;
            default:
                tvBrushingCountDesc.setText(R.string.month_total_count);
                break;
        }

        // The chart item's own value, not pageIndex, decides whether the score explanation block
        // shows; only values 2 and 6 show it.
        int dataFlag = monthDataInfo.getHistoryTypeList().get(pageIndex).getValue();
        //控制评分说明隐藏与显示
        if (dataFlag == 2 || dataFlag == 6) {
            ViewVisibilityHelper.showViews(tvScoreLabel, tvScoreLabel2, llEvaluateDesc, llEvaluateLabel, llEvaluateScore);
        } else {
            ViewVisibilityHelper.hideViews(tvScoreLabel, tvScoreLabel2, llEvaluateDesc, llEvaluateLabel, llEvaluateScore);
        }

    }

    @Override
    protected void initData() {
        // The first load uses the year and month set in initParam.
        loadMonthHistory(year, month, type);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Without arguments, the device, date and type stay null and year and month stay 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceInfo = AppState.getInstance().findDeviceByMac(bundle.getString("macAddress"));
            currDate = (Date) bundle.getSerializable("date");
            type = bundle.getString("type");
            // The first month shown is the end of the range built from the passed date.
            rangeInfo = new RangeInfo(currDate);
            year = rangeInfo.getRangeEndYear();
            month = rangeInfo.getRangeEndMonth();
        }
    }

    @Override
    protected void initView() {

        // The adapter's month items are built from the starting year and month. Later loads only
        // replace its history types through setDatas.
        chartViewAdapter = new ChartAdapter(false, deviceInfo, AppState.buildMonthItems(this.year, month, type), type);
        // The banner pages only by hand, and the separate indicator view is attached to it with a
        // 15 dp selected width.
        bannerView.isAutoLoop(false);
        bannerView.setAdapter(chartViewAdapter, false);
        bannerView.setBannerGalleryEffect(18, 10);
        bannerView.setIndicator(indicator, false);
        bannerView.setIndicatorSelectedWidth(com.youth.banner.util.BannerUtils.dp2px(15.0F));
        //页面滚动监听
        bannerView.addOnPageChangeListener(new com.youth.banner.listener.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // pageIndex is stored even before data arrives, so the first showMonthRecord
                // renders the page the user is already on.
                pageIndex = position;
                if (monthDataInfo == null) {
                    return;
                }
                showRecordDescInfo();
            }
        });

    }


    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        // Clicks that ClickUtils.isValidClick rejects are ignored and start no load.
        if (!ClickUtils.isValidClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left:
                month--;
                // Going back from January (0) wraps to December (11) of the previous year; the
                // right arrow mirrors this from 11 to 0.
                if (month < 0) {
                    month = 11;
                    year--;
                }
                loadMonthHistory(year, month, type);
                break;
            case R.id.iv_right:
                month++;
                if (month > 11) {
                    month = 0;
                    year++;
                }
                loadMonthHistory(year, month, type);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the current month loads again, on top of the
        // load in initData.
        if (isVisibleToUser) {
            loadMonthHistory(year, month, type);
        }
    }

    @Override
    public void showMonthRecord(MonthDataInfo monthDataInfo) {
        this.monthDataInfo = monthDataInfo;
        // Replaces the adapter's chart items with the new month's history types, then refreshes
        // the summary for the page still selected.
        chartViewAdapter.setDatas(monthDataInfo.getHistoryTypeList());
        showRecordDescInfo();
    }

    @Override
    public HistoryMonthPresenter createPresenter() {
        return new HistoryMonthPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_history_month2;
    }


}
