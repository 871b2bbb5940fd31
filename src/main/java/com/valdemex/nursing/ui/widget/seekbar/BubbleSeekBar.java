/*
 * Wraps a platform SeekBar and a TextView bubble in a FrameLayout. The bar's integer progress,
 * from 0 to round(max - min), is the offset from min, so every value getter works out min +
 * progress. The inner listener shows the bubble when a touch starts, relabels and moves it on each
 * change, and hides it on stop. It forwards each event to the single OnProgressChangedListener
 * when one is set. Range changes go through ConfigBuilder.build, which puts the current value back
 * into the new range.
 */
package com.valdemex.nursing.ui.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A seek bar over a float range [min, max] in whole steps, with a bubble above the thumb that shows
 * the value while it is dragged.
 */
public class BubbleSeekBar extends FrameLayout {

    /**
     * Each event carries the rounded int value and the float value; onProgressStarted always
     * reports fromUser as true.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void onProgressStarted(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void onProgressFinished(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
    }

    /**
     * Starts from the bar's current min and max; nothing changes on the bar until build is called.
     */
    public class ConfigBuilder {
        private float min = BubbleSeekBar.this.min;
        private float max = BubbleSeekBar.this.max;

        public ConfigBuilder min(float min) {
            this.min = min;
            return this;
        }

        public ConfigBuilder max(float max) {
            this.max = max;
            return this;
        }

        public void build() {
            // Read before min changes, else min + progress would mix the new min with the old
            // offset; e.g. value 30 on 0..100, build to 20..50 gives setMax(30), offset 10, value
            // still 30.
            float progress = getProgressFloat();
            BubbleSeekBar.this.min = min;
            BubbleSeekBar.this.max = max;
            // Steps are whole units: a range of 10.4 gives 10 steps, so the highest reachable
            // value is min + 10.
            seekBar.setMax(Math.round(max - min));
            setProgress(progress);
        }
    }

    private final SeekBar seekBar;
    private final TextView bubble;
    /**
     * The defaults give a 0..100 range of 100 steps, which the constructor passes to setMax.
     */
    private float min = 0;
    private float max = 100;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubble = new TextView(context);
        bubble.setVisibility(View.INVISIBLE);
        // The bubble starts invisible at the top and is only ever moved sideways through
        // translationX.
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        seekBar = new SeekBar(context);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(seekBar, barParams);
        seekBar.setMax(Math.round(max - min));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                // Also runs for setProgress calls made in code, so the bubble's text and position
                // stay current while it is hidden.
                showBubble();
                if (listener != null) {
                    listener.onProgressChanged(BubbleSeekBar.this, getProgress(), getProgressFloat(), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                bubble.setVisibility(View.VISIBLE);
                showBubble();
                if (listener != null) {
                    listener.onProgressStarted(BubbleSeekBar.this, getProgress(), getProgressFloat(), true);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                bubble.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onProgressFinished(BubbleSeekBar.this, getProgress(), getProgressFloat());
                }
            }
        });
    }

    private void showBubble() {
        bubble.setText(String.valueOf(getProgress()));
        // The thumb position is the track share times progress/max; e.g. width 300, paddings 20,
        // progress 25 of 100 gives track 260 and x = 85. The max-0 guard avoids dividing by zero.
        int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        float x = seekBar.getPaddingLeft() + track * (seekBar.getMax() == 0 ? 0 : seekBar.getProgress() / (float) seekBar.getMax());
        bubble.setTranslationX(x - bubble.getWidth() / 2f);
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public int getProgress() {
        // Rounded half up: min 0.5 with offset 2 gives 2.5 and then 3.
        return Math.round(getProgressFloat());
    }

    public float getProgressFloat() {
        return min + seekBar.getProgress();
    }

    /**
     * Values outside [min, max] are held at the nearer end.
     */
    public void setProgress(float progress) {
        // Example on 10..20: 25 clamps to 20, giving offset 10; 12.6 gives offset 2.6, rounded to
        // 3, so the value reads 13.
        seekBar.setProgress(Math.round(Math.max(min, Math.min(max, progress)) - min));
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        // One listener only: a new one replaces the old, and null stops forwarding.
        this.listener = listener;
    }
}
