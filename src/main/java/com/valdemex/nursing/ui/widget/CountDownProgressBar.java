/*
 * Shows, centred in the view, the seconds figure with an "s" unit for a brushing session split
 * into four equal areas, or "0s" once the session has finished. startCountDown sets each area to a
 * quarter of a minutes-based total. On resume it derives the current area, the seconds already
 * done and a back-dated start time, then calls startTimer. startTimer runs an RxJava interval on
 * the main thread that updates remainTime and elapsedSeconds once a second and invalidates. On
 * completion it marks the session finished when brushCount is a multiple of four, or starts the
 * next area through scheduleNextArea and startArea.
 */
package com.valdemex.nursing.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.valdemex.nursing.R;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.util.BrushingUtils;
import com.dornemex.utilcode.util.ScreenUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

/**
 * 按刷区倒计时显示剩余秒数
 */
public class CountDownProgressBar extends View {

    /**
     * Asset file loaded with Typeface.createFromAsset; it must be present in the app's assets.
     */
    private static final String DEFAULT_FONT = "zk.ttf";

    private Paint paint;

    private int width;
    private int height;

    private int textSize;
    private int textColor;

    private String unit = "";
    private Typeface typeface;
    /**
     * Set when the session completes, making onDraw show "0s"; startCountDown clears it.
     */
    private boolean finished = false;
    private String text = "";
    private String timeText  = "00:00";
    private Disposable tickerDisposable;

    private int areaDuration;
    private int totalDuration;
    private long startTime;
    private int currentArea;
    /**
     * Area the session began in; scheduleNextArea uses it to choose the order of areas.
     */
    private int startArea;

    private CountDownListener listener;
    private Disposable timerDisposable;
    /**
     * Seconds already done in the area when resuming. It is used as the first tick value and reset
     * to 0 after each area.
     */
    private int elapsedInArea;
    private int elapsedSeconds;
    private int runCount;
    private int delayCount;
    /**
     * Count of areas started; a multiple of four at completion ends the session.
     */
    private int brushCount;
    private int remainTime;

    private Context context;

    public CountDownProgressBar(Context context) {
        this(context, null);
    }

