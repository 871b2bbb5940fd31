// Stand-in for Android-PickerView (com.bigkoo.pickerview): written for this project from its callers.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * A picker panel at the bottom of a dimmed layer laid over the activity (or over the given decor
 * view): a title bar with cancel and confirm (or the custom layout) above a row of wheels.
 */
public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private TextView titleView;
    private boolean keyBackCancelable = true;

    public BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        Context context = options.context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(options.outSideColor);
        rootView.setOnClickListener(v -> {
            if (mPickerOptions.cancelable) {
                dismiss();
            }
        });
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyBackCancelable) {
                dismiss();
            }
            return keyCode == KeyEvent.KEYCODE_BACK && keyBackCancelable;
        });
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(options.bgColorWheel);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
            return;
        }
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setTextColor(options.textColorCancel);
        cancel.setTextSize(options.textSizeSubmitCancel);
        cancel.setOnClickListener(v -> dismiss());
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(options.titleText);
        titleView.setTextColor(options.textColorTitle);
        titleView.setTextSize(options.textSizeTitle);
        Button submit = new Button(context);
        submit.setText(android.R.string.ok);
        submit.setTextColor(options.textColorSubmit);
        submit.setTextSize(options.textSizeSubmitCancel);
        submit.setOnClickListener(v -> {
            onSubmit(v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1f));
        bar.addView(submit);
        contentContainer.addView(bar);
    }

    /** Reports the picked values to the listener. */
    protected abstract void onSubmit(View v);

    /** Adds a row of the given number of wheels below the title bar. */
    protected NumberPicker[] addWheels(int count) {
        LinearLayout row = new LinearLayout(mPickerOptions.context);
        NumberPicker[] wheels = new NumberPicker[count];
        for (int i = 0; i < count; i++) {
            wheels[i] = new NumberPicker(mPickerOptions.context);
            wheels[i].setWrapSelectorWheel(false);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Content text size and centre colour take effect only on API 29 and later here, since
            // NumberPicker gained those setters there; the library's own wheels apply them on
            // every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheels[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeContent,
                        mPickerOptions.context.getResources().getDisplayMetrics()));
                wheels[i].setTextColor(mPickerOptions.textColorCenter);
            }
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, -2, 1f));
        }
        contentContainer.addView(row);
        return wheels;
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setKeyBackCancelable(boolean cancelable) { keyBackCancelable = cancelable; }
    public ViewGroup getDialogContainerLayout() { return contentContainer; }
    public boolean isShowing() { return rootView.getParent() != null; }

    public void show() {
        if (!isShowing()) {
            ViewGroup parent = mPickerOptions.decorView != null ? mPickerOptions.decorView
                    : (ViewGroup) ((Activity) mPickerOptions.context).findViewById(android.R.id.content);
            parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        rootView.requestFocus();
    }

    /**
     * The layer is removed at once; the library first plays its exit animation and removes the
     * view only when it ends.
     */
    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
