/*
 * Animates translucent white bubbles rising from the bottom centre of the view. A background
 * thread, started on the first draw, creates a bubble every 0, 300 or 600 ms with a random radius,
 * speed and sideways drift, and appends it to a synchronized list. Each onDraw moves every bubble
 * up by its speed and sideways by its drift, then drops those that reach the top or a side edge.
 * It draws the rest and invalidates to schedule the next frame. Detaching interrupts the thread,
 * and setPause stops new bubbles while the drawing goes on.
 */
package com.valdemex.nursing.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class BubbleLayout extends View {
    // filled by the generator thread and drawn on the UI thread
    private List<Bubble> bubbles = Collections.synchronizedList(new ArrayList<>());
    private Random random = new Random();
    /**
     * Stops a second thread from starting; it is reset on detach so the next first draw starts a
     * new one.
     */
    private boolean started = false;
    /**
     * Written in onDraw on the UI thread and read by the generator thread when placing a new
     * bubble.
     */
    private int width;
    private int height;
    private Thread thread;
    /**
     * Volatile so the generator thread sees changes made through setPause.
     */
    public volatile boolean paused = false;
    /**
     * Each bubble's position is changed in place once per frame on the UI thread.
     */
    private class Bubble {
        private float radius;
        private float speed;
        private float drift;
        private float positionX;
        private float positionY;

        public float getRadius() {
            return radius;
        }

        public float getDrift() {
            return drift;
        }

        public float getSpeed() {
            return speed;
        }

        public float getX() {
            return positionX;
        }

        public float getY() {
            return positionY;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public void setDrift(float drift) {
            this.drift = drift;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public void setX(float x) {
            this.positionX = x;
        }

        public void setY(float y) {
            this.positionY = y;
        }
    }

    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The size is read again each frame, so the removal edges follow the current size.
        width = getWidth();
        height = getHeight();

        // The generator thread starts on the first draw, so width and height have been read. It
        // runs until the view is detached, and pausing only skips bubble creation.
        if (!started) {
            started = true;
            thread = new Thread() {
                @Override
                public void run() {
                    while (!isInterrupted()) {

                        if(paused){
                            continue;
                        }

                        try {
                            // nextInt(3) gives 0, 1 or 2, so the sleep is 0, 300 or 600 ms.
                            Thread.sleep(random.nextInt(3) * 300);
                        } catch (InterruptedException e) {
                            // The exception clears the interrupt flag, so returning here is what
                            // ends the thread when it is interrupted mid-sleep.
                            return;
                        }
                        Bubble bubble = new Bubble();
                        // Zero is rejected, leaving radii of 1 to 49 px.
                        int radius = random.nextInt(50);

                        while(radius == 0) { radius = random.nextInt(50); };

                        float speed;
                        do {
                            // Rejection sampling leaves a speed in [1.0, 1.5) px per frame.
                            speed = random.nextFloat() * 1.5f;
                        } while(speed < 1.0f);

                        bubble.setRadius(radius);
                        bubble.setSpeed(speed);
                        // Integer division: a 101 px wide view starts bubbles at x 50, on the
                        // bottom edge.
                        bubble.setX(width / 2);
                        bubble.setY(height);

                        float drift;
                        do {
                            // Drift in [-0.5, 0.5) without zero, doubled below to [-1, 1) px per
                            // frame.
                            drift = random.nextFloat() - 0.5f;
                        } while(drift == 0.0f);

                        bubble.setDrift(drift * 2);

                        bubbles.add(bubble);
                    }
                }
            };
            thread.start();
        }

        Paint paint = new Paint();
        paint.reset();
        paint.setColor(Color.WHITE);
        paint.setAlpha(200);

        // Iterates over a copy so bubbles added by the generator thread during the loop don't
        // disturb it; removals and updates go to the shared list.
        List<Bubble> clonedList = new ArrayList<>(bubbles);
        for (Bubble bubble : clonedList) {
            // Removed when the next step would reach the top: y 1.2 with speed 1.3 gives -0.1.
            if (bubble.getY() - bubble.getSpeed() <= 0) {
                bubbles.remove(bubble);
                continue;
            }
            // The clamp below sets x to exactly radius or width minus radius, so a bubble drifting
            // into a side is removed on the next frame by this check or the next one.
            if (bubble.getX() - bubble.getRadius() <= 0) {
                bubbles.remove(bubble);
                continue;
            }
            if (bubble.getX() + bubble.getRadius() >= width) {
                bubbles.remove(bubble);
                continue;
            }
            int index = bubbles.indexOf(bubble);

            if (bubble.getX() + bubble.getDrift() <= bubble.getRadius()) {
                bubble.setX(bubble.getRadius());
            } else if (bubble.getX() + bubble.getDrift() >= width - bubble.getRadius()){
                bubble.setX((width - bubble.getRadius()));
            } else {
                bubble.setX(bubble.getX() + bubble.getDrift());
            }
            // Y decreases each frame, so bubbles move upward.
            bubble.setY(bubble.getY() - bubble.getSpeed());

            bubbles.set(index, bubble);
            canvas.drawCircle(bubble.getX(), bubble.getY(), bubble.getRadius(), paint);
        }

        // Requests another frame, so the view keeps redrawing for as long as it is attached.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (thread != null) {
            // The thread stops at its next loop check or during its sleep.
            thread.interrupt();
        }
        // Allows a new thread after the view is attached again; the bubbles already in the list
        // remain.
        started = false;
    }

    public void setPause(boolean isPause) {
        this.paused = isPause;
    }
}
