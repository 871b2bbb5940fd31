/*
 * Shows one week of brushing statistics for one device: a banner of chart pages, the week's date
 * range, and summary figures for the selected page. initParam reads the device, date and type from
 * the fragment arguments, and initView builds the banner from them. initData, the two arrow
 * buttons and becoming visible each call loadWeekHistory, which passes the request to the
 * presenter. The presenter answers through showWeekRecord, which stores the week that
 * showRecordDescInfo reads together with pageIndex. pageIndex also changes on every page swipe.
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
import com.valdemex.nursing.util.DateUtils;
import com.valdemex.nursing.util.ViewVisibilityHelper;
import com.valdemex.nursing.model.adapter.ChartAdapter;
import com.valdemex.nursing.model.bean.history.NewBrushingRecord;
import com.valdemex.nursing.model.bean.history.WeekDataInfo;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.presenter.brushing.HistoryWeekPresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.dornemex.utilcode.util.ClickUtils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RoundLinesIndicator;

import java.util.Date;

/**
 * 目前是用来显示刷牙周数据统计
 * 周数据统计
 */
public class HistoryWeekFragment extends ValdemexBaseFragment<HistoryWeekPresenter> implements HistoryWeekPresenter.HistoryWeekView {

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
    @BindView(R.id.tv_brushing_count)
    TextView tvBrushingCount;
    @BindView(R.id.tv_brushing_score)
    TextView tvBrushingScore;
    @BindView(R.id.tv_brushing_score_desc)
    TextView tvBrushingScoreDesc;
    @BindView(R.id.tv_brushing_duration)
    TextView tvBrushingDuration;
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
    @BindView(R.id.tv_brushing_duration_desc)
    TextView tvBrushingDurationDesc;
    @BindView(R.id.tv_brushing_count_desc)
    TextView tvBrushingCountDesc;

    /**
     * Adapter behind the banner. initView creates it with week items for currDate and type, and
     * showWeekRecord refills it with each week's history type list.
     */
    private ChartAdapter chartViewAdapter;


    /** 当前日期 */
    private Date currDate;
    /** 周索引 */
    private int weekIndex;
    /** 页面索引 */
    private int pageIndex;
    /** 设备信息 */
    private DeviceInfo deviceInfo;

    /**
     * Latest week returned by the presenter. It is null until the first showWeekRecord, which is
     * why onPageSelected skips the summary before then.
     */
    private WeekDataInfo weekDataInfo;

    /**
     * Type string from the arguments. It is passed to the adapter and the presenter, and
     * showRecordDescInfo compares it with "1" and "2" to choose the count and score-range labels
     * on pages 0 to 2.
     */
    private String type;


    /**
     * Shows the first and last day of week weekIndex as yyyy-MM-dd in the time_range format, then
     * asks the presenter for that week's records. The figures below change only when the presenter
     * later calls showWeekRecord.
     */
    private void loadWeekHistory(int weekIndex, String type) {
        long weekStart = DateUtils.getWeekStartOffset(weekIndex);
        long weekEndOffset = DateUtils.getWeekEndOffset(weekIndex);
        String timeRange = String.format(mActivity.getString(R.string.time_range),
                com.dornemex.base.date.DateUtils.formatMillis(weekStart, "yyyy-MM-dd"),
                com.dornemex.base.date.DateUtils.formatMillis(weekEndOffset, "yyyy-MM-dd"));
        tvDate.setText(timeRange);

        mvpPresenter.loadWeekHistory(deviceInfo,weekIndex, type);
    }

