/*
 * Connects MyScoreFragment's list and score views, sends taps on the income and exchange links to
 * onViewClicked, and undoes all of it in unbind.
 */
package com.valdemex.nursing.ui.fragment.score;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class MyScoreFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null on unbind so a second unbind can be detected.
   */
  private MyScoreFragment target;

  /**
   * Both link views are kept so unbind can remove their listeners.
   */
  private View incomeView;

  private View exchangeView;

  @UiThread
  public MyScoreFragment_ViewBinding(final MyScoreFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the id is missing from the layout or has the wrong type; the quoted text names the
    // field in that error.
    target.lvListView = Utils.findRequiredViewAsType(source, R.id.lv_list_view, "field 'lvListView'", ListView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_income, "method 'onViewClicked'");
    incomeView = view;
    // This listener ignores further clicks until the next frame after one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exchange, "method 'onViewClicked'");
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyScoreFragment target = this.target;
    // A second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvListView = null;
    target.tvScore = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    incomeView.setOnClickListener(null);
    incomeView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;

    super.unbind();
  }
}
