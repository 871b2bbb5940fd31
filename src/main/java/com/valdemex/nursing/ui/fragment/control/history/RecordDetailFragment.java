/*
 * Shows the details of one brushing record: its date, duration, score, a written suggestion, the
 * tooth areas to highlight and a rating. initParam takes the record and the device mac from the
 * fragment arguments and looks up the device in AppState. initView then reads both, so the
 * arguments must carry a record and the mac of a known device before the view is built. The host
 * activity is closed by the left title button or by an OPEN_BRUSHING_GUIDE bus event.
 */
package com.valdemex.nursing.ui.fragment.control.history;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.dornemex.base.date.DateUtils;
import com.dornemex.base.language.LanguageHelper;
import com.dornemex.base.model.bean.LanguageType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordDetailFragment extends ValdemexBaseFragment {
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.itv_brushing_proposal)
    TextView itvBrushingProposal;
    @BindView(R.id.iv_brush_top_right)
    ImageView ivBrushTopRight;
    @BindView(R.id.iv_brush_top_left)
    ImageView ivBrushTopLeft;
    @BindView(R.id.iv_brush_bottom_right)
    ImageView ivBrushBottomRight;
    @BindView(R.id.iv_brush_bottom_left)
    ImageView ivBrushBottomLeft;
    @BindView(R.id.itv_brush_score)
    TextView itvBrushScore;
    @BindView(R.id.itv_brush_duration)
    TextView itvBrushDuration;
    @BindView(R.id.itv_brush_score2)
    TextView itvBrushScore2;
    @BindView(R.id.tv_brushing_result)
    TextView tvBrushingResult;
    /**
     * Both are set only in initParam and read in initView.
     */
    private BrushingRecord brushRecordBean;
    private DeviceInfo deviceInfo;

    @Override
    public String getTitleText() {
        return mActivity.getString(R.string.brushing_detail);
    }

    /**
     * Runs on the main thread for each BusEvent delivered here; other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStateChange(BusEvent event) {
        if (event.getEventType() == EventType.OPEN_BRUSHING_GUIDE) {
            mActivity.finish();
        }
    }

    @Override
    protected void initParam() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // These keys must match the ones the caller used when building the arguments; a
            // missing key yields null.
            brushRecordBean = bundle.getParcelable("brushRecordBean");
            String mac = bundle.getString("macAddress");
            // initView reads deviceInfo without checking it, so this lookup must find the device.
            deviceInfo = AppState.getInstance().findDeviceByMac(mac);
        }
    }

    @Override
    protected void initView() {
        // Computed once and reused for both score fields and for the rating below.
        int score = BrushingUtils.getBrushingPercent(brushRecordBean);
        if (LanguageHelper.getLanguageType(mActivity) == LanguageType.CHINESE) {
            tvDate.setText(DateUtils.formatMillis(brushRecordBean.getCompletionTime(), "yyyy年MM月dd日"));
        } else {
            tvDate.setText(DateUtils.formatMillis(brushRecordBean.getCompletionTime(), "yyyy/MM/dd"));
        }
        String brushDurationStr;
        // Durations under a minute show seconds only, and longer ones show whole minutes plus any
        // leftover seconds. Example: 45 gives 45 plus the seconds unit, 120 gives the minutes text
        // for 2 alone, and 135 gives the minutes text for 2 followed by 15 and the seconds unit.
        if (brushRecordBean.getBrushingTime() < 60) {
            brushDurationStr = brushRecordBean.getBrushingTime() + mActivity.getString(R.string.second_unit);
        } else {
            brushDurationStr = mActivity.getString(R.string.how_minutes, String.valueOf(brushRecordBean.getBrushingTime() / 60));
            if (brushRecordBean.getBrushingTime() % 60 != 0) {
                brushDurationStr += (brushRecordBean.getBrushingTime() % 60) + mActivity.getString(R.string.second_unit);
            }
        }
        itvBrushDuration.setText(brushDurationStr);
        itvBrushScore.setText(String.valueOf(score));
        itvBrushScore2.setText(String.valueOf(score));
        // The start area comes from the device, not from the record. It must be set before
        // getBrushingSuggestion reads it.
        brushRecordBean.setStartArea(deviceInfo.getBrushingArea());
        int brushTime = brushRecordBean.getBrushingTime();
        // Quarter of the set time, using integer division. Example: settingTime 120 gives perTime
        // 30. brushTime 75 falls in the 0 to 2 case, 100 falls in case 3, and 120 or more falls in
        // the default case, as does a setting under 4 s.
        int perTime = brushRecordBean.getSettingTime() / 4;
        //建议
        StringBuffer proposal = new StringBuffer();
        // Mapping a zero perTime to 4 avoids dividing by zero and routes that case to the default
        // branch.
        switch (perTime == 0 ? 4 : brushTime / perTime) {
            case 0:
            case 1:
            // Cases 0 to 2 and case 3 build the same shape of text and differ only in the opening
            // and middle strings around the area and mode suggestions.
            case 2: {
                proposal.append(mActivity.getString(R.string.brushing_suggest_1));
                proposal.append(BrushingUtils.getBrushingSuggestion(brushRecordBean.getStartArea()));
                proposal.append(mActivity.getString(R.string.brushing_suggest_2));
                proposal.append(BrushingUtils.getModeSuggestion(brushRecordBean.getBrushingMode(), deviceInfo));
                break;
            }
            case 3: {
                proposal.append(mActivity.getString(R.string.brushing_suggest_7));
                proposal.append(BrushingUtils.getBrushingSuggestion(brushRecordBean.getStartArea()));
                proposal.append(mActivity.getString(R.string.brushing_suggest_8));
                proposal.append(BrushingUtils.getModeSuggestion(brushRecordBean.getBrushingMode(), deviceInfo));
                break;
            }
            default: {
                proposal.append(mActivity.getString(R.string.brushing_suggest_9));
            }
        }
        // Two full-width spaces act as a first-line indent.
        itvBrushingProposal.setText("　　" + proposal.toString());
        //刷过的区域
        int[] areas = BrushingUtils.getSuggestedAreas(deviceInfo.getBrushingArea(), brushRecordBean);
        for (int area : areas) {
            if (area == 0) {
                ivBrushBottomLeft.setAlpha(0.6f);
                ivBrushBottomLeft.setColorFilter(Color.parseColor("#33ff7500"));
            } else if (area == 1) {
                ivBrushBottomRight.setAlpha(0.6f);
                ivBrushBottomRight.setColorFilter(Color.parseColor("#33ff7500"));
            } else if (area == 2) {
                ivBrushTopRight.setAlpha(0.6f);
                ivBrushTopRight.setColorFilter(Color.parseColor("#33ff7500"));
            } else if (area == 3) {
                ivBrushTopLeft.setAlpha(0.6f);
                ivBrushTopLeft.setColorFilter(Color.parseColor("#33ff7500"));
            }
        }
        //刷牙评价
        if (score <= 60) {//待改善
            tvBrushingResult.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff7500));
            tvBrushingResult.setText(mActivity.getString(R.string.to_be_improved));
        } else if (score <= 80) {//良好
            tvBrushingResult.setTextColor(ContextCompat.getColor(mActivity, R.color.color_00aaee));
            tvBrushingResult.setText(mActivity.getString(R.string.normal));
        } else {//非常好
            tvBrushingResult.setTextColor(ContextCompat.getColor(mActivity, R.color.color_47cc47));
            tvBrushingResult.setText(mActivity.getString(R.string.good));
        }
    }

    @Override
    public int getTitleType() {
        return 1;
    }

    @Override
    public void onTitleLeftClick(View v) {
        // Closes the whole host activity, not just this fragment.
        mActivity.finish();
    }

    @Override
    public int getLeftImg() {
        return R.drawable.return_bg_press;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_record_detail;
    }
}
