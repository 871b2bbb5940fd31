/*
 * A ScrollView that, while scrolled to the top or bottom, moves its first child by a quarter of
 * each move step and slides it back on release. onTouchEvent runs handleTouch before normal
 * scrolling. contentRect serves both as the saved original bounds and as the drag flag: it is
 * empty when no drag is recorded. The first edge move only records the bounds, later moves shift
 * the layout, and springBack restores and clears them.
 */
package com.valdemex.nursing.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class SpringBackScrollView extends ScrollView {
    /**
     * 触摸Y坐标
     */
    private float lastTouchY;
    /**
     * Taken from onFinishInflate; while it is null, onTouchEvent skips handleTouch.
     */
    private View contentView;
    /**
     * 原始位置
     */
    private Rect contentRect = new Rect();

    public SpringBackScrollView(Context context) {
        super(context);
    }

    public SpringBackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 回弹
     */
    public void springBack() {
        // Needs contentView set and contentRect recorded. The animation runs from the dragged top
        // to the recorded top while the layout call puts the child back at once.
        TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), contentRect.top);
        anim.setDuration(200);
        contentView.startAnimation(anim);
        contentView.layout(contentRect.left, contentRect.top, contentRect.right,
                contentRect.bottom);
        // Emptying the rect marks the drag as over, so the next edge move records fresh bounds.
        contentRect.setEmpty();
    }

    /**
     * 处理触摸
     */
    public void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = ev.getY();
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (isContentMoved()) {
                    /**
                     * 手指离开后恢复位置
                     */
                    springBack();
                }

            }
            break;
            /**
             * 触摸移动
             * */
            case MotionEvent.ACTION_MOVE: {
                float oldy = lastTouchY;
                float y = ev.getY();
                // 移动的y（是前后两个手势滑动时，y做的差的4分之一）
                int nowY = (int) (oldy - y) / DRAG_DIVISOR;
                // The cast truncates before the integer division, so a 7.9px step gives 7 / 4 = 1
                // and steps under 4px move nothing. Updating lastTouchY makes each step relative
                // to the previous event.
                lastTouchY = y;
                // 判断能否上下移动
                if (isAtEdge()) {
                    // The first move at an edge only records the bounds, so the content starts
                    // shifting on the second.
                    if (contentRect.isEmpty()) {
                        /**
                         * 开始拖动，记录当前值
                         */
                        contentRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                    } else {
                        /**
                         * 移动布局
                         */
                        int newTop = contentView.getTop() - nowY;
                        // The offset is applied to the current position, so steps accumulate; a
                        // finger moving down makes nowY negative and pushes the content down.
                        contentView.layout(contentView.getLeft(), newTop,
                                contentView.getRight(), contentView.getBottom() - nowY);
                    }
                }
            }

            break;

        }
    }

    /**
     * 判断是否移动
     */
    public boolean isContentMoved() {
        // An empty rect means no drag bounds have been recorded since the last spring-back.
        return !contentRect.isEmpty();
    }

    /**
     * 获取是否要移动/判断是否在顶部或底部
     * */
    public boolean isAtEdge() {
        /**
         * contentView.getMeasuredHeight():总高度
         * SpringBackScrollView.getHeight():自己的高度
         * */
        int maxScroll = contentView.getMeasuredHeight() - getHeight();
        // With content shorter than the view, maxScroll is negative, so only scroll 0 matches;
        // both tests are exact equalities.
        int nowY = getScrollY();
        return nowY == 0 || nowY == maxScroll;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    private final static int DRAG_DIVISOR = 4;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.onTouchEvent(ev);
        }
        handleTouch(ev);
        return super.onTouchEvent(ev);
    }
}
