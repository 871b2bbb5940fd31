/*
 * Shows the details of one stored brushing record. initView reads three extras from the intent:
 * the record, a device found by its MAC address, and a type string. loadFragment then uses these
 * fields to fill the screen: the date, the duration, the score with a three-band rating, a
 * suggestion paragraph and highlighted mouth quadrants. Type "1" and type "2" pick two different
 * sets of labels. onNewIntent parses the same extras again and calls loadFragment, so a reused
 * instance shows the new record. A bus event of type OPEN_BRUSHING_GUIDE either opens
 * ChildrenActivity or finishes this screen, depending on the device type.
 */
package com.valdemex.nursing.ui.activity;

import android.content.Intent;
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
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.ui.fragment.tooth_correction.ChildrenActivity;
import com.dornemex.base.activity.BaseActivity;
import com.dornemex.base.date.DateUtils;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.base.language.LanguageHelper;
import com.dornemex.base.model.bean.LanguageType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordDetailActivity extends BaseActivity {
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
    @BindView(R.id.itv_brush_duration_title)
    TextView tvBrushDurationTitle;
    @BindView(R.id.itv_brush_score_title)
    TextView tvBrushSocreTitle;
    @BindView(R.id.tv_brushadvice)
    TextView tvBrushAdvice;
    @BindView(R.id.tv_brushing_refrence)
    TextView tvBrushingRefrence;
    /**
     * The record on screen. onNewIntent replaces it, and loadFragment changes it by overwriting
     * its start area with the device's current brushing area.
     */
    private BrushingRecord brushRecord;
    /**
     * Chooses the label set. Only "1" and "2" are handled; any other value leaves the layout's
     * default labels and gives an empty title.
     */
    private String type;
    /**
     * Device that owns the record, taken from AppState. loadFragment reads its brushing area and
     * passes it to the mode suggestion, so it must be set before loadFragment runs.
     */
    private DeviceInfo device;

    @Override
    protected void initView() {
        // With no extras, every field keeps its earlier value. loadFragment reads brushRecord,
        // type and device without null checks, so this screen must be started with the
        // brushRecordBean, macAddress and type extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            brushRecord = bundle.getParcelable("brushRecordBean");
            device = AppState.getInstance().findDeviceByMac(bundle.getString("macAddress"));
            type = bundle.getString("type");
            deviceType = device.getDeviceType();
        }
    }

    @Override
    protected void loadFragment() {
        // The score is taken from the record as received, before the start area is overwritten
        // further down.
        int score = BrushingUtils.getBrushingPercent(brushRecord);
        String countDown;
        // String equality, not identity. Type "2" also sets the title directly, because
        // getTitleText reads only the launch intent.
        if (type.equals("1")) {
            tvBrushAdvice.setText(activity.getString(R.string.brushing_advice));
            tvBrushDurationTitle.setText(activity.getString(R.string.brushing_duration3));
            tvBrushSocreTitle.setText(activity.getString(R.string.brushing_score2));
            tvBrushingRefrence.setText(activity.getString(R.string.brushing_score_range_reference));
        } else if (type.equals("2")) {
            tvBrushAdvice.setText(activity.getString(R.string.punching_advice));
            tvBrushDurationTitle.setText(activity.getString(R.string.punching_duration));
            tvBrushSocreTitle.setText(activity.getString(R.string.punching_score));
            setTitle(activity.getString(R.string.punching_detail));
            tvBrushingRefrence.setText(activity.getString(R.string.punching_score_range_reference));
        }
        // Chinese uses a year/month/day pattern with character separators; every other language
        // uses slashes.
        if (LanguageHelper.getLanguageType(activity) == LanguageType.CHINESE) {
            tvDate.setText(DateUtils.formatMillis(brushRecord.getCompletionTime(), "yyyy年MM月dd日"));
        } else {

            tvDate.setText(DateUtils.formatMillis(brushRecord.getCompletionTime(), "yyyy/MM/dd"));
        }

        // Seconds are split into minutes plus the remainder. For example, 45 gives "45" plus the
        // second unit. 120 gives only the minutes text with 2. 135 gives the minutes text with 2,
        // followed by "15" and the second unit.
        if (brushRecord.getBrushingTime() < 60) {
            countDown = brushRecord.getBrushingTime() + "" + activity.getString(R.string.second_unit);
        } else {
            countDown = activity.getString(R.string.how_minutes, String.valueOf(brushRecord.getBrushingTime() / 60));
            if (brushRecord.getBrushingTime() % 60 != 0) {
                countDown += brushRecord.getBrushingTime() % 60 + "" + activity.getString(R.string.second_unit);
            }
        }
        itvBrushDuration.setText(countDown);
        // The same score is shown in two views; concatenating with an empty string turns the int
        // into text.
        itvBrushScore.setText(score + "");
        itvBrushScore2.setText(score + "");
        // Must run before the suggestion is built, because getBrushingSuggestion reads the start
        // area set here.
        brushRecord.setStartArea(device.getBrushingArea());

        int finishTimes = brushRecord.getBrushingTime();

        // The setting time is split into four equal sections, so finished time divided by a
        // section counts completed quarters, rounded down. For example, a setting of 120 gives
        // sections of 30. A brushing time of 95 then gives 3 and uses the case 3 texts, while 125
        // gives 4 and uses the default text, as does a setting under 4 s.
        int sectionTime = brushRecord.getSettingTime() / 4;
        // Collects the suggestion in pieces. Both incomplete cases wrap an area suggestion and a
        // mode suggestion between two fixed strings.
        StringBuffer sb = new StringBuffer();

        switch (sectionTime == 0 ? 4 : finishTimes / sectionTime) {
            case 0:
            case 1:
            case 2:
                sb.append(activity.getString(R.string.brushing_suggest_1));
                sb.append(BrushingUtils.getBrushingSuggestion(brushRecord.getStartArea()));
                sb.append(activity.getString(R.string.brushing_suggest_2));
                sb.append(BrushingUtils.getModeSuggestion(brushRecord.getBrushingMode(), device));
                break;

            case 3:
                sb.append(activity.getString(R.string.brushing_suggest_7));
                sb.append(BrushingUtils.getBrushingSuggestion(brushRecord.getStartArea()));
                sb.append(activity.getString(R.string.brushing_suggest_8));
                sb.append(BrushingUtils.getModeSuggestion(brushRecord.getBrushingMode(), device));
                break;

            default:
                sb.append(activity.getString(R.string.brushing_suggest_9));
                break;
        }

        String proposal = sb.toString();
        // For type "2", every match of the first literal is replaced with the second across the
        // whole assembled text. The pattern has no regex metacharacters, so it matches literally.
        if (type.equals("2")) {
            proposal = proposal.replaceAll("刷牙", "冲牙");
        }
        // The two leading full-width spaces indent the first line of the paragraph.
        itvBrushingProposal.setText("　　" + proposal);

        // Area indexes map to quadrants: 0 is bottom left, 1 bottom right, 2 top right and 3 top
        // left. Any other value is ignored. A matched image is dimmed and given a translucent
        // #ff7500 tint; all four are first cleared of an earlier record's marks.
        int[] areas = BrushingUtils.getSuggestedAreas(device.getBrushingArea(), brushRecord);
        for (ImageView quadrant : new ImageView[]{ivBrushBottomLeft, ivBrushBottomRight, ivBrushTopRight, ivBrushTopLeft}) {
            quadrant.setAlpha(1f);
            quadrant.clearColorFilter();
        }

        // A duplicate index applies the same tint again, with no further effect.
        for (int area : areas) {
            switch (area) {
                case 0:
                    ivBrushBottomLeft.setAlpha(0.6f);
                    ivBrushBottomLeft.setColorFilter(Color.parseColor("#33ff7500"));

                    break;
                case 1:
                    ivBrushBottomRight.setAlpha(0.6f);
                    ivBrushBottomRight.setColorFilter(Color.parseColor("#33ff7500"));
                    break;
                case 2:
                    ivBrushTopRight.setAlpha(0.6f);
                    ivBrushTopRight.setColorFilter(Color.parseColor("#33ff7500"));
                    break;
                case 3:
                    ivBrushTopLeft.setAlpha(0.6f);
                    ivBrushTopLeft.setColorFilter(Color.parseColor("#33ff7500"));
                    break;
            }
        }

        // Bands are inclusive at their upper edge. For example, 60 shows the "to be improved" text
        // in orange, 61 to 80 show "normal" in blue, and 81 and above show "good" in green.
        if (score <= 60) {
            tvBrushingResult.setTextColor(ContextCompat.getColor(activity, R.color.color_ff7500));
            tvBrushingResult.setText(activity.getString(R.string.to_be_improved));
        } else if (score <= 80) {
            tvBrushingResult.setTextColor(ContextCompat.getColor(activity, R.color.color_00aaee));
            tvBrushingResult.setText(activity.getString(R.string.normal));
        } else {
            tvBrushingResult.setTextColor(ContextCompat.getColor(activity, R.color.color_47cc47));
            tvBrushingResult.setText(activity.getString(R.string.good));

        }
    }

    /**
     * Reads the type from getIntent() rather than from the field. onNewIntent does not call
     * setIntent, so this always sees the first launch intent.
     */
    @Override
    public String getTitleText() {
        Bundle bundle = getIntent().getExtras();
        String type = bundle.getString("type");
        String title = "";
        if (type.equals("1")) {
            title = activity.getString(R.string.brushing_detail);
        } else if (type.equals("2")) {
            title = activity.getString(R.string.punching_detail);
        }
        return title;
    }

    @Override
    public int getLeftImg() {
        return R.drawable.return_bg_press;
    }

    /**
     * The left title-bar button, drawn with the image from getLeftImg, closes the screen.
     */
    @Override
    public void onTitleLeftClick(View v) {
        activity.finish();
    }


    /**
     * Assigned in initView and onNewIntent.
     */
    private String deviceType;

    /**
     * Delivered on the main thread for every BusEvent, but only OPEN_BRUSHING_GUIDE acts. For the
     * one device type equal to the literal, it opens ChildrenActivity with the device's MAC. Every
     * other device closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStateChange(BusEvent event) {
        if (event.getEventType() == EventType.OPEN_BRUSHING_GUIDE) {
            if (deviceType.equals("Hi-RMST202105-121IU000001")) {
                ActivityJumper.from(activity)
                        .withString("macAddress", device.getDeviceMac())
                        .setTargetClass(ChildrenActivity.class).start();

            } else {
                activity.finish();
            }

        }

    }

    /**
     * Repeats initView's extra parsing for a reused instance, then re-renders. Without extras, the
     * previous record is drawn again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle1 = intent.getExtras();
        if (bundle1 != null) {
            brushRecord = bundle1.getParcelable("brushRecordBean");
            device = AppState.getInstance().findDeviceByMac(bundle1.getString("macAddress"));
            type = bundle1.getString("type");
            deviceType = device.getDeviceType();

        }
        loadFragment();
    }

    /**
     * Layout whose ids the generated binding looks up.
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.layout_record_detail;
    }

    @Override
    public int getTitleType() {
        return 1;
    }
}
