/*
 * Draws a circular timer for a brushing session split into four equal areas. A ring with a
 * highlighted quarter arc marks the current area, and a filled centre holds a seconds figure and a
 * session clock. startSessionMinutes or startSessionSeconds sets each area to a quarter of the
 * total. When resuming with a non-zero runTime, they derive the current area, the seconds already
 * done in it and a back-dated start time. startTimer runs an RxJava interval on the main thread
 * that updates remainTime and the clock once a second. On completion it either reports onCompleted
 * when brushCount is a multiple of four, or starts the next area through scheduleNextArea and
 * startArea.
 */
package com.valdemex.nursing.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valdemex.nursing.R;
import com.valdemex.nursing.callback.ResultCallback;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.util.BrushingUtils;
import com.dornemex.utilcode.util.LogUtils;
import com.dornemex.utilcode.util.ScreenUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 刷区区域倒计时
 */
public class BrushingTimeView extends View {
    private int viewWidth;
    private int viewHeight;
    private int outerRadius;
    private int strokeWidth;
    private Paint ringPaint;
    private Paint highlightPaint;
    private Paint fillPaint;
    private int innerRadius;//中心部分的半径
    private Rect textBounds;
    private RectF arcRect;
    private Paint textPaint;
    /**
     * Wall-clock millis the session clock counts from. It is back-dated on resume and moved 1000
     * ms earlier after each area that emits one fewer tick.
     */
    private long startTime;
    /**
     * startCounter resets it and increments it before each callback, so the first callback
     * receives 1.
     */
    int tickCount = 0;//计数器已走的秒数
    private int totalDuration;
    /**
     * Area 0 to 3; it selects which quarter arc onDraw highlights.
     */
    private int currentArea;

    /**
     * Seconds left in the current area, i.e. areaDuration minus the latest tick value.
     */
    private int remainTime;
    private int areaDuration;// 每个刷区刷牙时间 单位为秒
    /**
     * Session seconds since startTime, leaving out the 300 ms gaps between areas; drives the clock
     * text and the seconds figure.
     */
    private int elapsedSeconds;


    private AreaListener listener;
    private Disposable timerDisposable;
    /**
     * Area the session began in; scheduleNextArea uses it to choose the order of areas.
     */
    private int startAreaIndex;
    /**
     * Seconds already done in the area when resuming. It is used as the first tick value and reset
     * to 0 once an area completes.
     */
    private int areaRunTime;
    /**
     * Number of ticks the current interval will emit.
     */
    private int runCount;
    /**
     * Milliseconds before the first tick of the current interval.
     */
    private int delayCount;
    private Disposable counterDisposable;
    private String timeText = "00:00";
    /**
     * Count of areas started. startTimer increments it for each fresh area, and a multiple of four
     * at completion ends the session.
     */
    private int brushCount;
    public BrushingTimeView(Context context) {
        this(context, null);
    }

    public BrushingTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Also sets brushCount to the one-based number of the area in progress, or to the number of
     * finished areas when runTime ends one exactly. Example: runTime 65 with 30 s areas gives
     * brushCount 3.
     */
    private int computeArea(int runTime, int areaDuration, int initialArea) {
        this.brushCount = (runTime + areaDuration - 1) / areaDuration;
        return BrushUtils.calcAreaIndex(runTime, areaDuration, initialArea);
    }

