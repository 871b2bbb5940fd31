// Stand-in for SuperCalendar (com.ldf.calendar): written for this project from its callers.
package com.ldf.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of month pages, as tall as its tallest page. Once a gesture detector is set, touches go to
 * the pages and the detector, and the pager no longer turns pages by dragging itself.
 */
public class MonthPager extends ViewPager {
    public static final int CURRENT_DAY_INDEX = 1000;
    private GestureDetector detector;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public MonthPager(Context context, AttributeSet attrs) { super(context, attrs); }

    public void addOnPageChangeListener(final OnPageChangeListener listener) {
        super.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) { listener.onPageSelected(position); }

            @Override
            public void onPageScrollStateChanged(int state) { listener.onPageScrollStateChanged(state); }
        });
    }

    /** Turns the given number of months forward (positive) or back (negative). */
    public void selectOtherMonth(int offset) { setCurrentItem(getCurrentItem() + offset); }
    public void setDetector(GestureDetector detector) { this.detector = detector; }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (detector == null) {
            return super.dispatchTouchEvent(ev);
        }
        detector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { return detector == null && super.onInterceptTouchEvent(ev); }

    @Override
    public boolean onTouchEvent(MotionEvent ev) { return detector == null && super.onTouchEvent(ev); }

    /** Without an exact height, the pager takes the height of its tallest page. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getChildCount() > 0) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, getChildAt(i).getMeasuredHeight());
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
