/*
 * Sets TeethBaiKeFragment's list view from the inflated layout, throwing if it is missing or not a
 * ListView, and nulls it on unbind. Unbinding twice throws.
 */
package com.valdemex.nursing.ui.fragment.other;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class TeethBaiKeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TeethBaiKeFragment target;

  @UiThread
  public TeethBaiKeFragment_ViewBinding(TeethBaiKeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.teeth_baike_listView, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    TeethBaiKeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the field so that the check above catches any later call.
    this.target = null;

    target.mListView = null;

    super.unbind();
  }
}