    public CountDownProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs, 0);
    }

    public CountDownProgressBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        // Only index 0 of the CountDownView attributes is read, defaulting to 14 dp. The colour
        // and unit are fixed whatever the attributes say.
        textSize = (int) array.getDimension(0, ScreenUtils.dp2px(14.0F));
        textColor = Color.parseColor("#0aa4b4");
        unit = "s";
        if (TextUtils.isEmpty(unit)) {
            unit = "s";
        }
        // The TypedArray is recycled once the size has been read.
        array.recycle();
        initPaint();
    }

    private int computeArea(int runTime, int areaDuration, int initialArea) {
        // brushCount becomes runTime divided by the area length, rounded up: runTime 40 with 15 s
        // areas gives 3, and exactly 45 also gives 3.
        this.brushCount = (runTime + areaDuration - 1) / areaDuration;
        return BrushUtils.calcAreaIndex(runTime, areaDuration, initialArea);
    }

    private void cancelTicker() {
        if (tickerDisposable != null && !tickerDisposable.isDisposed()) {
            tickerDisposable.dispose();
            tickerDisposable = null;
        }
    }

    private void initPaint() {
        typeface = Typeface.createFromAsset(context.getAssets(), DEFAULT_FONT);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
    }

    /**
     * 根据起始区域切换到下一个刷区
     *
     * @param currentArea 刚完成的区域
     */
    private void scheduleNextArea(int currentArea) {
        // From start area 0 the order is 0,1,2,3. Other start areas wrap from 3 to 0, with no case
        // for the area just before the start area, which is the fourth in its order.
        if (startArea == 0 && currentArea < 3) {
            startArea(currentArea + 1);
        } else if (startArea == 1) {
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
        } else if (startArea == 2) {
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
        } else if (startArea == 3) {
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

    public void startArea(int currentArea) {
        this.currentArea = currentArea;
        startTimer();
    }

    public void reset() {
        // Clears the counters, area length and clock text, but not finished, elapsedSeconds or a
        // running interval.
        this.brushCount = 0;
        this.remainTime = 0;
        this.areaDuration = 0;
        this.timeText  = "00:00";
        invalidate();
    }

    private void startTimer() {
        // onAreaResume fires for every area, including straight after onAreaStart on a fresh one.
        if (listener != null && elapsedInArea == 0) {
            listener.onAreaStart(currentArea);
        }
        if (listener != null) {
            listener.onAreaResume(currentArea);
        }
        if (elapsedInArea > 0) {
            // Resuming: ticks cover the remaining seconds, with one fewer for the second and third
            // area of each four. Example: runTime 20 with 15 s areas gives elapsedInArea 5,
            // remainTime 10 and brushCount 2, so 10 ticks run from 5 to 14.
            runCount = brushCount % 4 == 2 || brushCount % 4 == 3 ? remainTime : remainTime + 1;
            delayCount = 0;
        } else {
            // brushCount advances first so the modulo test applies to this area. With 15 s areas,
            // areas 1 and 4 emit 16 ticks and areas 2 and 3 emit 15. Areas after the first wait
            // 300 ms.
            brushCount++;
            runCount = brushCount % 4 == 2 || brushCount % 4 == 3 ? areaDuration : areaDuration + 1;
            delayCount = brushCount == 1 ? 0 : 300;
        }
        // Emits elapsedInArea upward, runCount values one second apart after delayCount ms, and is
        // observed on the main thread.
        timerDisposable = Flowable.intervalRange(elapsedInArea, runCount, delayCount, 1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(count -> {
                    remainTime = areaDuration - count.intValue();
                    long time = System.currentTimeMillis();
                    // Elapsed wall time minus 300 ms for each area started after the first, so the
                    // gaps between areas do not count.
                    long dt = time - (brushCount - 1) * 300 - startTime;
                    elapsedSeconds = (int) dt / 1000;
                    timeText = BrushingUtils.formatClock(elapsedSeconds);
                    invalidate();
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        cancelTimer();
                        if (brushCount % 4 == 3 || brushCount % 4 == 2) {
                            // After an area that emitted one fewer tick, startTime moves 1 s
                            // earlier.
                            startTime = startTime - 1000;
                        }
                        elapsedInArea = 0;
                        if (brushCount % 4 == 0) {
                            // Makes onDraw show "0s" from now on.
                            CountDownProgressBar.this.finished = true;
                            listener.onFinished();
                        } else {
                            scheduleNextArea(currentArea);
                        }
                    }
                }).subscribe();
    }

    public void cancelTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        paint.setTextSize(textSize);
        int interval = BrushUtils.roundUpToMultiple(areaDuration, elapsedSeconds);
        // Padded to two digits before the unit: 7 becomes "07s", 12 becomes "12s".
        text = interval >= 10 ? String.valueOf(interval) + unit : "0" + interval + unit;
        if (finished) {
            text = "0" + unit;
        }
        float width = paint.measureText(text, 0, text.length()) / 2;

        float xPosition = this.width / 2 - width;
        // Baseline at the centre plus half the text height minus the descent, which centres the
        // text vertically. Font metrics top -30 and bottom 8 put it 11 px below centre.
        float yPosition = this.height / 2 + ((metricsInt.bottom - metricsInt.top) / 2 - metricsInt.bottom);

        canvas.drawText(text, xPosition, yPosition, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for onDraw's centring.
        width = w;
        height = h;
    }

    public void startCountDown(int runTime, int initialAreaIndex, int areaDuration, CountDownListener listener) {
        this.listener = listener;
        // Minutes become seconds and each area is a quarter: 2 minutes give 120 s and 30 s areas.
        this.totalDuration = areaDuration * 60;
        this.startArea = initialAreaIndex;
        this.areaDuration = totalDuration / 4;
        this.finished = false;
        if (runTime == 0) {
            this.currentArea = initialAreaIndex;
            brushCount = 0;
            remainTime = 0;
            elapsedInArea = 0;
            startTime = System.currentTimeMillis();
        } else {
            this.currentArea = computeArea(runTime, this.areaDuration, initialAreaIndex);
            // Example: runTime 65 with 30 s areas gives elapsedInArea 5 and remainTime 25. An
            // exact multiple gives 0, so startTimer starts a fresh area.
            this.remainTime = this.areaDuration - (this.elapsedInArea = runTime % this.areaDuration);
            // Back-dated by runTime plus 300 ms for each earlier gap, matching the subtraction in
            // the tick handler.
            this.startTime = System.currentTimeMillis() - (brushCount - 1) * 300 - runTime * 1000;
        }
        // This entry point disposes any running interval first; startArea relies on the completion
        // handler having already cancelled it.
        cancelTimer();
        startTimer();
    }

    /**
     * Called on the main thread from startTimer; onFinished runs when a multiple of four areas has
     * completed.
     */
    public interface CountDownListener {
        void onFinished();
        void onAreaStart(int areaIndex);
        void onAreaResume(int currentArea);
    }
}
