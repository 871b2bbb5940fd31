/*
 * Binds the user-info fragment's views from an inflated layout and routes clicks on the avatar and
 * four row layouts to the fragment's single userClick handler. The constructor looks up each
 * required view in source and assigns the text, edit and image views straight into the fragment's
 * fields. It keeps its own references to every clicked view so that unbind can later clear the
 * fragment's fields and detach each listener. unbind may run only once, and it hands off to the
 * base binding last.
 */
package com.valdemex.nursing.ui.fragment.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class UserInfoFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Stays non-null from construction until unbind, and unbind uses it to tell whether the bindings
   * were already cleared.
   */
  private UserInfoFragment target;

  /**
   * Each clicked view is held here only so that unbind can remove its listener.
   */
  private View avatarView;

  private View birthdayLayout;

  private View addressLayout;

  private View editPasswordLayout;

  private View sexLayout;

  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment fragment, View source) {
    super(fragment, source);
    target = fragment;

    // ButterKnife's findRequiredViewAsType fails at bind time if the id is missing or has the
    // wrong type, and the quoted text names the field in that error.
    fragment.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.user_info_tv_birthday, "field 'mTvBirthday'", TextView.class);
    fragment.mTvAddress = Utils.findRequiredViewAsType(source, R.id.user_info_tv_address, "field 'mTvAddress'", TextView.class);
    fragment.mEtName = Utils.findRequiredViewAsType(source, R.id.user_info_et_name, "field 'mEtName'", EditText.class);
    fragment.mTvTel = Utils.findRequiredViewAsType(source, R.id.user_info_tv_tel, "field 'mTvTel'", TextView.class);
    fragment.mTvSex = Utils.findRequiredViewAsType(source, R.id.user_info_tv_sex, "field 'mTvSex'", TextView.class);
    View view;
    // The avatar is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.user_info_civ_avatar, "field 'mIvAvatar' and method 'userClick'");
    fragment.mIvAvatar = Utils.castView(view, R.id.user_info_civ_avatar, "field 'mIvAvatar'", ImageView.class);
    avatarView = view;
    // Every click listener debounces rapid repeat taps and calls the same userClick, so the
    // fragment must tell the views apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.userClick(v);
      }
    });
    // The row layouts get a listener but no fragment field.
    view = Utils.findRequiredView(source, R.id.user_info_ll_birthday, "method 'userClick'");
    birthdayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.userClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_ll_address, "method 'userClick'");
    addressLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.userClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_ll_edit_user_pw, "method 'userClick'");
    editPasswordLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.userClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_ll_sex, "method 'userClick'");
    sexLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.userClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    // A second unbind throws instead of running on cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBirthday = null;
    target.mTvAddress = null;
    target.mEtName = null;
    target.mTvTel = null;
    target.mTvSex = null;
    target.mIvAvatar = null;

    // Detaching the listeners stops the views from keeping the fragment reachable through the
    // anonymous listeners after unbind.
    avatarView.setOnClickListener(null);
    avatarView = null;
    birthdayLayout.setOnClickListener(null);
    birthdayLayout = null;
    addressLayout.setOnClickListener(null);
    addressLayout = null;
    editPasswordLayout.setOnClickListener(null);
    editPasswordLayout = null;
    sexLayout.setOnClickListener(null);
    sexLayout = null;

    // The base binding is released only after this class's own bindings are cleared.
    super.unbind();
  }
}
