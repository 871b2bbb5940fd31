// Stand-in for Android-PickerView (com.bigkoo.pickerview): written for this project from its callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Given the custom layout of a picker once it is inflated. */
public interface CustomListener {
    void customLayout(View v);
}
