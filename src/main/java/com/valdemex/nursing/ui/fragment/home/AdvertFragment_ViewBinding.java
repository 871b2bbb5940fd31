/*
 * Binds AdvertFragment's list view by id in the constructor and releases it in unbind, before the
 * base class unbinds its own views.
 */
package com.valdemex.nursing.ui.fragment.home;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class AdvertFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AdvertFragment advertFragment;

  @UiThread
  public AdvertFragment_ViewBinding(AdvertFragment advertFragment, View source) {
    super(advertFragment, source);
    this.advertFragment = advertFragment;

    advertFragment.mListView = Utils.findRequiredViewAsType(source, R.id.advert_listView, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    AdvertFragment advertFragment = this.advertFragment;
    // A second unbind finds the reference already null and throws instead of clearing twice.
    if (advertFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.advertFragment = null;

    advertFragment.mListView = null;

    super.unbind();
  }
}
