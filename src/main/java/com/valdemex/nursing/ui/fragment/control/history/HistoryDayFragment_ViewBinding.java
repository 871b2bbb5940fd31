/*
 * Butter Knife binding for HistoryDayFragment. The constructor finds the record list, the month
 * pager, the month label, the empty-state frame and the tips label by id, and writes them into the
 * fragment's fields. Each required lookup fails if the view is missing or has the wrong type.
 * unbind nulls all five fields, then lets the base class release its own bindings.
 */
package com.valdemex.nursing.ui.fragment.control.history;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ldf.calendar.view.MonthPager;
import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class HistoryDayFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HistoryDayFragment target;

  @UiThread
  public HistoryDayFragment_ViewBinding(HistoryDayFragment target, View source) {
    super(target, source);

    this.target = target;

    target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lvRecord'", ListView.class);
    target.vDatePicker = Utils.findRequiredViewAsType(source, R.id.v_date_picker, "field 'vDatePicker'", MonthPager.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", FrameLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryDayFragment target = this.target;
    // target is nulled on the first unbind, so calling unbind a second time throws rather than
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRecord = null;
    target.vDatePicker = null;
    target.tvMonth = null;
    target.llEmpty = null;
    target.tvTips = null;

    super.unbind();
  }
}
