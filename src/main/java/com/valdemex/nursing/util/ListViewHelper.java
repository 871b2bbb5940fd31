package com.valdemex.nursing.util;

import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Sizes a ListView that sits inside a scroll view to the full height of its rows.
 */
public class ListViewHelper {

    public static void fixListViewHeight(ListView listView) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = BrushingUtils.getListViewHeight(listView);
        listView.setLayoutParams(params);
    }
}
