/*
 * Connects DeviceSettingFragment to its layout: the constructor looks up each required view by id,
 * fills the fragment's six view fields, and gives the voice, name, firmware and delete rows click
 * listeners that forward to the fragment's click method. unbind does the reverse: it clears the
 * fields and listeners and then calls the parent's unbind. The fragment reference doubles as the
 * bound flag, so a second unbind throws.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class DeviceSettingFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind nulls it first, so a repeat call is detected.
   */
  private DeviceSettingFragment fragment;

  /**
   * The four row views are kept only so unbind can detach their click listeners.
   */
  private View voiceRow;

  private View nameRow;

  private View firmwareRow;

  private View deleteRow;

  @UiThread
  public DeviceSettingFragment_ViewBinding(DeviceSettingFragment target, View source) {
    super(target, source);

    fragment = target;

    View view;
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.device_setting_tv_device_name, "field 'mTvDeviceName'", TextView.class);
    target.mSwitchSpatter = Utils.findRequiredViewAsType(source, R.id.device_setting_switch_spatter, "field 'mSwitchSpatter'", Switch.class);
    target.mTvMac = Utils.findRequiredViewAsType(source, R.id.device_setting_tv_mac, "field 'mTvMac'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.device_setting_tv_firmware_version, "field 'mTvVersion'", TextView.class);
    target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.device_setting_tv_device_type, "field 'tvDeviceType'", TextView.class);
    // The voice row is both a bound field and a click target, so it is found once, cast for the
    // field, and then given a listener; the other three rows only get listeners.
    view = Utils.findRequiredView(source, R.id.device_setting_rl_voice, "field 'mRlVoice' and method 'click'");
    target.mRlVoice = Utils.castView(view, R.id.device_setting_rl_voice, "field 'mRlVoice'", RelativeLayout.class);
    voiceRow = view;
    // DebouncingOnClickListener drops taps that arrive before the previous one has been handled.
    // click() applies ClickUtils.isValidClick on top of that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_rl_name, "method 'click'");
    nameRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_firmware_version, "method 'click'");
    firmwareRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_delete_device, "method 'click'");
    deleteRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSettingFragment target = fragment;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.mTvDeviceName = null;
    target.mSwitchSpatter = null;
    target.mTvMac = null;
    target.mTvVersion = null;
    target.tvDeviceType = null;
    target.mRlVoice = null;

    voiceRow.setOnClickListener(null);
    voiceRow = null;
    nameRow.setOnClickListener(null);
    nameRow = null;
    firmwareRow.setOnClickListener(null);
    firmwareRow = null;
    deleteRow.setOnClickListener(null);
    deleteRow = null;

    // The parent unbind runs last, after this class has released its own references.
    super.unbind();
  }
}
