/*
 * Shows a frameless loading dialog with an optional text and an animated image. Each constructor
 * builds the view once. show() starts the animation after the dialog appears and dismiss() clears
 * it, so the image does not animate while hidden.
 */
package com.dornemex.retrofit;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdemex.nursing.R;

/**
 * 自定义对话框
 */
public class LoadingDialog extends Dialog {

    private Context context;
    private boolean cancelable;
    private String message;
    private ImageView loadingImage;

    /**
     * Defaults to no text and a cancelable dialog.
     */
    public LoadingDialog(Context context) {
        this(context, "", true);
    }

    public LoadingDialog(Context context, String message) {
        this(context, message, true);
    }

    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context, R.style.net_dialog_no_frame_no_bg);
        this.context = context;
        this.cancelable = cancelable;
        this.message = message;
        initView();
    }

    private void initView() {
        View loadingDialog = View.inflate(context, R.layout.loading_dialog, null);
        LinearLayout layout = loadingDialog.findViewById(R.id.dialog_view);// 加载布局
        loadingImage = loadingDialog.findViewById(R.id.tipImage);// 提示图片
        TextView tipTextView = loadingDialog.findViewById(R.id.tipTextView);// 提示文字
        // A null or empty message hides the text view, leaving only the image.
        if (TextUtils.isEmpty(message)) {
            tipTextView.setVisibility(View.GONE);
        } else {
            tipTextView.setText(message);
        }
        setCancelable(cancelable);
        setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingImage != null)
            loadingImage.clearAnimation();
    }

    @Override
    public void show() {
        super.show();
        if (loadingImage != null) {
            // A fresh animation is loaded on every show, so each show and dismiss cycle starts it
            // from the beginning.
            Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
            loadingImage.startAnimation(loadingAnimation);
        }
    }
}
