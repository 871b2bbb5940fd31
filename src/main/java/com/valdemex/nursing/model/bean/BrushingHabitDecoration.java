/*
 * Sets horizontal spacing between RecyclerView items in units of 20dp. Edge items get a full unit
 * on their outer side. Each item after the first adds half a unit on its left, so each inner gap
 * is half a unit.
 */
package com.valdemex.nursing.model.bean;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.utilcode.util.ScreenUtils;

public class BrushingHabitDecoration extends RecyclerView.ItemDecoration {
    private int size;
    private int dp20 = ScreenUtils.dp2px(20.0F);

    public BrushingHabitDecoration(int size) {
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example with dp20 = 40px and size 3: item 0 gets left 40, item 1 gets left 20, and item
        // 2 gets left 20 and right 40.
        int pos = parent.getChildAdapterPosition(view);
        // With size 1 this branch wins, so it also sets the right offset of a lone item.
        if (pos == 0) {
            outRect.left = dp20;
            if (pos == size - 1) {
                outRect.right = dp20;
            }
        } else if (pos == size - 1) {
            outRect.left = dp20/2;
            outRect.right = dp20;
        } else {
            outRect.left = dp20/2;
        }
    }
}
