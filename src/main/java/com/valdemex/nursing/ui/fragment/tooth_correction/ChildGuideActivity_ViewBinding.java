/*
 * Connects ChildGuideActivity's layout to its fields and its click handler. The constructor looks
 * up each view by id and assigns the annotated fields. Every clickable view gets a debouncing
 * listener that forwards to onViewClick. The clickable views are kept in private fields so that
 * unbind can, once, detach their listeners and null the activity's view fields.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.activity.BaseActivity_ViewBinding;

public class ChildGuideActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  private ChildGuideActivity activity;

  private View closeMusicView;

  private View toothLeftTopView;

  private View toothRightTopView;

  private View toothLeftBotView;

  private View toothRightBotView;

  private View backView;

  @UiThread
  public ChildGuideActivity_ViewBinding(ChildGuideActivity activity) {
    // Binds against the window's decor view, which holds the whole content layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ChildGuideActivity_ViewBinding(final ChildGuideActivity activity, View view) {
    super(activity, view);

    this.activity = activity;

    View view1;
    // findRequiredView throws if the id is absent. The description string names the field and the
    // method in that error.
    view1 = Utils.findRequiredView(view, R.id.iv_close_music, "field 'ivMusicClose' and method 'onViewClick'");
    activity.ivMusicClose = Utils.castView(view1, R.id.iv_close_music, "field 'ivMusicClose'", ImageView.class);
    closeMusicView = view1;
    // ButterKnife's debouncing listener drops a second tap that arrives before its reset runs on
    // the main thread, so a quick double tap calls onViewClick once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });activity.tvAreaTips = Utils.findRequiredViewAsType(view, R.id.tv_area_tip, "field 'tvAreaTips'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.iv_tooth_left_top, "field 'ivToothLeftTop' and method 'onViewClick'");
    activity.ivToothLeftTop = Utils.castView(view1, R.id.iv_tooth_left_top, "field 'ivToothLeftTop'", ImageView.class);
    toothLeftTopView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.iv_tooth_right_top, "field 'ivToothRightTop' and method 'onViewClick'");
    activity.ivToothRightTop = Utils.castView(view1, R.id.iv_tooth_right_top, "field 'ivToothRightTop'", ImageView.class);
    toothRightTopView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.iv_tooth_left_bot, "field 'ivToothLeftBot' and method 'onViewClick'");
    activity.ivToothLeftBot = Utils.castView(view1, R.id.iv_tooth_left_bot, "field 'ivToothLeftBot'", ImageView.class);
    toothLeftBotView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.iv_tooth_right_bot, "field 'ivToothRightBot' and method 'onViewClick'");
    activity.ivToothRightBot = Utils.castView(view1, R.id.iv_tooth_right_bot, "field 'ivToothRightBot'", ImageView.class);
    toothRightBotView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    // Back has no field on the activity. Only its listener is set, and the view is kept in
    // backView for unbind.
    view1 = Utils.findRequiredView(view, R.id.iv_back, "method 'onViewClick'");
    backView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChildGuideActivity target = activity;
    // A second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // After this, the activity's view fields are null, so its code must not use them once unbind
    // has run.
    target.ivMusicClose = null;
    target.tvAreaTips = null;
    target.ivToothLeftTop = null;
    target.ivToothRightTop = null;
    target.ivToothLeftBot = null;
    target.ivToothRightBot = null;

    // Each listener is cleared before its reference is dropped, so the views no longer point back
    // to the activity through the listener.
    closeMusicView.setOnClickListener(null);
    closeMusicView = null;
    toothLeftTopView.setOnClickListener(null);
    toothLeftTopView = null;
    toothRightTopView.setOnClickListener(null);
    toothRightTopView = null;
    toothLeftBotView.setOnClickListener(null);
    toothLeftBotView = null;
    toothRightBotView.setOnClickListener(null);
    toothRightBotView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Base-class unbinding runs last.
    super.unbind();
  }
}
