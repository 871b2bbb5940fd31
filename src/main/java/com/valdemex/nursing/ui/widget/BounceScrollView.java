/*
 * A ScrollView that lets its first child be pulled past the top or bottom edge by half the finger
 * distance and slides it back on release. onFinishInflate captures the child and onLayout records
 * its resting bounds. dispatchTouchEvent notes on ACTION_DOWN whether the view sits at an edge,
 * then on each ACTION_MOVE re-lays the child at those bounds plus an offset. On ACTION_UP or
 * ACTION_CANCEL it puts the child back and plays a TranslateAnimation. An optional
 * OverScrollListener gets the drag distance on every move that starts from an edge, and (false, 0)
 * after a pull ends.
 */
package com.valdemex.nursing.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {
    /**
     * Finger distance is halved before the child moves: an 80 px drag shifts the content 40 px.
     */
    private static final float DRAG_FACTOR = 0.5f;
    /**
     * Length in milliseconds of the slide back after release.
     */
    private static final int ANIM_DURATION = 300;

    /**
     * Offsets are always applied to these resting bounds rather than to the child's current
     * position, so repeated moves do not add up.
     */
    private Rect originalBounds = new Rect();
    private View content;
    /**
     * Edge flags are set on ACTION_DOWN, or on the first move that finds an edge, and are cleared
     * after a pull is released.
     */
    private boolean atTop = false;
    private boolean atBottom = false;
    /**
     * Y where the pull measurement begins; while no edge is reached it follows the finger, so the
     * distance counts only from the edge.
     */
    private float startY;
    private OverScrollListener scrollListener;
    /**
     * Set once the child has been moved off its resting bounds; only then does release restore it
     * and animate.
     */
    private boolean pulled = false;

    public BounceScrollView(Context ctx) {
        super(ctx);
    }

    public BounceScrollView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    private boolean isAtTop() {
        // True at scroll offset 0, and also whenever the child's height is below the visible
        // height plus the offset, e.g. a 500 px child in an 800 px view.
        return getScrollY() == 0 || content.getHeight() < getHeight() + getScrollY();
    }

    private boolean isAtBottom() {
        // The viewport's bottom has reached the child's bottom: child 1200, view 800, scrollY 400
        // gives 1200 <= 1200. A child shorter than the view counts as being at both edges.
        return content.getHeight() <= getHeight() + getScrollY();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no child inflated, the view behaves as a plain ScrollView.
        if (content == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (pulled) {
                    // TranslateAnimation takes deltas from the laid-out position, and the child is
                    // put back at its resting bounds just below. It is drawn at its dragged top
                    // and slides to the recorded top over 300 ms, e.g. from 40 px down to 0.
                    TranslateAnimation anim = new TranslateAnimation(0, 0, content.getTop(),
                            originalBounds.top);
                    anim.setDuration(ANIM_DURATION);
                    content.startAnimation(anim);
                    // The real position is restored at once; only the drawing is animated.
                    content.layout(originalBounds.left, originalBounds.top, originalBounds.right,
                            originalBounds.bottom);
                    atTop = false;
                    atBottom = false;
                    pulled = false;
                    if (scrollListener != null) {
                        scrollListener.onOverScroll(false, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                atTop = isAtTop();
                atBottom = isAtBottom();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Not at an edge yet, so restart the measurement here and re-check. A pull
                // therefore begins where scrolling reaches the edge.
                if (!atTop && !atBottom) {
                    startY = ev.getY();
                    atTop = isAtTop();
                    atBottom = isAtBottom();
                    break;
                }
                float curY = ev.getY();
                // Positive when the finger moves down, negative when it moves up.
                int dis = (int)(curY - startY);
                // The listener gets the absolute distance, e.g. startY 300 and curY 220 give 80,
                // whether or not the content moves.
                if (scrollListener != null) {
                    if (curY < startY) {
                        scrollListener.onOverScroll(true, (int)(startY-curY));
                    } else if (curY > startY) {
                        scrollListener.onOverScroll(true, (int)(curY-startY));
                    } else {
                        scrollListener.onOverScroll(false, 0);
                    }
                }
                // Move only for a pull down at the top or a pull up at the bottom. When both flags
                // hold, as for short content, either direction moves it.
                boolean shouldMove = (atTop && dis > 0) || (atBottom && dis < 0) || (atBottom && atTop);
                if (shouldMove) {
                    // The int cast truncates toward zero: dis 5 gives offset 2, and dis -31 gives
                    // -15.
                    int offset = (int) (dis * DRAG_FACTOR);
                    content.layout(originalBounds.left, originalBounds.top + offset,
                            originalBounds.right, originalBounds.bottom + offset);
                    pulled = true;
                }
                break;
            default:
                break;
        }
        // Every event still reaches ScrollView, so normal scrolling runs alongside the pull.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child is tracked and moved.
            content = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (content == null) {
            return;
        }
        // Read after super.onLayout has positioned the child, so these are its resting bounds.
        // Drag moves lay out only the child and do not pass through here.
        originalBounds.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
    }

    public interface OverScrollListener {
        /**
         * Content view has been over scrolled
         * @param isOverScrolling either over scrolling by dragging
         * the content view or not.
         * @param distance over scrolling distance in pixel(px)
         */
        void onOverScroll(boolean isOverScrolling, int distance);
    }

    public void setOnScrollListener(OverScrollListener listener) {
        // Holds a single listener and replaces any earlier one; null turns callbacks off, since
        // every call is null-checked.
        scrollListener = listener;
    }
}
