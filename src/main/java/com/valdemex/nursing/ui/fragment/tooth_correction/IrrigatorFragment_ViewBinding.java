/*
 * Binds twenty views of an IrrigatorFragment by id into the fragment's fields and wires five of
 * them, the connect state, history, mode select, more settings and brushing guide views, to the
 * fragment's single onclick method through debouncing click listeners. Those five clickable views
 * are also remembered in fields of this binding, so unbind can detach their listeners after it
 * clears the fragment's fields. unbind reads all five remembered views, so it depends on the
 * constructor having finished, and it may run only once per binding.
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
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class IrrigatorFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by the first unbind, which makes any later unbind throw.
   */
  private IrrigatorFragment target;

  /**
   * Held only so unbind can remove this view's click listener; the four fields below serve the
   * same purpose for the other clickable views.
   */
  private View viewConnDevice;

  private View viewHistory;

  private View viewModeSelect;

  private View viewMoreSetting;

  private View viewBrushingGuide;

  @UiThread
  public IrrigatorFragment_ViewBinding(final IrrigatorFragment target, View source) {
    super(target, source);
    this.target = target;

    target.ivRrigatoor = Utils.findRequiredViewAsType(source, R.id.iv_irrigator, "field 'ivRrigatoor'", ImageView.class);
    // Reused for each clickable view: it is found once as a plain View, cast into the typed
    // fragment field, remembered in this binding, and then given its listener.
    View view;
    // The description names both the field and the method, so a missing id produces an error that
    // mentions both uses of the view.
    view = Utils.findRequiredView(source, R.id.tv_conn_device, "field 'tvConnectState' and method 'onclick'");
    target.tvConnectState = Utils.castView(view, R.id.tv_conn_device, "field 'tvConnectState'", TextView.class);
    viewConnDevice = view;
    // A debouncing listener ignores a click that arrives before the previous one has been handled,
    // so a fast double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners forward to the same onclick, so the fragment has to tell the views
        // apart by the View it is passed.
        target.onclick(v);
      }
    });
    // Views without click handling are looked up and cast in a single step.
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery_alert, "field 'tvBattery'", TextView.class);
    target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lvRecord'", ListView.class);
    view = Utils.findRequiredView(source, R.id.device_home_tv_history, "field 'tvHistory' and method 'onclick'");
    target.tvHistory = Utils.castView(view, R.id.device_home_tv_history, "field 'tvHistory'", TextView.class);
    viewHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.tvPowerValue = Utils.findRequiredViewAsType(source, R.id.tv_power_value, "field 'tvPowerValue'", TextView.class);
    target.batteryPower = Utils.findRequiredViewAsType(source, R.id.bv_power, "field 'batteryPower'", BatteryView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.flConnect = Utils.findRequiredViewAsType(source, R.id.fl_connect, "field 'flConnect'", FlexLayout.class);
    target.tvIrrigatorMode = Utils.findRequiredViewAsType(source, R.id.tv_irrigator_mode, "field 'tvIrrigatorMode'", TextView.class);
    target.tvModeSelect = Utils.findRequiredViewAsType(source, R.id.tv_mode_select, "field 'tvModeSelect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mode_select, "field 'llModeSelect' and method 'onclick'");
    target.llModeSelect = Utils.castView(view, R.id.ll_mode_select, "field 'llModeSelect'", LinearLayout.class);
    viewModeSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.llRunning = Utils.findRequiredViewAsType(source, R.id.ll_running, "field 'llRunning'", FrameLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.ivMainSetting = Utils.findRequiredViewAsType(source, R.id.iv_device_main_setting, "field 'ivMainSetting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_more_setting, "field 'flMoreSetting' and method 'onclick'");
    target.flMoreSetting = Utils.castView(view, R.id.fl_more_setting, "field 'flMoreSetting'", FlexLayout.class);
    viewMoreSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.ivMainTooth = Utils.findRequiredViewAsType(source, R.id.iv_device_main_tooth, "field 'ivMainTooth'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_bushing_guide, "field 'flBrushingGuide' and method 'onclick'");
    target.flBrushingGuide = Utils.castView(view, R.id.fl_bushing_guide, "field 'flBrushingGuide'", FlexLayout.class);
    viewBrushingGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The last required lookup; if any earlier id is missing, the constructor throws before this
    // line is reached.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    IrrigatorFragment target = this.target;
    // A second unbind throws here, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor assigned is nulled, so the fragment no longer holds views from
    // the old layout.
    target.ivRrigatoor = null;
    target.tvConnectState = null;
    target.tvBattery = null;
    target.lvRecord = null;
    target.tvHistory = null;
    target.tvRecord = null;
    target.tvPowerValue = null;
    target.batteryPower = null;
    target.tvState = null;
    target.flConnect = null;
    target.tvIrrigatorMode = null;
    target.tvModeSelect = null;
    target.llModeSelect = null;
    target.llRunning = null;
    target.llEmpty = null;
    target.ivMainSetting = null;
    target.flMoreSetting = null;
    target.ivMainTooth = null;
    target.flBrushingGuide = null;
    target.flContainer = null;

    // Each remembered view loses its listener, so it no longer holds an anonymous listener that
    // refers to the fragment; then the reference itself is dropped.
    viewConnDevice.setOnClickListener(null);
    viewConnDevice = null;
    viewHistory.setOnClickListener(null);
    viewHistory = null;
    viewModeSelect.setOnClickListener(null);
    viewModeSelect = null;
    viewMoreSetting.setOnClickListener(null);
    viewMoreSetting = null;
    viewBrushingGuide.setOnClickListener(null);
    viewBrushingGuide = null;

    // The superclass unbind runs last, after this class's own fields and listeners have been
    // cleared.
    super.unbind();
  }
}
