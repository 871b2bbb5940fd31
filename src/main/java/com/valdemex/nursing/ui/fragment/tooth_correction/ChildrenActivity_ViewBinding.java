/*
 * Connects ChildrenActivity's brushing screen to its fields. These are the four tooth images,
 * eight worm images (two per quadrant), four wash images, four bubble layouts, a countdown
 * progress bar and the music button. Only the music button gets a click listener, which forwards
 * to the activity's onViewClick through a debouncing wrapper. unbind reverses this once: it nulls
 * all twenty-two fields, detaches that single listener and then calls the base class.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.widget.BubbleLayout;
import com.valdemex.nursing.ui.widget.CountDownProgressBar;
import com.dornemex.base.activity.BaseActivity_ViewBinding;

public class ChildrenActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private ChildrenActivity activity;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View musicPlayView;

  @UiThread
  public ChildrenActivity_ViewBinding(ChildrenActivity activity) {
    // Uses the decor view as the root, so ids are looked up across the whole window.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ChildrenActivity_ViewBinding(final ChildrenActivity activity, View view) {
    super(activity, view);

    this.activity = activity;

    View view1;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given class,
    // so a mismatched layout fails at bind time rather than on first use.
    activity.ivToothLeftTop = Utils.findRequiredViewAsType(view, R.id.iv_tooth_left_top, "field 'ivToothLeftTop'", ImageView.class);
    activity.ivToothLeftBot = Utils.findRequiredViewAsType(view, R.id.iv_tooth_left_bot, "field 'ivToothLeftBot'", ImageView.class);
    activity.ivToothRightTop = Utils.findRequiredViewAsType(view, R.id.iv_tooth_right_top, "field 'ivToothRightTop'", ImageView.class);
    activity.ivToothRightBot = Utils.findRequiredViewAsType(view, R.id.iv_tooth_right_bot, "field 'ivToothRightBot'", ImageView.class);
    // The suffix of each worm id names its quadrant, and each quadrant gets two differently
    // coloured worms.
    activity.ivBlueWormLeftTop = Utils.findRequiredViewAsType(view, R.id.iv_blue_worm_lt, "field 'ivBlueWormLeftTop'", ImageView.class);
    activity.ivYellowWormLeftTop = Utils.findRequiredViewAsType(view, R.id.iv_yellow_worm_lt, "field 'ivYellowWormLeftTop'", ImageView.class);
    activity.ivGreenWormRightTop = Utils.findRequiredViewAsType(view, R.id.iv_green_worm_rt, "field 'ivGreenWormRightTop'", ImageView.class);
    activity.ivBlueWormRightTop = Utils.findRequiredViewAsType(view, R.id.iv_blue_worm_rt, "field 'ivBlueWormRightTop'", ImageView.class);
    activity.ivYellowWormLeftBot = Utils.findRequiredViewAsType(view, R.id.iv_yellow_worm_lb, "field 'ivYellowWormLeftBot'", ImageView.class);
    activity.ivGreenWormLeftBot = Utils.findRequiredViewAsType(view, R.id.iv_green_worm_lb, "field 'ivGreenWormLeftBot'", ImageView.class);
    activity.ivGreenWormRightBot = Utils.findRequiredViewAsType(view, R.id.iv_green_worm_rb, "field 'ivGreenWormRightBot'", ImageView.class);
    activity.ivYellowWormRightBot = Utils.findRequiredViewAsType(view, R.id.iv_yellow_worm_rb, "field 'ivYellowWormRightBot'", ImageView.class);
    // The music button is looked up untyped first, so the same view can be cast into the field and
    // also given a listener.
    view1 = Utils.findRequiredView(view, R.id.iv_music_play, "field 'iveMusic' and method 'onViewClick'");
    activity.iveMusic = Utils.castView(view1, R.id.iv_music_play, "field 'iveMusic'", ImageView.class);
    musicPlayView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    // mBar must be a CountDownProgressBar, and the four bubble fields below must be BubbleLayout,
    // or binding throws.
    activity.mBar = Utils.findRequiredViewAsType(view, R.id.cb_progressbar, "field 'mBar'", CountDownProgressBar.class);
    activity.ivWashLeftBot = Utils.findRequiredViewAsType(view, R.id.iv_wash_left_bot, "field 'ivWashLeftBot'", ImageView.class);
    activity.ivWashLeftTop = Utils.findRequiredViewAsType(view, R.id.iv_wash_left_top, "field 'ivWashLeftTop'", ImageView.class);
    activity.ivWashRightBot = Utils.findRequiredViewAsType(view, R.id.iv_wash_right_bottom, "field 'ivWashRightBot'", ImageView.class);
    activity.ivWashRightTop = Utils.findRequiredViewAsType(view, R.id.iv_wash_right_top, "field 'ivWashRightTop'", ImageView.class);
    activity.bubbleLeftBottom = Utils.findRequiredViewAsType(view, R.id.bubble_left_bottom, "field 'bubbleLeftBottom'", BubbleLayout.class);
    activity.bubbleLeftTop = Utils.findRequiredViewAsType(view, R.id.bubble_left_top, "field 'bubbleLeftTop'", BubbleLayout.class);
    activity.bubbleRightBot = Utils.findRequiredViewAsType(view, R.id.bubble_right_bottom, "field 'bubbleRightBot'", BubbleLayout.class);
    activity.bubbleRightTop = Utils.findRequiredViewAsType(view, R.id.bubble_right_top, "field 'bubbleRightTop'", BubbleLayout.class);
  }

  @Override
  public void unbind() {
    ChildrenActivity target = activity;
    // A second call throws rather than repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // All twenty-two view fields become null, so the activity must not use them after unbind.
    target.ivToothLeftTop = null;
    target.ivToothLeftBot = null;
    target.ivToothRightTop = null;
    target.ivToothRightBot = null;
    target.ivBlueWormLeftTop = null;
    target.ivYellowWormLeftTop = null;
    target.ivGreenWormRightTop = null;
    target.ivBlueWormRightTop = null;
    target.ivYellowWormLeftBot = null;
    target.ivGreenWormLeftBot = null;
    target.ivGreenWormRightBot = null;
    target.ivYellowWormRightBot = null;
    target.iveMusic = null;
    target.mBar = null;
    target.ivWashLeftBot = null;
    target.ivWashLeftTop = null;
    target.ivWashRightBot = null;
    target.ivWashRightTop = null;
    target.bubbleLeftBottom = null;
    target.bubbleLeftTop = null;
    target.bubbleRightBot = null;
    target.bubbleRightTop = null;

    // The one listener set in the constructor is removed before its reference is dropped.
    musicPlayView.setOnClickListener(null);
    musicPlayView = null;

    // Base-class unbinding runs last.
    super.unbind();
  }
}