    /**
     * 显示记录信息描述
     */
    private void showRecordDescInfo() {
        // Totals for the selected page. validCount counts only records with at least one score, so
        // the per-day averages ignore records with no brushing.
        int validCount = 0;
        int brushingCount = 0;
        int totalScore = 0;
        int totalDuration = 0;
        int overpressureCount = 0;

        // Reads the records of the history type at pageIndex, so weekDataInfo must hold at least
        // pageIndex + 1 types. Each record getter also takes pageIndex, so every page reads its
        // own lists.
        for (NewBrushingRecord item : weekDataInfo.getHistoryTypeList().get(pageIndex).getRecords()) {
            // brushingCount adds up the number of scores, one per brushing. For example, records
            // with 2, 0 and 1 scores give brushingCount 3 and validCount 2.
            int scoreSize = item.getScoreList(pageIndex).size();
            brushingCount += scoreSize;

            for (Integer score : item.getScoreList(pageIndex)) {
                totalScore += (float) score;
            }

            for (Integer value : item.getDurationList(pageIndex)) {
                // totalDuration adds up every duration entry on the page. It is later divided by
                // brushingCount, or shown as the week total.
                totalDuration += (float) value;
            }

            //找出这天有刷牙记录的天数
            if (scoreSize > 0) {
                validCount++;
            }

            //过压值的统计
            overpressureCount = overpressureCount + item.getOverpressureCount(pageIndex);
        }

        // Pages come in pairs that share a layout: 0 and 4 count, 1 and 5 duration, 2 and 6 score,
        // 3 and 7 overpressure. Any other page falls to default.
        switch (pageIndex) {
            /**===========刷牙次数==========*/
            case 0:
            case 4:
                tvBrushingCount.setText(BrushingUtils.formatCountText(String.valueOf(brushingCount)));
                // Average brushings per day that has records, as the ratio of brushingCount to
                // validCount, for example 10 brushings over 5 days. validCount is zero exactly
                // when brushingCount is, so the brushingCount check also keeps a zero divisor out
                // of formatRatio.
                tvBrushingDuration.setText(BrushingUtils.formatCountText(brushingCount == 0 ? "0" : BrushingUtils.formatRatio(brushingCount, validCount)));
                tvBrushingDurationDesc.setText(R.string.week_average_count);
                tvBrushingScore.setVisibility(View.GONE);
                tvBrushingScoreDesc.setVisibility(View.GONE);
                break;
            /**===========刷牙时长==========*/
            case 1:
            case 5:

                tvBrushingCount.setText(BrushingUtils.formatCountText(String.valueOf(brushingCount)));
                //每次时长
                int averageDuration = brushingCount == 0 ? 0 : totalDuration / brushingCount;
                // The average uses integer division with a zero guard, so 7 seconds of total over
                // 2 brushings gives 3. Only the duration pages also show the second figure, the
                // week total; the other pages hide it.
                tvBrushingDuration.setText(BrushingUtils.formatDurationSpanned(averageDuration));
                tvBrushingDurationDesc.setText(R.string.week_avg_duration);
                //总时长
                tvBrushingScore.setText(BrushingUtils.formatDurationSpanned(totalDuration));
                tvBrushingScoreDesc.setText(R.string.week_total_duration);
                tvBrushingScore.setVisibility(View.VISIBLE);
                tvBrushingScoreDesc.setVisibility(View.VISIBLE);
                break;

            /**===========刷牙评分==========*/
            case 2:
            case 6:
                tvBrushingCount.setText(BrushingUtils.formatCountText(String.valueOf(brushingCount)));
                // Mean score is totalScore over brushingCount. "0" is shown when nothing was
                // recorded, so formatRatio never gets a zero divisor.
                String totalScoreText = brushingCount == 0 ? "0" : BrushingUtils.formatRatio(totalScore, brushingCount);
                //平均分
                tvBrushingDuration.setText(BrushingUtils.buildSpannedText(totalScoreText, mActivity.getString(R.string.score)));
                tvBrushingDurationDesc.setText(R.string.week_avg_score);
                tvBrushingScore.setVisibility(View.GONE);
                tvBrushingScoreDesc.setVisibility(View.GONE);
                break;


            /**===========每周过压次数==========*/
            case 3:
            case 7:
                tvBrushingCount.setText(BrushingUtils.formatCountText(String.valueOf(overpressureCount)));
                // Overpressure events per day that has records. The check is on brushingCount
                // because validCount is zero exactly when brushingCount is.
                tvBrushingDuration.setText(BrushingUtils.formatCountText(brushingCount == 0 ? "0" : BrushingUtils.formatRatio(overpressureCount, validCount)));
                tvBrushingDurationDesc.setText(R.string.week_average_count);
                tvBrushingScore.setVisibility(View.GONE);
                tvBrushingScoreDesc.setVisibility(View.GONE);
                break;

            //其它页面一律显示为 0
            default:
                tvBrushingCount.setText(BrushingUtils.formatCountText(String.valueOf(brushingCount)));
                tvBrushingCount.setText("0");
                tvBrushingScore.setText("0");
                tvBrushingDuration.setText("0");
                break;
        }
        /**===========刷牙次数信息描述==========*/
        switch (pageIndex) {
            case 0:
            case 1:
            case 2:
                // On pages 0 to 2 the labels are set only for type "1" or "2". Any other type
                // leaves the text from the previous call in place.
                if (type.equals("1")) {
                    tvBrushingCountDesc.setText(R.string.week_total_count);
                    tvScoreLabel.setText(R.string.brushing_score_range_reference);
                }else if(type.equals("2")){
                    tvBrushingCountDesc.setText("周冲牙总次数");
                    tvScoreLabel.setText(R.string.punching_score_range_reference);
                }

                break;
            case 4:
            case 5:
            case 6:
                tvBrushingCountDesc.setText(R.string.week_washing_total_count);
                break;
            case 3:
            case 7:
                tvBrushingCountDesc.setText(R.string.week_overpressure_total_count);
                break;
            default:
                tvBrushingCountDesc.setText(R.string.week_total_count);
                break;
        }


        // Whether the score-range views show depends on the value of the history type at this
        // page, not on pageIndex itself, so they appear only when that value is 2 or 6. This local
        // int hides the type field for the rest of the method.
        int type = weekDataInfo.getHistoryTypeList().get(pageIndex).getValue();
        //刷牙评分的才显示评分范围
        if (type == 2 || type == 6) {
            ViewVisibilityHelper.showViews(tvScoreLabel,tvScoreLabel2, llEvaluateDesc, llEvaluateLabel, llEvaluateScore);
        } else {
            ViewVisibilityHelper.hideViews(tvScoreLabel, tvScoreLabel2, llEvaluateDesc, llEvaluateLabel, llEvaluateScore);
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_history_week2;
    }

    @Override
    public HistoryWeekPresenter createPresenter() {
        // The presenter keeps this fragment as its view and answers loadWeekHistory through
        // showWeekRecord.
        return new HistoryWeekPresenter(this);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Without arguments, deviceInfo, currDate and type stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The device is looked up in AppState by the macAddress argument.
            this.deviceInfo = AppState.getInstance().findDeviceByMac(bundle.getString("macAddress"));
            this.currDate = (Date) bundle.getSerializable("date");
            this.type = bundle.getString("type");
        }
    }

