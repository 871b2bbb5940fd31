/*
 * Binds MallFragment's list view by id when constructed, failing with the field name if the layout
 * lacks it, and clears that field on unbind; unbinding twice throws IllegalStateException.
 */
package com.valdemex.nursing.ui.fragment.home;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class MallFragment_ViewBinding extends BaseFragment_ViewBinding {
    private MallFragment target;

    @UiThread
    public MallFragment_ViewBinding(MallFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.mall_listView, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        MallFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Only this one field is cleared here, before the base class releases its own bindings.
        target.mListView = null;

        super.unbind();
    }
}
