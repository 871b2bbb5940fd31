/*
 * A confirm and cancel message dialog, centered and 280dp wide, configured through chained setters
 * that write straight into the bound views. Every setter touches a ButterKnife-bound field, so it
 * only works after construction and before onDestroy clears the bindings. A click on either button
 * sets confirmed, reports the result through the BooleanCallback, then dismisses unless
 * autoDismiss was turned off. In input mode the result is the field's text on confirm and null on
 * cancel; otherwise it is true or false.
 */
package com.dornemex.base.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornemex.base.R;
import com.dornemex.base.R2;
import com.dornemex.base.common.callback.BooleanCallback;
import com.dornemex.utilcode.util.ScreenUtils;

public class MessageDialog extends IDialog {
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.ll_title)
    RelativeLayout llTitle;
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;
    @BindView(R2.id.tv_center_line)
    View tvCenterLine;
    @BindView(R2.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.et_content)
    EditText etContent;

    private BooleanCallback callback;
    /**
     * When true, each button click dismisses after the callback; turn it off to keep the dialog
     * open, for example to check the input first.
     */
    private boolean autoDismiss = true;
    /**
     * Records which button was pressed last; false until confirm is clicked.
     */
    private boolean confirmed;
    /**
     * Set only by showInput; switches the callback result from a boolean to the typed text or
     * null.
     */
    private boolean inputMode;

    public MessageDialog(Context context) {
        super(context, R.layout.common_dialog_layout);
        // Outside touches do not cancel by default, while the back key still closes the dialog
        // unless setTouchOutsideCancelable is called.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            getWindow().getAttributes().gravity = Gravity.CENTER;
            // dp2px converts the fixed width to pixels for this screen's density.
            getWindow().getAttributes().width = ScreenUtils.dp2px(280.0F);
        }
    }

    public MessageDialog setMaxLength(int length) {
        // Replaces any filters already on the field with a single length cap; for example 11 stops
        // input at 11 characters.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        return this;
    }

    public MessageDialog setContentResId(int id) {
        tvContent.setText(context.getString(id));
        return this;
    }

    public MessageDialog setContentSpannable(SpannableString spannableString) {
        tvContent.setText(spannableString);
        // LinkMovementMethod makes ClickableSpans in the text respond to taps; setContentBuilder
        // does not set it.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public MessageDialog setContentBuilder(SpannableStringBuilder builder) {
        tvContent.setText(builder);
        return this;
    }

    public MessageDialog setContentText(String content) {
        tvContent.setText(content);
        return this;
    }

    public MessageDialog setContentColor(int color) {
        tvContent.setTextColor(color);
        return this;
    }

    public MessageDialog setContentGravity(int gravity) {
        tvContent.setGravity(gravity);
        return this;
    }

    /**
     * 单位 sp
     */
    public MessageDialog setContentTextSize(int textSize) {
        tvContent.setTextSize(textSize);
        return this;
    }

    public MessageDialog setContentTypeface(int typeface) {
        // typeface is a Typeface style constant such as Typeface.BOLD, turned into a typeface by
        // defaultFromStyle.
        tvContent.setTypeface(Typeface.defaultFromStyle(typeface));
        return this;
    }

    public MessageDialog setTitleResId(int id) {
        tvTitle.setText(context.getString(id));
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog setTitleText(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog setTitleTypeface(int typeface) {
        tvTitle.setTypeface(Typeface.defaultFromStyle(typeface));
        return this;
    }

    public MessageDialog hideTitle() {
        tvTitle.setVisibility(View.GONE);
        return this;
    }

    public TextView getContentTextView() {
        return tvContent;
    }

    public String getInputText() {
        return etContent.getText().toString();
    }

    public TextView getTitleTextView() {
        return tvTitle;
    }

    @OnClick({R2.id.tv_cancel, R2.id.tv_confirm})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            confirmed = false;
            if (callback != null) {
                if (inputMode) {
                    // Cancel in input mode reports null rather than false, so the callback can
                    // tell a cancel from an empty confirm, which reports the empty string.
                    callback.onResult(null);
                } else {
                    callback.onResult(false);
                }
            }
            // The callback runs before dismiss, so it can still read the views or the input.
            if (autoDismiss) {
                dismiss();
            }
        } else if (id == R.id.tv_confirm) {
            confirmed = true;
            if (callback != null) {
                if (inputMode) {
                    callback.onResult(etContent.getText().toString());
                } else {
                    callback.onResult(true);
                }
            }
            if (autoDismiss) {
                dismiss();
            }
        }
    }

    public MessageDialog setSingleButton() {
        tvCancel.setVisibility(View.GONE);
        tvCenterLine.setVisibility(View.GONE);
        // With the cancel button and divider gone, confirm takes the single-button background.
        tvConfirm.setBackgroundResource(R.drawable.selector_button);
        return this;
    }

    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public MessageDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public MessageDialog setCallback(BooleanCallback callback) {
        this.callback = callback;
        return this;
    }

    public MessageDialog setCancelText(String text) {
        tvCancel.setText(text);
        return this;
    }

    public MessageDialog setCancelTextColor(int color) {
        // Takes a color resource id, not a color int, unlike setContentColor.
        tvCancel.setTextColor(ContextCompat.getColor(context, color));
        return this;
    }

    public MessageDialog setConfirmText(String text) {
        tvConfirm.setText(text);
        return this;
    }

    public MessageDialog setConfirmTextColor(int color) {
        tvConfirm.setTextColor(ContextCompat.getColor(context, color));
        return this;
    }

    public MessageDialog showInput() {
        inputMode = true;
        tvContent.setVisibility(View.GONE);
        etContent.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Shows and fills the field but leaves inputMode and the content text as they are, so clicks
     * still report booleans unless showInput is also called.
     */
    public MessageDialog showInputText(String text) {
        etContent.setVisibility(View.VISIBLE);
        etContent.setText(text);
        return this;
    }

}
