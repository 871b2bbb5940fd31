/*
 * Shows a bottom-anchored dialog with two choices: continue just closes it, and retry calls the
 * caller's RetryListener and then closes it. The constructor sets the layout,
 * cancel-on-outside-tap and window placement, and butterknife's binding routes both clicks into
 * onViewClicked.
 */
package com.valdemex.nursing.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.dornemex.base.dialog.IDialog;
import com.dornemex.utilcode.util.ScreenUtils;

public class UnconnectedDialog extends IDialog {

    private RetryListener listener;

    public UnconnectedDialog(Context context, RetryListener retryListener) {
        super(context, R.layout.dialog_unconnected_device);
        this.listener = retryListener;
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            // verticalMargin is a fraction of the screen height, so the dialog sits about 2% above
            // the bottom edge.
            layoutParams.verticalMargin = 0.021f;
            // The width leaves 30 dp of total side margin. For example, a 1080 px wide screen at
            // 3x density gives 1080 - 90 = 990 px.
            layoutParams.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30);
        }
    }


    @OnClick({R.id.tv_continue, R.id.tv_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_continue:
                dismiss();
                break;
            // If the listener is null, retry only dismisses, just like continue. Otherwise onRetry
            // runs before the dismiss.
            case R.id.tv_retry:
                if (listener != null) {
                    listener.onRetry();
                }
                dismiss();
                break;
        }
    }

    /**
     * Callback for the retry choice, run on the thread that delivered the click.
     */
    public interface RetryListener {
        void onRetry();

    }
}
