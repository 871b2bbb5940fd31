/*
 * Looks up the fragment's four required views by id in the source view and assigns them to its
 * fields. unbind clears those fields, then lets the base class release its own bindings.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction.history;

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

    // findRequiredViewAsType fails when the id is absent or holds another view type, and its
    // message names the field given here.
    target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lvRecord'", ListView.class);
    target.vDatePicker = Utils.findRequiredViewAsType(source, R.id.v_date_picker, "field 'vDatePicker'", MonthPager.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HistoryDayFragment target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRecord = null;
    target.vDatePicker = null;
    target.tvMonth = null;
    target.llEmpty = null;

    super.unbind();
  }
}
