/*
 * Binds ToothHomeFragment's view fields and click handling to an inflated layout, and releases
 * them again in unbind. The constructor finds each view by id under source, casts it and assigns
 * it to the target. Seven views get a debouncing listener that calls the target's onClick with the
 * clicked view. Those seven are also held in private fields, so unbind can detach their listeners
 * after nulling the target's fields. Construction happens on the UI thread, and unbind can succeed
 * only once.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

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

public class ToothHomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Cleared in unbind. A null here marks the binding as already released.
   */
  private ToothHomeFragment target;

  /**
   * One private reference per clickable view. Only unbind uses these, to remove the listeners.
   */
  private View connectView;

  private View brushingModelView;

  private View recordView;

  private View historyView;

  private View connDeviceView;

  private View runningView;

  private View moreSettingView;

  /**
   * Every id here must exist in source. ButterKnife's Utils throws IllegalStateException naming
   * the quoted field or method when a view is missing or has a different class.
   */
  @UiThread
  public ToothHomeFragment_ViewBinding(final ToothHomeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
    // Field names on the fragment mix naming styles. Each assignment must match the fragment's
    // field name exactly, or compilation fails.
    target.tv_brushing_model = Utils.findRequiredViewAsType(source, R.id.tv_brushing_model, "field 'tv_brushing_model'", TextView.class);
    target.tv_power_value = Utils.findRequiredViewAsType(source, R.id.tv_power_value, "field 'tv_power_value'", TextView.class);
    target.bv_power = Utils.findRequiredViewAsType(source, R.id.bv_power, "field 'bv_power'", BatteryView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lvRecord'", ListView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // Clickable views use findRequiredView plus castView, so the same untyped reference can be
    // stored in connectView and given a listener.
    view = Utils.findRequiredView(source, R.id.fl_connect, "field 'flConnect' and method 'onClick'");
    target.flConnect = Utils.castView(view, R.id.fl_connect, "field 'flConnect'", FlexLayout.class);
    connectView = view;
    // All seven listeners forward to the single onClick, which receives the clicked view so it can
    // tell them apart. The debouncing base class drops repeated clicks that arrive before it
    // re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_brushing_model, "field 'fl_brushing_model' and method 'onClick'");
    target.fl_brushing_model = Utils.castView(view, R.id.fl_brushing_model, "field 'fl_brushing_model'", FrameLayout.class);
    brushingModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ivDeviceMainModel = Utils.findRequiredViewAsType(source, R.id.iv_device_main_model, "field 'ivDeviceMainModel'", ImageView.class);
    target.tv_work_duration = Utils.findRequiredViewAsType(source, R.id.tv_work_duration, "field 'tv_work_duration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onClick'");
    target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", TextView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_home_tv_history, "field 'deviceHomeTvHistory' and method 'onClick'");
    target.deviceHomeTvHistory = Utils.castView(view, R.id.device_home_tv_history, "field 'deviceHomeTvHistory'", TextView.class);
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvDurationUnit = Utils.findRequiredViewAsType(source, R.id.tv_duration_unit, "field 'tvDurationUnit'", TextView.class);
    target.tvDurationDesc = Utils.findRequiredViewAsType(source, R.id.tv_duration_desc, "field 'tvDurationDesc'", TextView.class);
    target.tvBatteryAlert = Utils.findRequiredViewAsType(source, R.id.tv_battery_alert, "field 'tvBatteryAlert'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_conn_device, "field 'tvConnDevice' and method 'onClick'");
    target.tvConnDevice = Utils.castView(view, R.id.tv_conn_device, "field 'tvConnDevice'", TextView.class);
    connDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // llRunning is cast to FlexLayout despite its ll prefix, so the layout must declare that class
    // for castView to succeed.
    view = Utils.findRequiredView(source, R.id.ll_running, "field 'llRunning' and method 'onClick'");
    target.llRunning = Utils.castView(view, R.id.ll_running, "field 'llRunning'", FlexLayout.class);
    runningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // flTop is stored as a plain View, with no cast.
    target.flTop = Utils.findRequiredView(source, R.id.fl_top, "field 'flTop'");
    target.tvRemainMin = Utils.findRequiredViewAsType(source, R.id.tv_remain_min, "field 'tvRemainMin'", TextView.class);
    target.tvRemainSec = Utils.findRequiredViewAsType(source, R.id.tv_remain_sec, "field 'tvRemainSec'", TextView.class);
    target.rtcRemainingTime = Utils.findRequiredViewAsType(source, R.id.rtc_remaining_time, "field 'rtcRemainingTime'", RemainTimeCircle.class);
    target.tvWorkPrompt = Utils.findRequiredViewAsType(source, R.id.tv_work_prompt, "field 'tvWorkPrompt'", TextView.class);
    target.tvWorkMode = Utils.findRequiredViewAsType(source, R.id.tv_work_mode, "field 'tvWorkMode'", TextView.class);
    // fl_more_setting has a handler but no field on the fragment. moreSettingView is the only
    // reference to it, and unbind relies on it to remove the listener.
    view = Utils.findRequiredView(source, R.id.fl_more_setting, "method 'onClick'");
    moreSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Takes a local copy first and then clears the field. A repeat call therefore throws, while this
   * call can still reach the fragment.
   */
  @Override
  public void unbind() {
    ToothHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDevice = null;
    target.tv_brushing_model = null;
    target.tv_power_value = null;
    target.bv_power = null;
    target.tvState = null;
    target.lvRecord = null;
    target.llEmpty = null;
    target.flConnect = null;
    target.fl_brushing_model = null;
    target.ivDeviceMainModel = null;
    target.tv_work_duration = null;
    target.tvRecord = null;
    target.deviceHomeTvHistory = null;
    target.tvDurationUnit = null;
    target.tvDurationDesc = null;
    target.tvBatteryAlert = null;
    target.tvConnDevice = null;
    target.llRunning = null;
    target.flTop = null;
    target.tvRemainMin = null;
    target.tvRemainSec = null;
    target.rtcRemainingTime = null;
    target.tvWorkPrompt = null;
    target.tvWorkMode = null;

    // The target fields are already null, so listeners are detached through the private copies.
    // The fl_more_setting listener is released only here.
    connectView.setOnClickListener(null);
    connectView = null;
    brushingModelView.setOnClickListener(null);
    brushingModelView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    connDeviceView.setOnClickListener(null);
    connDeviceView = null;
    runningView.setOnClickListener(null);
    runningView = null;
    moreSettingView.setOnClickListener(null);
    moreSettingView = null;

    // The superclass release runs after this class has dropped its own bindings.
    super.unbind();
  }
}
