// Stand-in for NiceSpinner (org.angmarch.views): written for this project from its callers.
package org.angmarch.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

/**
 * A text view showing the picked item; a tap opens the list of items (the layout's
 * android:entries) below it, and a pick shows the item and tells the listener.
 */
public class NiceSpinner extends TextView {
    private CharSequence[] entries = new CharSequence[0];
    private OnSpinnerItemSelectedListener listener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        if (a.getTextArray(0) != null) {
            entries = a.getTextArray(0);
        }
        a.recycle();
        if (entries.length > 0 && getText().length() == 0) {
            setText(entries[0]);
        }
        setOnClickListener(v -> showList());
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) { this.listener = listener; }

    private void showList() {
        if (entries.length == 0) {
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, entries));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            setText(entries[position]);
            popup.dismiss();
            if (listener != null) {
                listener.onItemSelected(this, view, position, id);
            }
        });
        popup.show();
    }
}
