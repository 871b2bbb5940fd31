/*
 * A compound row that inflates layout_brushing_model_item into itself and exposes setters for a
 * mode name, a strength text, the checked state and click listeners. setModelState checks the
 * radio button, and refreshEnabled copies that checked state onto the enabled flag of the strength
 * and secondary labels. setItemModel switches the row between two arrangements: one shows tvModel2
 * and personalizeModel, the other the strength label and its level. index is plain storage for
 * callers.
 */
package com.valdemex.nursing.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdemex.nursing.R;

public class DeviceModeItem extends RelativeLayout{
    TextView tvStrength;
    TextView tvModel;
    RadioButton rbModel;
    TextView tvStrengthLevel;
    TextView tvModel2;
    View vLine2;
    TextView personalizeModel;
    private int index;
    View vLine3;public DeviceModeItem(Context context) {
        // Passes null attrs so both constructors inflate and bind views through initViews.
        this(context, null);
    }

    public DeviceModeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, the inflated views become children of this layout, which is why
        // the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout
                .layout_brushing_model_item, this, true);
        tvStrength = findViewById(R.id.tv_strength);
        tvModel = findViewById(R.id.tv_model);
        rbModel = findViewById(R.id.rb_model);
        tvStrengthLevel = findViewById(R.id.tv_strength_level);
        tvModel2=findViewById(R.id.tv_model2);
        vLine2=findViewById(R.id.v_line2);
        vLine3=findViewById(R.id.v_line3);
        personalizeModel=findViewById(R.id.tv_personalize_model);
    }
    public void refreshEnabled(){
        // The enabled state follows the radio button only when this runs. A checked change made
        // directly through getRbModel needs a call here to keep the labels in step.
        tvStrengthLevel.setEnabled(rbModel.isChecked());
        tvStrength.setEnabled(rbModel.isChecked());
        tvModel2.setEnabled(rbModel.isChecked());
        personalizeModel.setEnabled(rbModel.isChecked());
    }


    public int getIndex() {
        return index;
    }

    public TextView getPersonalizeModel()
    {
        return personalizeModel;
    }

    public RadioButton getRbModel() {
        return rbModel;
    }

    public TextView getStrengthLevel() {
        return tvStrengthLevel;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        // Only the tvModel label receives this listener, not the whole row.
        tvModel.setOnClickListener(clickListener);
    }

    public void setItemModel(boolean isHasChildData) {
        // vLine2 is hidden in both branches; the branches differ only in which labels are shown.
        if (isHasChildData) {
            tvModel2.setVisibility(VISIBLE);
            vLine2.setVisibility(GONE);
            personalizeModel.setVisibility(VISIBLE);
            tvStrength.setVisibility(GONE);
            tvStrengthLevel.setVisibility(GONE);
        } else {
            tvModel2.setVisibility(GONE);
            vLine2.setVisibility(GONE);
            personalizeModel.setVisibility(GONE);
            tvStrength.setVisibility(VISIBLE);
            tvStrengthLevel.setVisibility(VISIBLE);
        }
    }
    public void setModel(String modeStr) {
        tvModel.setText(modeStr);
    }

    public void setModelState(boolean check) {
        // Setting the check first lets refreshEnabled read the new state.
        rbModel.setChecked(check);
        refreshEnabled();
    }

    public void setStrengthClickListener(View.OnClickListener clickListener) {
        // Only the tvStrength label gets this listener; tvStrengthLevel is left unchanged.
        tvStrength.setOnClickListener(clickListener);
    }

    public void setStrengthLevel(String level) {
        tvStrengthLevel.setText(level);
    }
}
