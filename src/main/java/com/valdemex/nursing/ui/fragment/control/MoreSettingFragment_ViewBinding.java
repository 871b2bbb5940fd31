/*
 * Looks up each settings row, check box and text view of MoreSettingFragment in the layout by id
 * and stores it in the fragment's matching field. It fails at once if any view is absent or of the
 * wrong class. Four rows also get a click listener that passes the tapped view to the fragment's
 * one onViewClicked(View) handler. unbind() undoes the same work: it clears every field, detaches
 * the four listeners and then lets the base class finish, and it may run only once per binding.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.widget._CheckBox;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class MoreSettingFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment being bound; unbind() sets it to null, which is how a second unbind() is detected.
   */
  private MoreSettingFragment target;

  /**
   * Each clickable row is also kept as a plain View so unbind() can remove its listener after the
   * fragment's fields are already cleared.
   */
  private View useMethodView;

  private View commonQuestionView;

  private View encyclopediaOfTeethView;

  private View toothInfoView;

  @UiThread
  public MoreSettingFragment_ViewBinding(MoreSettingFragment target, View source) {
    // The super call runs first, before any field of the fragment is set here.
    super(target, source);

    this.target = target;

    View view;
    // The string names the field only for the exception thrown when the id is missing or the view
    // is not a _CheckBox.
    target.cbBrushingGuide = Utils.findRequiredViewAsType(source, R.id.cb_brushing_guide, "field 'cbBrushingGuide'", _CheckBox.class);
    target.cbBrushingMirror = Utils.findRequiredViewAsType(source, R.id.cb_brushing_mirror, "field 'cbBrushingMirror'", _CheckBox.class);
    target.flBrushingGuide = Utils.findRequiredViewAsType(source, R.id.fl_brushing_guide, "field 'flBrushingGuide'", FlexLayout.class);
    target.cbAreaAlert = Utils.findRequiredViewAsType(source, R.id.cb_area_alert, "field 'cbAreaAlert'", _CheckBox.class);
    target.flAreaAlert = Utils.findRequiredViewAsType(source, R.id.fl_area_alert, "field 'flAreaAlert'", FlexLayout.class);
    target.cbAutoShutdown = Utils.findRequiredViewAsType(source, R.id.cb_auto_shutdown, "field 'cbAutoShutdown'", _CheckBox.class);
    target.flAutoShutdown = Utils.findRequiredViewAsType(source, R.id.fl_auto_shutdown, "field 'flAutoShutdown'", FlexLayout.class);
    target.cbPreventSplashing = Utils.findRequiredViewAsType(source, R.id.cb_prevent_splashing, "field 'cbPreventSplashing'", _CheckBox.class);
    target.flPreventSplashing = Utils.findRequiredViewAsType(source, R.id.fl_prevent_splashing, "field 'flPreventSplashing'", FlexLayout.class);
    target.cbVoiceGuide = Utils.findRequiredViewAsType(source, R.id.cb_voice_guide, "field 'cbVoiceGuide'", _CheckBox.class);
    target.flVoiceGuide = Utils.findRequiredViewAsType(source, R.id.fl_voice_guide, "field 'flVoiceGuide'", FlexLayout.class);
    // For rows with a handler, the view is fetched untyped first and cast afterwards, because the
    // untyped reference is what gets the listener and is kept for unbind().
    view = Utils.findRequiredView(source, R.id.fl_use_method, "field 'flUseMethod' and method 'onViewClicked'");
    target.flUseMethod = Utils.castView(view, R.id.fl_use_method, "field 'flUseMethod'", FlexLayout.class);
    useMethodView = view;
    // DebouncingOnClickListener drops a quick second click, so a double tap cannot open the same
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every row calls the same handler with the tapped view, so that handler must tell the
        // rows apart from v itself.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_common_question, "field 'flCommonQuestion' and method 'onViewClicked'");
    target.flCommonQuestion = Utils.castView(view, R.id.fl_common_question, "field 'flCommonQuestion'", FlexLayout.class);
    commonQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_encyclopedia_of_teeth, "field 'flEncyclopediaOfTeeth' and method 'onViewClicked'");
    target.flEncyclopediaOfTeeth = Utils.castView(view, R.id.fl_encyclopedia_of_teeth, "field 'flEncyclopediaOfTeeth'", FlexLayout.class);
    encyclopediaOfTeethView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only text: it gets no listener and so has no entry among the views unbind()
    // detaches.
    target.tvAutoShutdownDesc = Utils.findRequiredViewAsType(source, R.id.tv_auto_shutdown_desc, "field 'tvAutoShutdownDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_tooth_info, "field 'flToothInfo' and method 'onViewClicked'");
    target.flToothInfo = Utils.castView(view, R.id.fl_tooth_info, "field 'flToothInfo'", FlexLayout.class);
    toothInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MoreSettingFragment target = this.target;
    // Nulling target right after this check makes any later call fail here rather than touch the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields stops the fragment from keeping the old view tree reachable after
    // unbinding.
    target.cbBrushingGuide = null;
    target.cbBrushingMirror = null;
    target.flBrushingGuide = null;
    target.cbAreaAlert = null;
    target.flAreaAlert = null;
    target.cbAutoShutdown = null;
    target.flAutoShutdown = null;
    target.cbPreventSplashing = null;
    target.flPreventSplashing = null;
    target.cbVoiceGuide = null;
    target.flVoiceGuide = null;
    target.flUseMethod = null;
    target.flCommonQuestion = null;
    target.flEncyclopediaOfTeeth = null;
    target.tvAutoShutdownDesc = null;
    target.flToothInfo = null;

    // Each anonymous listener captures target, so it is detached before the stored view reference
    // is dropped.
    useMethodView.setOnClickListener(null);
    useMethodView = null;
    commonQuestionView.setOnClickListener(null);
    commonQuestionView = null;
    encyclopediaOfTeethView.setOnClickListener(null);
    encyclopediaOfTeethView = null;
    toothInfoView.setOnClickListener(null);
    toothInfoView = null;

    // The base unbind runs last, after this class has released its own fields.
    super.unbind();
  }
}
