/*
 * Insets RecyclerView items horizontally by space: each item gets it on the right, and only the
 * item at layout position 0 also gets it on the left.
 */
package com.valdemex.nursing.model.bean.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BgDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public BgDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        if (position == 0) {
            outRect.left = space;
        } else {
            // Set explicitly so that items after the first get no left inset. With space 8, three
            // items get gaps of 8, 8, 8 and 8 from the left edge to the right edge.
            outRect.left = 0;
        }
        outRect.right = space;
    }

    public void setSpace(int space) {
        this.space = space;
    }
}
