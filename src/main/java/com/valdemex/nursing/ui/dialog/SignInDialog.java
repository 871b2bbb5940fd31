/*
 * Sign-in dialog that shows how many days have been signed and marks progress on six day circles.
 * The constructor fills the info text from signDays, wires the sign-in button to the listener, and
 * picks each circle's background from signDays modulo 7, so the markers restart every seven days.
 * The listener receives this dialog before it is dismissed.
 */
package com.valdemex.nursing.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.valdemex.nursing.R;
import com.dornemex.base.dialog.IDialog;
import com.dornemex.utilcode.util.ScreenUtils;

public class SignInDialog extends IDialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sign_info)
    TextView tvSignInfo;
    @BindView(R.id.tv_day_1)
    TextView tvDay1;
    @BindView(R.id.tv_day_2)
    TextView tvDay2;
    @BindView(R.id.tv_day_3)
    TextView tvDay3;
    @BindView(R.id.tv_day_4)
    TextView tvDay4;
    @BindView(R.id.tv_day_5)
    TextView tvDay5;
    @BindView(R.id.tv_day_6)
    TextView tvDay6;
    @BindView(R.id.tv_sign_in)
    TextView tvSignIn;

    public SignInDialog(Context context, int signDays, OnSignInListener listener) {
        super(context, R.layout.layout_sign_in);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            // Fixed 300dp width; unlike the bottom dialogs, no gravity or outside-touch setting is
            // applied here.
            getWindow().getAttributes().width = ScreenUtils.dp2px(300.0F);
        }
        // The second argument is the target count, 7 while signDays is below 7 and 14 otherwise;
        // e.g. 3 gives "3" and "7", 10 gives "10" and "14".
        tvSignInfo.setText(context.getString(R.string.sign_in_alert, String.valueOf(signDays),
            String.valueOf(signDays < 7 ? 7 : 14)));

        // Calls the listener with this dialog first and then dismisses; with a null listener the
        // tap only dismisses.
        tvSignIn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSignIn(this);
            }
            dismiss();
        });

        // For remainder k the first k circles get bg_sign_circle, circle k+1 gets bg_sign_circle3
        // and the rest bg_sign_circle2, while remainder 6 gives all six bg_sign_circle. E.g.
        // signDays 9 gives 2: days 1 and 2 plain, day 3 circle3, days 4 to 6 circle2. Any multiple
        // of 7, 0 included, highlights day 1 only.
        switch (signDays % 7) {
            case 0:
                tvDay1.setBackgroundResource(R.drawable.bg_sign_circle3);
                tvDay2.setBackgroundResource(R.drawable.bg_sign_circle2);
                tvDay3.setBackgroundResource(R.drawable.bg_sign_circle2);
                tvDay4.setBackgroundResource(R.drawable.bg_sign_circle2);
                tvDay5.setBackgroundResource(R.drawable.bg_sign_circle2);
                tvDay6.setBackgroundResource(R.drawable.bg_sign_circle2);
                break;
            case 1:
                tvDay1.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay2.setBackgroundResource(R.drawable.bg_sign_circle3);
                tvDay3.setBackgroundResource(R.drawable.bg_sign_circle2);
                tvDay4.setBackgroundResource(R.drawable.bg_sign_circle2);
                tvDay5.setBackgroundResource(R.drawable.bg_sign_circle2);
                tvDay6.setBackgroundResource(R.drawable.bg_sign_circle2);
                break;
            case 2:
                tvDay1.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay2.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay3.setBackgroundResource(R.drawable.bg_sign_circle3);
                tvDay4.setBackgroundResource(R.drawable.bg_sign_circle2);
                tvDay5.setBackgroundResource(R.drawable.bg_sign_circle2);
                tvDay6.setBackgroundResource(R.drawable.bg_sign_circle2);
                break;
            case 3:
                tvDay1.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay2.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay3.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay4.setBackgroundResource(R.drawable.bg_sign_circle3);
                tvDay5.setBackgroundResource(R.drawable.bg_sign_circle2);
                tvDay6.setBackgroundResource(R.drawable.bg_sign_circle2);
                break;
            case 4:
                tvDay1.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay2.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay3.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay4.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay5.setBackgroundResource(R.drawable.bg_sign_circle3);
                tvDay6.setBackgroundResource(R.drawable.bg_sign_circle2);
                break;
            case 5:
                tvDay1.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay2.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay3.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay4.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay5.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay6.setBackgroundResource(R.drawable.bg_sign_circle3);
                break;
            case 6:
                tvDay1.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay2.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay3.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay4.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay5.setBackgroundResource(R.drawable.bg_sign_circle);
                tvDay6.setBackgroundResource(R.drawable.bg_sign_circle);
                break;
            // Reached only for negative signDays, since the Java remainder keeps the sign; the
            // circles then keep their layout backgrounds.
            default:
                break;
        }
    }

    /**
     * Receives the dialog so the handler can act on it before the click handler dismisses it.
     */
    public interface OnSignInListener {
        void onSignIn(Dialog dialog);
    }
}
