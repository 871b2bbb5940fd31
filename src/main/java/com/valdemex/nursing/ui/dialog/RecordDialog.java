/*
 * Bottom-anchored notice dialog whose alert text depends on the given device's type and shows an
 * inline icon where the text holds a '#' placeholder. Its one action, the OK view, dismisses it,
 * and show plays the same vertical grow animation as the other bottom dialogs.
 */
package com.valdemex.nursing.ui.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.ui.widget.VerticalImageSpan;
import com.dornemex.base.dialog.IDialog;
import com.dornemex.utilcode.util.ScreenUtils;

public class RecordDialog extends IDialog {

    public interface OnRecordConfirmListener {
        void onConfirm();
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_alert)
    TextView tvAlert;

    public RecordDialog(Context context, DeviceInfo bean) {
        super(context, R.layout.dialog_device_record);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            getWindow().getAttributes().gravity = Gravity.BOTTOM;
            getWindow().getAttributes().verticalMargin = 0.021f;
            getWindow().getAttributes().width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30.0F);
        }
        String string = null;
        // Only this exact type string gets the alternate text and title; any other value, null
        // included, keeps the layout's title and uses the other text, because equals on the
        // literal returns false for null.
        if ("RMST202006".equals(bean.getDeviceType())) {
            string = context.getString(R.string.brushing_data_explain3);
            tvTitle.setText(R.string.correct_record_desc);
        } else {
            string = context.getString(R.string.brushing_data_explain2);
        }
        // the '#' placeholder in the text is replaced by an icon
        int position = string.indexOf("#");
        VerticalImageSpan typefaceSpan =
            new VerticalImageSpan(context, R.mipmap.icon_brushing_disconnect);
        SpannableString spannableString = new SpannableString(string);
        // The span covers exactly one character at the placeholder, so the chosen text must
        // contain a '#'; without one position is -1 and the span range is invalid.
        spannableString.setSpan(typefaceSpan, position, position + 1,
            SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        tvAlert.setText(spannableString);
    }

    @OnClick({R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // Only the OK id is handled; clicks reach this method through the listener that
                // the binding installs.
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        contentView.setScaleY(0f);
        contentView.setPivotX((float) contentView.getWidth() / 2);
        contentView.setPivotY(ScreenUtils.dp2px(300.0F));
        contentView.animate().scaleY(1f).setDuration(300);
    }
}
