/*
 * Draws a vertical index bar, "#" followed by A to Z by default, and reports which entry a finger
 * is over. Entries are stacked 15 dp apart around the view's vertical middle. Touch positions map
 * back to an index by treating the bar as letters.size() × 15 dp tall and centered in the view's
 * height. dispatchTouchEvent handles the whole gesture and updates selectedIndex and the pressed
 * flag, and onDraw paints from those fields. backupLetters and restoreLetters let a caller swap
 * the entries out and put the saved set back later.
 */
package com.dornemex.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dornemex.base.R;
import com.dornemex.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MyLetterListView extends View {

    private OnTouchingLetterChangedListener listener;
    /**
     * -1 means no entry is highlighted. Any other value is an index into letters.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private boolean pressed = false;
    private int textSize = ScreenUtils.dp2px(12.0F);
    /**
     * The entries currently drawn and hit-tested, in top-to-bottom order.
     */
    private List<String> letters = new ArrayList<>();
    /**
     * The snapshot kept by backupLetters until restoreLetters puts it back.
     */
    private List<String> savedLetters = new ArrayList<>();
    private int pressColor = Color.parseColor("#40000000");
    private int textPressColor = Color.parseColor("#3399ff");
    private int textNormalColor = Color.parseColor("#ffffff");
    private int widgetHeight;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLetters();
    }

    /**
     * Only this constructor reads the color attributes. The other constructors keep the default
     * colors.
     */
    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.letter_list_view);
        pressColor = typedArray.getColor(R.styleable.letter_list_view_press_color, Color.parseColor("#40000000"));
        textPressColor = typedArray.getColor(R.styleable.letter_list_view_text_press_color, Color.parseColor("#3399ff"));
        textNormalColor = typedArray.getColor(R.styleable.letter_list_view_text_normal_color, Color.parseColor("#ffffff"));
        typedArray.recycle();
        initLetters();
    }

    public MyLetterListView(Context context) {
        super(context);
        initLetters();
    }

    private int getLetterIndex(float y) {
        // Example: with 27 entries and 15 dp equal to 45 px, the bar is 1215 px tall. In a 1415 px
        // view the gap above it is 100 px, so y = 200 gives (100 / 1215) × 27 ≈ 2.2, truncated to
        // 2, which is "B". Results outside 0..size-1 are possible, so callers check
        // isInsideSlideBar first.
        return (int) ((y - getEmptyHalfHeight()) / getSlideBarHeight() * letters.size());
    }

    private boolean isInsideSlideBar(float y) {
        float emptyHalfHeight = getEmptyHalfHeight();
        float slideBarHeight = getSlideBarHeight();
        // The top edge of the bar counts as inside, the bottom edge does not.
        return !(y < emptyHalfHeight) && y < (emptyHalfHeight + slideBarHeight);
    }

    private float getEmptyHalfHeight() {
        int widgetHeight = getWidgetHeight();
        float slideBarHeight = getSlideBarHeight();
        // Half of the space left over after the bar, which keeps the bar centered. The value goes
        // negative when the bar is taller than the view.
        return (widgetHeight - slideBarHeight) / 2;
    }

    private float getSlideBarHeight() {
        return letters.size() * ScreenUtils.dp2px(15);
    }

    private int getWidgetHeight() {
        // The height is cached on the first non-zero read and refreshed when the size changes.
        if (widgetHeight == 0) {
            widgetHeight = getHeight();
        }
        return widgetHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widgetHeight = h;
    }

    public void insertLetter(int index, String letter) {
        if (!letters.contains(letter)) {
            // A letter that is already present is skipped. An index greater than the list size
            // throws IndexOutOfBoundsException.
            letters.add(index, letter);
        }
    }

    public void addLetter(String letter) {
        if (!letters.contains(letter)) {
            letters.add(letter);
        }
    }

    public void backupLetters() {
        // Only the first backup is kept, so a second call while a snapshot exists just clears
        // letters again. Nothing is redrawn here.
        if (savedLetters.size() == 0) {
            savedLetters.addAll(letters);
        }
        letters.clear();
    }

    public void removeFirstLetter() {
        if (letters != null && letters.size() > 0) {
            letters.remove(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float y = ev.getY();
        int oldSelected = selectedIndex;
        OnTouchingLetterChangedListener listener = this.listener;
        // This index is computed for every event but used only after isInsideSlideBar confirms
        // that y lies on the bar, which keeps letters.get in range.
        final int c = getLetterIndex(y);

        // super.dispatchTouchEvent is never called, so touch listeners and onTouchEvent on this
        // view do not run. Returning true claims every gesture.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // The listener fires only when the entry changes and the finger is on the bar.
                // With no listener set, the highlight never moves either.
                if (oldSelected != c && listener != null && isInsideSlideBar(y)) {
                    listener.onTouchingLetterChanged(letters.get(c));
                    selectedIndex = c;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldSelected != c && listener != null && isInsideSlideBar(y)) {
                    listener.onTouchingLetterChanged(letters.get(c));
                    selectedIndex = c;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pressed = false;
                // Lifting or cancelling clears both the background tint and the highlight without
                // notifying the listener.
                selectedIndex = -1;
                invalidate();

                break;
        }
        return true;
    }

    public void initLetters() {
        letters.add("#");
        for (int i = 'A'; i < 'A' + 26; i++) {
            letters.add(String.valueOf((char) i));
        }
    }

    public void restoreLetters() {
        // If backupLetters was never called, letters ends up empty, and onDraw then returns early
        // while the bar is not pressed.
        this.letters.clear();
        this.letters.addAll(savedLetters);
        savedLetters.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While pressed, the tint is painted first. The empty-list check applies only when the bar
        // is not pressed.
        if (pressed) {
            canvas.drawColor(pressColor);
        } else if (letters.size() == 0) {
            return;
        }
        int singleGap = ScreenUtils.dp2px(15);
        // The middle entry's baseline sits at centerY. With 27 entries centerIndex is 13, so "#"
        // is drawn 13 gaps above it and "Z" 13 gaps below.
        int centerIndex = letters.size() / 2;
        int centerY = getWidgetHeight() / 2;

        int width = getWidth();

        for (int i = centerIndex; i >= 0; i--) {
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            if (i == selectedIndex) {
                paint.setColor(textPressColor);
                paint.setFakeBoldText(true);
            } else {
                paint.setColor(textNormalColor);
            }

            float yPos = centerY - singleGap * (centerIndex - i);
            float xPos = width / 2 - paint.measureText(letters.get(i)) / 2;
            canvas.drawText(letters.get(i), xPos, yPos, paint);
            // reset clears the color and fake bold so the next entry starts plain. That is why
            // anti-alias and text size are set again on each pass.
            paint.reset();
        }

        for (int i = centerIndex + 1; i < letters.size(); i++) {
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            if (i == selectedIndex) {
                paint.setColor(textPressColor);
                paint.setFakeBoldText(true);
            } else {
                paint.setColor(textNormalColor);
            }

            float yPos = centerY + singleGap * (i - centerIndex);
            float xPos = width / 2 - paint.measureText(letters.get(i)) / 2;
            canvas.drawText(letters.get(i), xPos, yPos, paint);
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }
}
