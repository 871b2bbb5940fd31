/*
 * Connects the brushing home fragment to its layout using ButterKnife. The constructor resolves
 * each required view by resource id and type, then stores it in the fragment's fields. Ten views
 * also get a debouncing click listener that forwards to the fragment's single onClick method. Two
 * of these, the history and record views, are bound only for clicks and never become fragment
 * fields. Each clickable view is remembered in a private field so that unbind can null the
 * fragment's fields, detach every listener and then hand over to the base unbind. A second unbind
 * throws.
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

public class SixBrushingHomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment being bound. unbind sets this to null, which is how a repeated unbind call is
   * detected.
   */
  private SixBrushingHomeFragment target;

  /**
   * This and the following private view fields hold only the clickable views. unbind nulls the
   * fragment fields first and still needs these references to remove the listeners.
   */
  private View viewFlConnect;

  private View viewFlBrushingModel;

  private View viewFlBrushingDuration;

  private View viewFlBrushingGuide;

  private View viewFlMoreSetting;

  private View viewTvConnDevice;

  private View viewTvBrushingScore;

  private View viewTvRemain;

  private View viewTvRecord;

  private View viewTvHistory;

  /**
   * Every id below must exist in source with a matching type. Otherwise the constructor throws
   * partway through, and the fields assigned before the failing lookup stay set on the target.
   */
  @UiThread
  public SixBrushingHomeFragment_ViewBinding(final SixBrushingHomeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException quoting the description when the id is
    // missing or the view has the wrong type.
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
    // The description strings repeat the fragment's field names exactly, snake_case and camelCase
    // alike, so an error message names the field to look for.
    target.tv_brushing_model = Utils.findRequiredViewAsType(source, R.id.tv_brushing_model, "field 'tv_brushing_model'", TextView.class);
    target.tv_power_value = Utils.findRequiredViewAsType(source, R.id.tv_power_value, "field 'tv_power_value'", TextView.class);
    target.bv_power = Utils.findRequiredViewAsType(source, R.id.bv_power, "field 'bv_power'", BatteryView.class);
    target.tv_remain_day = Utils.findRequiredViewAsType(source, R.id.tv_remain_day, "field 'tv_remain_day'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tv_brushing_duration = Utils.findRequiredViewAsType(source, R.id.tv_brushing_duration, "field 'tv_brushing_duration'", TextView.class);
    target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lvRecord'", ListView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // findRequiredView and castView are split here so that the same view object can both fill the
    // field and receive the listener.
    view = Utils.findRequiredView(source, R.id.fl_connect, "field 'flConnect' and method 'onClick'");
    target.flConnect = Utils.castView(view, R.id.fl_connect, "field 'flConnect'", FlexLayout.class);
    viewFlConnect = view;
    // All ten clickable views share target.onClick, which must tell them apart by the view passed
    // in. A click that comes before the main thread has re-enabled ButterKnife's debouncing
    // listeners is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_brushing_model, "field 'fl_brushing_model' and method 'onClick'");
    target.fl_brushing_model = Utils.castView(view, R.id.fl_brushing_model, "field 'fl_brushing_model'", FrameLayout.class);
    viewFlBrushingModel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_brushing_duration, "field 'fl_brushing_duration' and method 'onClick'");
    target.fl_brushing_duration = Utils.castView(view, R.id.fl_brushing_duration, "field 'fl_brushing_duration'", FrameLayout.class);
    viewFlBrushingDuration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The layout must declare this id spelled exactly as fl_bushing_guide for the lookup to
    // succeed.
    view = Utils.findRequiredView(source, R.id.fl_bushing_guide, "field 'flBrushingGuide' and method 'onClick'");
    target.flBrushingGuide = Utils.castView(view, R.id.fl_bushing_guide, "field 'flBrushingGuide'", FlexLayout.class);
    viewFlBrushingGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_more_setting, "field 'flMoreSetting' and method 'onClick'");
    target.flMoreSetting = Utils.castView(view, R.id.fl_more_setting, "field 'flMoreSetting'", FlexLayout.class);
    viewFlMoreSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_brushing_score, "field 'tvBrushingScore' and method 'onClick'");
    target.tvBrushingScore = Utils.castView(view, R.id.tv_brushing_score, "field 'tvBrushingScore'", TextView.class);
    viewTvBrushingScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four images are plain fields with no listener, bound between the clickable views in
    // the same pass.
    target.ivDeviceMainModel = Utils.findRequiredViewAsType(source, R.id.iv_device_main_model, "field 'ivDeviceMainModel'", ImageView.class);
    target.ivDeviceMainDuration = Utils.findRequiredViewAsType(source, R.id.iv_device_main_duration, "field 'ivDeviceMainDuration'", ImageView.class);
    target.ivDeviceMainTooth = Utils.findRequiredViewAsType(source, R.id.iv_device_main_tooth, "field 'ivDeviceMainTooth'", ImageView.class);
    target.ivDeviceMainSetting = Utils.findRequiredViewAsType(source, R.id.iv_device_main_setting, "field 'ivDeviceMainSetting'", ImageView.class);
    target.tvBatteryAlert = Utils.findRequiredViewAsType(source, R.id.tv_battery_alert, "field 'tvBatteryAlert'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_conn_device, "field 'tvConnDevice' and method 'onClick'");
    target.tvConnDevice = Utils.castView(view, R.id.tv_conn_device, "field 'tvConnDevice'", TextView.class);
    viewTvConnDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    // The element with this id must be a FrameLayout or a subclass, or binding fails here.
    target.llRunning = Utils.findRequiredViewAsType(source, R.id.ll_running, "field 'llRunning'", FrameLayout.class);
    target.tvWorkMode = Utils.findRequiredViewAsType(source, R.id.tv_work_mode, "field 'tvWorkMode'", TextView.class);
    target.tvRemainMin = Utils.findRequiredViewAsType(source, R.id.tv_remain_min, "field 'tvRemainMin'", TextView.class);
    target.tvRemainSec = Utils.findRequiredViewAsType(source, R.id.tv_remain_sec, "field 'tvRemainSec'", TextView.class);
    target.tvCountdownMin = Utils.findRequiredViewAsType(source, R.id.tv_countdown_min, "field 'tvCountdownMin'", TextView.class);
    target.tvCountdownSec = Utils.findRequiredViewAsType(source, R.id.tv_countdown_sec, "field 'tvCountdownSec'", TextView.class);
    // The element with this id must be a RemainTimeCircle or a subclass.
    target.rtcRemainingTime = Utils.findRequiredViewAsType(source, R.id.rtc_remaining_time, "field 'rtcRemainingTime'", RemainTimeCircle.class);
    view = Utils.findRequiredView(source, R.id.tv_remain, "field 'tvRemain' and method 'onClick'");
    target.tvRemain = Utils.castView(view, R.id.tv_remain, "field 'tvRemain'", TextView.class);
    viewTvRemain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvModeType = Utils.findRequiredViewAsType(source, R.id.tv_mode_type, "field 'tvModeType'", TextView.class);
    target.tvTimeType = Utils.findRequiredViewAsType(source, R.id.tv_time_type, "field 'tvTimeType'", TextView.class);
    // The description names only the method because no fragment field receives this view.
    // viewTvHistory is its only reference, used by unbind.
    view = Utils.findRequiredView(source, R.id.device_home_tv_history, "method 'onClick'");
    viewTvHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound like the history view, for its click only. The reference lives solely in viewTvRecord.
    view = Utils.findRequiredView(source, R.id.tv_record, "method 'onClick'");
    viewTvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SixBrushingHomeFragment target = this.target;
    // Clearing this.target right after the check makes any later unbind call throw instead of
    // running the nulling steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views that were stored in fragment fields are cleared here. The history and record
    // views never reached the fragment.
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

    // Each listener captures target, so the views would keep the fragment reachable until the
    // listener is removed. Clearing each private field afterwards drops the binding's own
    // reference too.
    viewFlConnect.setOnClickListener(null);
    viewFlConnect = null;
    viewFlBrushingModel.setOnClickListener(null);
    viewFlBrushingModel = null;
    viewFlBrushingDuration.setOnClickListener(null);
    viewFlBrushingDuration = null;
    viewFlBrushingGuide.setOnClickListener(null);
    viewFlBrushingGuide = null;
    viewFlMoreSetting.setOnClickListener(null);
    viewFlMoreSetting = null;
    viewTvBrushingScore.setOnClickListener(null);
    viewTvBrushingScore = null;
    viewTvConnDevice.setOnClickListener(null);
    viewTvConnDevice = null;
    viewTvRemain.setOnClickListener(null);
    viewTvRemain = null;
    // The history and record listeners are detached only through these private fields, since no
    // fragment field holds those views.
    viewTvHistory.setOnClickListener(null);
    viewTvHistory = null;
    viewTvRecord.setOnClickListener(null);
    viewTvRecord = null;

    // The base unbind runs last, after this class has released every view it bound.
    super.unbind();
  }
}
