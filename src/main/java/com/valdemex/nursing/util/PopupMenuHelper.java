/*
 * Builds a MorePopupWindow with two icon-and-text items, each click reporting its fixed index to
 * the caller's listener, and shows it as a drop-down under anchor.
 */
package com.valdemex.nursing.util;

import android.app.Activity;
import android.view.View;

import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.dialog.popup.MorePopupWindow;

/**
 * The device menu under a long-pressed item: entry 0 renames, entry 1 deletes.
 */
public class PopupMenuHelper {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int which);
    }

    /**
     * A null listener fails only when an item is clicked, not here.
     */
    public static void show(Activity activity, View anchor, OnMenuItemClickListener listener) {
        new MorePopupWindow(activity)
                .addItem(R.mipmap.ic_menu_rename, activity.getString(R.string.rename), v -> listener.onMenuItemClick(0))
                .addItem(R.mipmap.ic_menu_delete, activity.getString(R.string.delete), v -> listener.onMenuItemClick(1))
                .showDropDown(anchor);
    }
}