    @Override
    protected void initView() {
        // Needs initParam to have run first, since the adapter is built from deviceInfo, currDate
        // and type.
        chartViewAdapter = new ChartAdapter(true, deviceInfo, AppState.buildWeekItems(currDate, type), type);
        // Auto looping is off, so pages change only when the user swipes.
        bannerView.isAutoLoop(false);
        bannerView.setAdapter(chartViewAdapter, false);
        bannerView.setBannerGalleryEffect(18, 10);
        bannerView.setIndicator(indicator, false);


        bannerView.setIndicatorSelectedWidth(com.youth.banner.util.BannerUtils.dp2px(15.0F));
        bannerView.addOnPageChangeListener(new com.youth.banner.listener.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // pageIndex is saved before the null check, so a week that arrives later is
                // summarized for the page the user is on.
                pageIndex = position;
                if (weekDataInfo == null) {
                    return;
                }
                //该方法只用作显示信息描述，与切换日期无关
                showRecordDescInfo();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void initData() {
        // The first load uses weekIndex 0, the field's default value.
        loadWeekHistory(weekIndex, type);
    }

    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        if (!ClickUtils.isValidClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left:
                // Pre-decrement and pre-increment keep the stored weekIndex equal to the week just
                // requested: left asks for index - 1 and right for index + 1, with no limit in
                // either direction.
                loadWeekHistory(--weekIndex, type);
                break;
            case R.id.iv_right:
                loadWeekHistory(++weekIndex, type);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the current week is requested again from the
        // presenter.
        if (isVisibleToUser) {
            //更新数据
            loadWeekHistory(weekIndex, type);
        }
    }

    @Override
    public void showWeekRecord(WeekDataInfo weekDataInfo) {
        // Adapter data is replaced first. weekDataInfo is stored before showRecordDescInfo because
        // that method reads it for the current pageIndex.
        chartViewAdapter.setDatas(weekDataInfo.getHistoryTypeList());
        this.weekDataInfo = weekDataInfo;
        showRecordDescInfo();
    }

}
