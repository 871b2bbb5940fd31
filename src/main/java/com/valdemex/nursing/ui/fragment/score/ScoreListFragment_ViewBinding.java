/*
 * Looks up ScoreListFragment's list view when it is created and clears it again in unbind.
 */
package com.valdemex.nursing.ui.fragment.score;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class ScoreListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ScoreListFragment target;

  @UiThread
  public ScoreListFragment_ViewBinding(ScoreListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no list view with this id, or if that view is not a ListView.
    target.lvListView = Utils.findRequiredViewAsType(source, R.id.lv_list_view, "field 'lvListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ScoreListFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvListView = null;

    super.unbind();
  }
}
