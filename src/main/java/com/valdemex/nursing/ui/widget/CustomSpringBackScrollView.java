/*
 * A ScrollView that lets its first child be dragged past the top or bottom edge at half the finger
 * distance, then snaps it back with a short slide when the finger lifts. onFinishInflate takes the
 * child, and onLayout records its laid-out bounds in contentRect. dispatchTouchEvent sets edge
 * flags on down, or while scrolling, and uses them to decide when to shift the child's layout.
 * Every event still goes on to the normal ScrollView dispatch afterwards.
 */
package com.valdemex.nursing.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class CustomSpringBackScrollView extends ScrollView {
    /**
     * 触摸Y坐标
     */
    private float lastTouchY;
    /**
     * Stays null until inflation finds a child, and while null dispatchTouchEvent passes events
     * straight through.
     */
    private View contentView;
    /**
     * content原始位置
     */
    private Rect contentRect = new Rect();
    /**
     * 回弹动画持续时间(毫秒)
     */
    private final static int ANIMATION_DURATION = 100;
    /**
     * 拖动阻尼系数
     */
    private final static float DRAG_RATIO = 0.5F;
    /**
     * 是否在顶部
     */
    private boolean atTop = false;
    /**
     * 是否在底部
     */
    private boolean atBottom = false;
    /**
     * 是否有过移动
     */
    private boolean contentMoved = false;

    public CustomSpringBackScrollView(Context context) {
        super(context);
    }

    public CustomSpringBackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 判断是否滚动到顶部
     */
    public boolean isAtTop() {
        // The second clause also holds when the content is shorter than the view, e.g. content
        // 500, view 800, scroll 0 gives 500 < 800. Such content therefore counts as being at both
        // edges.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    /**
     * 判断是否滚动到底部
     */
    public boolean isAtBottom() {
        // For example, content 1000, view 800 and scroll 200 gives 1000 <= 1000, so it counts as
        // at the bottom.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The edge flags and the reference Y are captured at the start of each gesture, so
                // a drag measures from here if the gesture begins at an edge.
                atTop = isAtTop();
                atBottom = isAtBottom();
                lastTouchY = ev.getY();
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (contentMoved) {
                    // The deltas are the dragged top and the recorded top, while the layout call
                    // below puts the child back at its recorded bounds at once. The animation then
                    // draws it sliding from the dragged offset back to rest.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, contentView.getTop
                            (), contentRect.top);
                    translateAnimation.setDuration(ANIMATION_DURATION);
                    contentView.startAnimation(translateAnimation);
                    contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect
                            .bottom);
                    // The flags are cleared so the next gesture re-evaluates the edges from its
                    // own down event.
                    atTop = false;
                    atBottom = false;
                    contentMoved = false;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (atTop || atBottom) {
                    // lastTouchY is not updated while dragging, so this is the total distance
                    // since the edge was reached; a finger 80px down from there gives a 40px shift
                    // after DRAG_RATIO.
                    int moveDeltaY = (int) (ev.getY() - lastTouchY);
                    boolean move = false;
                    if (atTop && moveDeltaY > 0) {
                        move = true;
                    } else if (atBottom && moveDeltaY < 0) {
                        move = true;
                    } else if (atBottom && atTop) {
                        move = true;
                    }
                    if (move) {
                        moveDeltaY = (int) (moveDeltaY * DRAG_RATIO);
                        // The offset is applied to the recorded rect, not to the current position,
                        // so repeated moves in one gesture do not accumulate.
                        contentView.layout(contentRect.left, contentRect.top + moveDeltaY, contentRect
                                .right, contentRect.bottom + moveDeltaY);
                        contentMoved = true;
                    }
                } else {
                    // While away from an edge, the reference point and flags keep refreshing, so a
                    // drag that scrolls into an edge measures its pull from where the edge was
                    // reached.
                    lastTouchY = ev.getY();
                    atTop = isAtTop();
                    atBottom = isAtBottom();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) return;
        // The bounds are re-recorded after every layout pass; the spring-back restores the child
        // to these values.
        contentRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(),
                contentView.getBottom());
    }


}