    private void initPaints() {
        outerRadius = ScreenUtils.dp2px(55.0F);
        // The stroke is centred on outerRadius, so a 13 dp ring spans 48.5 to 61.5 dp and the 50
        // dp centre fill overlaps its inner edge.
        strokeWidth = ScreenUtils.dp2px(13.0F);
        innerRadius = ScreenUtils.dp2px(50.0F);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        ringPaint = new Paint();
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.parseColor("#66B4F0"));
        ringPaint.setStyle(Paint.Style.STROKE);
        // Copies stroke width, anti-aliasing and style from ringPaint and changes only the colour,
        // so the arc lies exactly over the ring.
        highlightPaint = new Paint(ringPaint);
        highlightPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#3F97E9"));
        fillPaint.setAntiAlias(true);
        arcRect = new RectF();
        textBounds = new Rect();
    }

    /**
     * 根据起始区域切换到下一个刷区
     *
     * @param currentArea 刚完成的区域
     */
    private void scheduleNextArea(int currentArea) {
        // From start area 0 the order is 0,1,2,3. Other start areas wrap from 3 to 0, e.g.
        // 2,3,0,1. No case exists for the area just before the start area, which is the fourth in
        // its order, so nothing is scheduled after it.
        if (startAreaIndex == 0 && currentArea < 3) {
            startArea(currentArea + 1);
        } else if (startAreaIndex == 1) {
            switch (currentArea) {
                case 1:
                    startArea(2);
                    break;
                case 2:
                    startArea(3);
                    break;
                case 3:
                    startArea(0);
                    break;
                default:
                    break;
            }
        } else if (startAreaIndex == 2) {
            switch (currentArea) {
                case 0:
                    startArea(1);
                    break;
                case 2:
                    startArea(3);
                    break;
                case 3:
                    startArea(0);
                    break;
                default:
                    break;
            }
        } else if (startAreaIndex == 3) {
            switch (currentArea) {
                case 0:
                    startArea(1);
                    break;
                case 1:
                    startArea(2);
                    break;
                case 3:
                    startArea(0);
                    break;
                default:
                    break;
            }
        }
    }



    private void startTimer() {
        // Disposes any running interval so a restart does not leave an earlier one updating the
        // same fields.
        cancelTimer();
        // onAreaStart fires for a fresh area with no seconds done; onAreaResume fires when
        // continuing mid-area.
        if (listener != null && areaRunTime == 0) {
            listener.onAreaStart(currentArea);
        } else if (listener != null) {
            listener.onAreaResume(currentArea);
        }
        if (areaRunTime > 0) {
            // Resuming: the ticks cover the remaining seconds, with one fewer for the second and
            // third area of each four. Example: areaDuration 30 and runTime 40 give areaRunTime
            // 10, remainTime 20 and brushCount 2, so runCount is 20 and ticks 10 to 29 are
            // emitted.
            runCount = brushCount % 4 == 2 || brushCount % 4 == 3 ? remainTime : remainTime + 1;
            delayCount = 0;
        } else {
            // brushCount advances first so the modulo test applies to this area. With 30 s areas
            // the ticks are 0 to 30 (31) for areas 1 and 4, and 0 to 29 (30) for areas 2 and 3.
            brushCount++;
            runCount = brushCount % 4 == 2 || brushCount % 4 == 3 ? areaDuration : areaDuration + 1;
            delayCount = brushCount == 1 ? 0 : 300;//非正式开始刷 每次间隔300ms
        }
        // Emits areaRunTime, areaRunTime+1 and so on, runCount values in all. The first comes
        // after delayCount ms and the rest one second apart, then it completes. Results are
        // observed on the main thread, so invalidate and listener calls run on the UI thread.
        timerDisposable = Flowable.intervalRange(areaRunTime, runCount, delayCount, 1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(count -> {
                    // Example: areaDuration 30 at tick 12 gives remainTime 18.
                    remainTime = areaDuration - count.intValue();
                    long time = System.currentTimeMillis();
                    // Elapsed wall time minus 300 ms for each area started after the first, e.g.
                    // 600 ms in the third area, so the gaps between areas do not show on the
                    // clock.
                    long dt = time - (brushCount - 1) * 300 - startTime;
                    LogUtils.d("count-->" + count
                            + " interval-->" + dt
                            + " currAreaIndex-->" + currentArea
                            + " runCount-->" + runCount
                            + " delayCount-->" + delayCount
                            + " brushCount-->" + brushCount
                            + " remainTime-->" + remainTime
                            + " areaRunTime-->" + areaRunTime
                            + " areaDuration-->" + areaDuration);
                    // Truncated to whole seconds.
                    elapsedSeconds = (int) (dt / 1000);
                    timeText = BrushingUtils.formatClock(elapsedSeconds);
                    invalidate();
                })
                .doOnComplete(() -> {
                    cancelTimer();
                    if (brushCount % 4 == 2 || brushCount % 4 == 3) {
                        // After an area that emitted one fewer tick, startTime moves 1 s earlier
                        // and the clock reads one second more from then on.
                        startTime = startTime - 1000;
                    }
                    // The next area starts fresh, from tick 0.
                    areaRunTime = 0;
                    // Four areas, or any multiple of four, end the session; otherwise the next
                    // area in the start area's order begins.
                    if (brushCount % 4 == 0) {
                        listener.onCompleted();
                    } else {
                        scheduleNextArea(currentArea);
                    }
                })
                .subscribe();
    }

    public void cancelTimer() {
        // Disposes and clears the reference; calling it again does nothing.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    public void cancelCounter() {
        // Disposes the counter started by startCounter; calling it again does nothing.
        if (counterDisposable != null && !counterDisposable.isDisposed()) {
            counterDisposable.dispose();
            counterDisposable = null;
        }
    }


    public void startArea(int currentArea) {
        // Whether startTimer treats this as fresh or resumed depends on areaRunTime, which
        // completion resets to 0.
        this.currentArea = currentArea;
        startTimer();
    }

    public void reset() {
        // Clears the counters and clock text. It does not stop a running interval or change
        // currentArea or elapsedSeconds.
        this.brushCount = 0;
        this.remainTime = 0;
        this.areaRunTime = 0;
        this.timeText = "00:00";
        invalidate();
    }

    /**
     * 开始刷
     *
     * @param runTime      已运行时间（seconds）
     * @param initialAreaIndex 开始区域
     * @param areaDuration 刷牙全程时间（minutes）
     */
    public void startSessionMinutes(boolean milestone, int runTime, int initialAreaIndex, int areaDuration, AreaListener listener) {
        this.listener = listener;
        // Minutes become seconds and each area is a quarter, using integer division: 2 minutes
        // give 120 s and 30 s areas, 1 minute gives 15 s.
        this.totalDuration = areaDuration * 60;
        this.startAreaIndex = initialAreaIndex;
        this.areaDuration = totalDuration / 4;
        if (runTime == 0) {
            this.currentArea = initialAreaIndex;
            brushCount = 0;
            remainTime = 0;
            areaRunTime = 0;
            startTime = System.currentTimeMillis();
        } else {
            // computeArea also sets brushCount to the areas started so far.
            this.currentArea = computeArea(runTime, this.areaDuration, initialAreaIndex);
            // Example: runTime 65 with 30 s areas gives areaRunTime 5 and remainTime 25. An exact
            // multiple such as 60 gives areaRunTime 0, so startTimer treats it as a fresh area and
            // increments brushCount.
            this.remainTime = this.areaDuration - (this.areaRunTime = runTime % this.areaDuration);
            // Back-dated by runTime plus 300 ms for each earlier gap, matching the subtraction in
            // the tick handler. runTime 65 with brushCount 3 gives now - 600 - 65000.
            this.startTime = System.currentTimeMillis() - (brushCount - 1) * 300 - runTime * 1000;
        }
        startTimer();
    }

    public void startCounter(ResultCallback callback) {
        tickCount = 0;
        // Ticks once a second on the main thread, unrelated to the area timer; the first callback
        // comes one second after the call.
        counterDisposable = Flowable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(count -> {
                    callback.onResult(++tickCount);
                })
                .subscribe();
    }

    /**
     * 开始刷
     *
     * @param runTime      已运行时间（seconds）
     * @param initialAreaIndex 开始区域
     * @param totalDuration 刷牙全程时间(seconds)
     */
    public void startSessionSeconds(boolean milestone, int runTime, int initialAreaIndex, int totalDuration, AreaListener listener) {
        this.listener = listener;
        // Same as startSessionMinutes, but the total is already in seconds: 120 gives 30 s areas.
        this.totalDuration = totalDuration;
        this.startAreaIndex = initialAreaIndex;
        this.areaDuration = totalDuration / 4;
        if (runTime == 0) {
            this.currentArea = initialAreaIndex;
            brushCount = 0;
            remainTime = 0;
            areaRunTime = 0;
            startTime = System.currentTimeMillis();
        } else {
            this.currentArea = computeArea(runTime, this.areaDuration, initialAreaIndex);
            this.remainTime = this.areaDuration - (this.areaRunTime = runTime % this.areaDuration);
            this.startTime = System.currentTimeMillis() - (brushCount - 1) * 300 - runTime * 1000;
        }
        startTimer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制圆环
        canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, outerRadius, ringPaint);
        //画弧线--每个区域的刷取时长是总时长的1/4

        switch (currentArea) {
            // Android measures angles clockwise from 3 o'clock. Area 0 lights 6 to 9 o'clock, area
            // 1 lights 3 to 6, area 2 lights 12 to 3 and area 3 lights 9 to 12.
            case 0://起始点90°
                canvas.drawArc(arcRect, 90, 90, false, highlightPaint);
                break;
            case 1://起始点0°
                canvas.drawArc(arcRect, 0, 90, false, highlightPaint);
                break;
            case 2://起始点0°
                canvas.drawArc(arcRect, 0, -90, false, highlightPaint);
                break;
            case 3://起始点-90°
                canvas.drawArc(arcRect, -90, -90, false, highlightPaint);
                break;
        }
        //绘制中心圆背景
        canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, innerRadius, fillPaint);
        //绘制文字
        int margin = ScreenUtils.dp2px(30.0F);
        // Text sizes are set on each draw because the one paint serves three sizes.
        int textSize = ScreenUtils.sp2px(22.0F);
        textPaint.setTextSize(textSize);
        // X just right of centre where the "s" unit starts; the number is right-aligned to end 5
        // dp left of it.
        float currOffset = viewWidth / 2f + ScreenUtils.dp2px(15.0F);
        int interval = BrushUtils.roundUpToMultiple(areaDuration, elapsedSeconds);
        String intervalText;
        // The seconds figure is padded to two digits: 7 becomes "07" and 25 stays "25".
        if (interval >= 10) {
            intervalText = String.valueOf(interval);
        } else {
            intervalText = "0" + interval;
        }
        // Both the unit and the number sit on the baseline 51 dp (30 dp times 1.7) below the top
        // of the arc.
        canvas.drawText("s", currOffset, arcRect.top + margin * 1.7f, textPaint);
        textSize = ScreenUtils.sp2px(34.0F);
        textPaint.setTextSize(textSize);
        // Measured at 34 sp so the number's width can right-align it against the unit.
        textPaint.getTextBounds(intervalText, 0, intervalText.length(), textBounds);
        canvas.drawText(intervalText, currOffset - textBounds.width() - ScreenUtils.dp2px(5.0F), arcRect.top + margin * 1.7f, textPaint);
        textSize = ScreenUtils.sp2px(20.0F);
        textPaint.setTextSize(textSize);
        float currTextWidth = textPaint.measureText(this.timeText, 0, this.timeText.length());
        // The clock is centred horizontally, with its baseline 25 dp (30 dp / 1.2) above the arc's
        // bottom.
        canvas.drawText(this.timeText, viewWidth / 2f - currTextWidth / 2f, arcRect.bottom - margin / 1.2f, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
        //弧线所在的矩形，与圆环同心
        arcRect.left = viewWidth / 2f - outerRadius;
        arcRect.top = viewHeight / 2f - outerRadius;
        arcRect.right = viewWidth / 2f + outerRadius;
        arcRect.bottom = viewHeight / 2f + outerRadius;
    }

    /**
     * Called on the main thread from startTimer: onAreaStart for fresh areas, onAreaResume when
     * resuming mid-area, onCompleted when a multiple of four areas has finished.
     */
    public interface AreaListener {
        void onAreaStart(int areaIndex);

        void onAreaResume(int currentArea);


        /**
         * 完成
         */
        void onCompleted();
    }

    //当过压时，改变中心颜色的方法
    public void setoverPressColor(int type) {
        //“2”为“过压”
        if (type == 2) {
            // Only the centre disc's paint changes; the ring and arc keep their colours.
            fillPaint.setColor(Color.parseColor("#9EFA2A2D"));
        } else {
            fillPaint.setColor(Color.parseColor("#3F97E9"));
        }
        invalidate();
    }
}
