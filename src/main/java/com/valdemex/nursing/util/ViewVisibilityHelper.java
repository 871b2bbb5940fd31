package com.valdemex.nursing.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows or hides views, either listed directly or picked by id among a group's children.
 */
public class ViewVisibilityHelper {

    /**
     * Hides the group's children with the given ids and shows all the others.
     */
    public static void hideOnlyIdsInGroup(ViewGroup group, int... ids) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.setVisibility(contains(ids, child.getId()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shows the group's children with the given ids and hides all the others.
     */
    public static void showOnlyIdsInGroup(ViewGroup group, int... ids) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.setVisibility(contains(ids, child.getId()) ? View.VISIBLE : View.GONE);
        }
    }

    public static void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    private static boolean contains(int[] ids, int id) {
        for (int item : ids) {
            if (item == id) {
                return true;
            }
        }
        return false;
    }
}
