/*
 * Binds a BrushingHomeFragment to its layout with ButterKnife. Each required view is looked up by
 * id and stored in a fragment field. Ten views get debounced click listeners that all call the
 * fragment's onClick. Two of them, the history and record views, are bound only for their clicks
 * and have no fragment field. Every clickable view is also held in a private field here so unbind
 * can remove its listener. unbind nulls the fragment fields, detaches all ten listeners and then
 * calls the base binding's unbind; a second call throws.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.widget.BatteryView;
import com.valdemex.nursing.ui.widget.RemainTimeCircle;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class BrushingHomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind. A null value here means the bindings were
   * already released.
   */
  private BrushingHomeFragment target;

  /**
   * Each of the ten View fields that follow holds one clickable view, so its listener can be
   * removed in unbind apart from the fragment's fields.
   */
  private View flConnectView;

  private View flBrushingModelView;

  private View flBrushingDurationView;

  private View flBrushingGuideView;

  private View flMoreSettingView;

  private View tvBrushingScoreView;

  private View tvConnDeviceView;

  private View tvRemainView;

  private View deviceHomeTvHistoryView;

  private View tvRecordView;

  @UiThread
  public BrushingHomeFragment_ViewBinding(final BrushingHomeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Display-only views are found and cast in one step. A missing id or a wrong widget type
    // throws an IllegalStateException carrying the quoted field description.
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
    target.tv_brushing_model = Utils.findRequiredViewAsType(source, R.id.tv_brushing_model, "field 'tv_brushing_model'", TextView.class);
    target.tv_power_value = Utils.findRequiredViewAsType(source, R.id.tv_power_value, "field 'tv_power_value'", TextView.class);
    // bv_power uses the custom BatteryView class, so the layout must declare that widget for this
    // id.
    target.bv_power = Utils.findRequiredViewAsType(source, R.id.bv_power, "field 'bv_power'", BatteryView.class);
    target.tv_remain_day = Utils.findRequiredViewAsType(source, R.id.tv_remain_day, "field 'tv_remain_day'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tv_brushing_duration = Utils.findRequiredViewAsType(source, R.id.tv_brushing_duration, "field 'tv_brushing_duration'", TextView.class);
    target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lvRecord'", ListView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // For clickable fields the view is found first and cast afterwards. This lets the same View be
    // kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.fl_connect, "field 'flConnect' and method 'onClick'");
    target.flConnect = Utils.castView(view, R.id.fl_connect, "field 'flConnect'", FlexLayout.class);
    flConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor forwards to the same onClick, which has to tell the
        // views apart by the View passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_brushing_model, "field 'fl_brushing_model' and method 'onClick'");
    // These two option rows are cast to FrameLayout, while the other option rows use FlexLayout.
    // Each id must match its widget type in the layout.
    target.fl_brushing_model = Utils.castView(view, R.id.fl_brushing_model, "field 'fl_brushing_model'", FrameLayout.class);
    flBrushingModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_brushing_duration, "field 'fl_brushing_duration' and method 'onClick'");
    target.fl_brushing_duration = Utils.castView(view, R.id.fl_brushing_duration, "field 'fl_brushing_duration'", FrameLayout.class);
    flBrushingDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_bushing_guide, "field 'flBrushingGuide' and method 'onClick'");
    target.flBrushingGuide = Utils.castView(view, R.id.fl_bushing_guide, "field 'flBrushingGuide'", FlexLayout.class);
    flBrushingGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_more_setting, "field 'flMoreSetting' and method 'onClick'");
    target.flMoreSetting = Utils.castView(view, R.id.fl_more_setting, "field 'flMoreSetting'", FlexLayout.class);
    flMoreSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_brushing_score, "field 'tvBrushingScore' and method 'onClick'");
    target.tvBrushingScore = Utils.castView(view, R.id.tv_brushing_score, "field 'tvBrushingScore'", TextView.class);
    tvBrushingScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four option icons are plain ImageViews with no listeners of their own.
    target.ivDeviceMainModel = Utils.findRequiredViewAsType(source, R.id.iv_device_main_model, "field 'ivDeviceMainModel'", ImageView.class);
    target.ivDeviceMainDuration = Utils.findRequiredViewAsType(source, R.id.iv_device_main_duration, "field 'ivDeviceMainDuration'", ImageView.class);
    target.ivDeviceMainTooth = Utils.findRequiredViewAsType(source, R.id.iv_device_main_tooth, "field 'ivDeviceMainTooth'", ImageView.class);
    target.ivDeviceMainSetting = Utils.findRequiredViewAsType(source, R.id.iv_device_main_setting, "field 'ivDeviceMainSetting'", ImageView.class);
    target.tvBatteryAlert = Utils.findRequiredViewAsType(source, R.id.tv_battery_alert, "field 'tvBatteryAlert'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_conn_device, "field 'tvConnDevice' and method 'onClick'");
    target.tvConnDevice = Utils.castView(view, R.id.tv_conn_device, "field 'tvConnDevice'", TextView.class);
    tvConnDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llRunning is cast to FrameLayout, so the layout must use a FrameLayout for ll_running.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.llRunning = Utils.findRequiredViewAsType(source, R.id.ll_running, "field 'llRunning'", FrameLayout.class);
    target.tvWorkMode = Utils.findRequiredViewAsType(source, R.id.tv_work_mode, "field 'tvWorkMode'", TextView.class);
    target.tvRemainMin = Utils.findRequiredViewAsType(source, R.id.tv_remain_min, "field 'tvRemainMin'", TextView.class);
    target.tvRemainSec = Utils.findRequiredViewAsType(source, R.id.tv_remain_sec, "field 'tvRemainSec'", TextView.class);
    target.tvCountdownMin = Utils.findRequiredViewAsType(source, R.id.tv_countdown_min, "field 'tvCountdownMin'", TextView.class);
    target.tvCountdownSec = Utils.findRequiredViewAsType(source, R.id.tv_countdown_sec, "field 'tvCountdownSec'", TextView.class);
    // rtcRemainingTime uses the custom RemainTimeCircle widget and is only bound, not given a
    // listener.
    target.rtcRemainingTime = Utils.findRequiredViewAsType(source, R.id.rtc_remaining_time, "field 'rtcRemainingTime'", RemainTimeCircle.class);
    view = Utils.findRequiredView(source, R.id.tv_remain, "field 'tvRemain' and method 'onClick'");
    target.tvRemain = Utils.castView(view, R.id.tv_remain, "field 'tvRemain'", TextView.class);
    tvRemainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvModeType = Utils.findRequiredViewAsType(source, R.id.tv_mode_type, "field 'tvModeType'", TextView.class);
    target.tvTimeType = Utils.findRequiredViewAsType(source, R.id.tv_time_type, "field 'tvTimeType'", TextView.class);
    // Bound only for its click. The description names just the method, no fragment field is set,
    // and the view lives only in deviceHomeTvHistoryView.
    view = Utils.findRequiredView(source, R.id.device_home_tv_history, "method 'onClick'");
    deviceHomeTvHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same as the history view: it has only the listener and the private field, so the
    // field-clearing block in unbind has no entry for it.
    view = Utils.findRequiredView(source, R.id.tv_record, "method 'onClick'");
    tvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BrushingHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views stored in fragment fields appear in this block. The history and record views are
    // released only through the listener section below.
    target.ivDevice = null;
    target.tv_brushing_model = null;
    target.tv_power_value = null;
    target.bv_power = null;
    target.tv_remain_day = null;
    target.tv_day = null;
    target.tvState = null;
    target.tv_brushing_duration = null;
    target.lvRecord = null;
    target.llEmpty = null;
    target.flConnect = null;
    target.fl_brushing_model = null;
    target.fl_brushing_duration = null;
    target.flBrushingGuide = null;
    target.flMoreSetting = null;
    target.tvBrushingScore = null;
    target.ivDeviceMainModel = null;
    target.ivDeviceMainDuration = null;
    target.ivDeviceMainTooth = null;
    target.ivDeviceMainSetting = null;
    target.tvBatteryAlert = null;
    target.tvConnDevice = null;
    target.flContainer = null;
    target.llRunning = null;
    target.tvWorkMode = null;
    target.tvRemainMin = null;
    target.tvRemainSec = null;
    target.tvCountdownMin = null;
    target.tvCountdownSec = null;
    target.rtcRemainingTime = null;
    target.tvRemain = null;
    target.tvModeType = null;
    target.tvTimeType = null;

    // Setting each listener to null drops the anonymous listener that holds the fragment, so the
    // views no longer reference it.
    flConnectView.setOnClickListener(null);
    flConnectView = null;
    flBrushingModelView.setOnClickListener(null);
    flBrushingModelView = null;
    flBrushingDurationView.setOnClickListener(null);
    flBrushingDurationView = null;
    flBrushingGuideView.setOnClickListener(null);
    flBrushingGuideView = null;
    flMoreSettingView.setOnClickListener(null);
    flMoreSettingView = null;
    tvBrushingScoreView.setOnClickListener(null);
    tvBrushingScoreView = null;
    tvConnDeviceView.setOnClickListener(null);
    tvConnDeviceView = null;
    tvRemainView.setOnClickListener(null);
    tvRemainView = null;
    deviceHomeTvHistoryView.setOnClickListener(null);
    deviceHomeTvHistoryView = null;
    tvRecordView.setOnClickListener(null);
    tvRecordView = null;

    // The base binding's unbind runs after this class has released its own views.
    super.unbind();
  }
}
