/*
 * Bottom-anchored dialog that lists string options, marks the preselected index with a radio
 * button and reports a tapped index to a listener. The constructor fills an inner list adapter
 * with the strings and the starting index, sizes the window, and makes cancel dismiss. show plays
 * a vertical grow animation. Each row's click calls the listener, if one was set through the
 * chained setter, with that row's position and then dismisses, so the marked row never changes
 * while the dialog is open.
 */
package com.valdemex.nursing.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.valdemex.nursing.R;
import com.dornemex.base.common.adapter.BaseListAdapter;
import com.dornemex.base.dialog.IDialog;
import com.dornemex.utilcode.util.ScreenUtils;

import java.util.List;

/**
 * @desc 模式选择Dialog
 */
public class ModelSelectDialog extends IDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_model)
    ListView lvModel;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    private ModelSelectAdapter adapter;
    private OnModelSelectListener listener;

    public ModelSelectDialog(Context context, String title, int selPosition,
                             List<String> models) {
        super(context, R.layout.dialog_model_select);
        setCanceledOnTouchOutside(true);
        // The bound fields are used right after super, so the superclass constructor must already
        // have inflated the layout and filled them.
        tvTitle.setText(title);
        adapter = new ModelSelectAdapter(selPosition);
        adapter.dataList.addAll(models);
        lvModel.setAdapter(adapter);

        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            getWindow().getAttributes().gravity = Gravity.BOTTOM;
            // verticalMargin is a fraction of screen height that lifts the dialog off the bottom
            // edge; the width leaves 30dp in total, e.g. a 1080px screen at density 3 gives 1080 -
            // 90 = 990px.
            getWindow().getAttributes().verticalMargin = 0.021f;
            getWindow().getAttributes().width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30.0F);
        }
        tvCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * Must be set before a row is tapped; with no listener a tap only dismisses.
     */
    public ModelSelectDialog setOnModelSelectListener(OnModelSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Starts at zero height and grows to full size over 300 ms, scaling about the horizontal
        // middle and a point 300dp below the top.
        contentView.setScaleY(0f);
        contentView.setPivotX((float) contentView.getWidth() / 2);
        contentView.setPivotY(ScreenUtils.dp2px(300.0F));
        contentView.animate().scaleY(1f).setDuration(300);
    }

    private class ModelSelectAdapter extends BaseListAdapter<String> {

        private int selectedPosition;

        public ModelSelectAdapter(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(ModelSelectDialog.this.getContext())
                        .inflate(R.layout.layout_model_select_item, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.modelText.setText(dataList.get(position));
            // Both states are set explicitly because a recycled row view may still carry the check
            // from another position.
            if (selectedPosition == position) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
            // Only the last row hides its separator; recycled rows get it shown again.
            if (position == dataList.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            // The listener is rebuilt on every bind, so a recycled row reports the position it
            // currently shows.
            view.setOnClickListener((v) -> {
                if (listener != null) {
                    listener.onItemSelected(position);
                }
                dismiss();
            });
            return view;
        }

        private class ViewHolder {
            TextView modelText;
            RadioButton radioButton;
            View divider;

            ViewHolder(View v) {
                modelText = v.findViewById(R.id.tv_model);
                radioButton = v.findViewById(R.id.rb_model);
                divider = v.findViewById(R.id.v_line);
            }
        }
    }

    public interface OnModelSelectListener {
        void onItemSelected(int model);
    }
}
