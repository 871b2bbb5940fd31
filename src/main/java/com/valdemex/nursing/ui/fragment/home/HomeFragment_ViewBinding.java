/*
 * Binds HomeFragment's views by id and routes clicks on four of them to onViewClicked, then undoes
 * all of it in unbind. The constructor assigns each required view to the fragment's fields. It
 * also keeps its own references to the clickable views so that unbind can detach their listeners.
 * unbind nulls the fragment fields first, then clears listeners and references, then lets the base
 * class unbind.
 */
package com.valdemex.nursing.ui.fragment.home;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The bound fragment; set to null by unbind, so a second unbind throws.
   */
  private HomeFragment target;

  /**
   * Kept only so that unbind can remove this view's click listener; the next three fields serve
   * the same purpose.
   */
  private View vSignInView;

  private View tvNicknameView;

  private View ivAddDeviceView;

  private View llNetSettingView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mIvWallpaper = Utils.findRequiredViewAsType(source, R.id.home_iv_wallpaper, "field 'mIvWallpaper'", ImageView.class);
    View view;
    // findRequiredView throws when the layout lacks the id. The text names the field and method to
    // report in that error.
    view = Utils.findRequiredView(source, R.id.v_sign_in, "field 'vSignIn' and method 'onViewClicked'");
    target.vSignIn = Utils.castView(view, R.id.v_sign_in, "field 'vSignIn'", ImageView.class);
    vSignInView = view;
    // Clicks pass through the debouncing listener to onViewClicked, whose switch chooses the
    // action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", GridView.class);
    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'onViewClicked'");
    target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    tvNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tvDeviceNums = Utils.findRequiredViewAsType(source, R.id.tv_device_nums, "field 'tvDeviceNums'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_device, "field 'ivAddDevice' and method 'onViewClicked'");
    target.ivAddDevice = Utils.castView(view, R.id.iv_add_device, "field 'ivAddDevice'", ImageView.class);
    ivAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_net_setting, "field 'llNetSetting' and method 'onViewClicked'");
    target.llNetSetting = Utils.castView(view, R.id.ll_net_setting, "field 'llNetSetting'", LinearLayout.class);
    llNetSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIvWallpaper = null;
    target.vSignIn = null;
    target.rvDevice = null;
    target.tvDevice = null;
    target.tvNickname = null;
    target.tvDeviceNums = null;
    target.ivAddDevice = null;
    target.swipeRefreshLayout = null;
    target.llNetSetting = null;

    // Detaching the listeners stops these views from calling into the fragment after unbind.
    vSignInView.setOnClickListener(null);
    vSignInView = null;
    tvNicknameView.setOnClickListener(null);
    tvNicknameView = null;
    ivAddDeviceView.setOnClickListener(null);
    ivAddDeviceView = null;
    llNetSettingView.setOnClickListener(null);
    llNetSettingView = null;

    super.unbind();
  }
}
