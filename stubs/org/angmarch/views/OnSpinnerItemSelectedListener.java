// Stand-in for NiceSpinner (org.angmarch.views): written for this project from its callers.
package org.angmarch.views;

import android.view.View;

/** Told which item the user picked from a NiceSpinner. */
public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
