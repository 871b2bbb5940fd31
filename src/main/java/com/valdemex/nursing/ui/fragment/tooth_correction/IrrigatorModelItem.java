/*
 * A single row view for one device mode: it inflates its own layout into itself and offers setters
 * and getters over two BubbleSeekBars, one for intensity and one for duration, and the value
 * labels beside them. The getters read progress, min and max from the seek bars, so the bars hold
 * the current state; callers set a range first and the value after it. setModeState checks the
 * radio button and shows or hides both adjustment panels together. Click and progress listeners
 * are only attached here, and the behaviour behind them comes from the caller.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.widget.seekbar.BubbleSeekBar;

public class IrrigatorModelItem extends LinearLayout {

    private BubbleSeekBar intensitySeekBar;
    private BubbleSeekBar durationSeekBar;

    private RadioButton modelRadio;

    private TextView modelText;
    private TextView intensityValueText;
    private TextView durationValueText;

    private ImageView plusButton;
    private ImageView minusButton;
    private ImageView durationPlusButton;
    private ImageView durationMinusButton;

    private LinearLayout intensityLayout;
    private LinearLayout durationLayout;
    private View lineView;
    private RelativeLayout modelSelectLayout;

    /**
     * Position assigned by the owner, used to compare rows with each other; it has no link to the
     * mode code.
     */
    private int index;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public IrrigatorModelItem(Context context) {
        super(context);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout's views become children of this LinearLayout and the
        // returned rootView is this view itself.
        View rootView = inflater.inflate(R.layout.layout_irrigator_model_item, this, true);
        modelText = rootView.findViewById(R.id.tv_mode);
        modelRadio = rootView.findViewById(R.id.rb_model);

        intensityValueText = rootView.findViewById(R.id.tv_intensity_value);

        plusButton = rootView.findViewById(R.id.iv_plus);
        minusButton = rootView.findViewById(R.id.iv_minus);

        intensitySeekBar = rootView.findViewById(R.id.seekbar_intensity);

        lineView = rootView.findViewById(R.id.view_line);
        intensityLayout = rootView.findViewById(R.id.ll_intensity);

        modelSelectLayout = rootView.findViewById(R.id.rl_model_select);

        durationMinusButton = rootView.findViewById(R.id.iv_duration_minus);
        durationPlusButton = rootView.findViewById(R.id.iv_duration_plus);
        durationSeekBar = rootView.findViewById(R.id.seekbar_duration);
        durationValueText = rootView.findViewById(R.id.tv_duration_value);
        // Looked up through this view instead of rootView, which gives the same result because
        // rootView is this.
        durationLayout = findViewById(R.id.ll_duration);
    }


    /**
     * Both panels always change together; GONE also removes them from the layout, so an unchecked
     * row collapses.
     */
    private void setControlsVisible(boolean visible) {
        if (visible) {
            intensityLayout.setVisibility(VISIBLE);
            durationLayout.setVisibility(VISIBLE);
        } else {
            intensityLayout.setVisibility(GONE);
            durationLayout.setVisibility(GONE);
        }
    }

    public void setIntensityRange(float min, float max) {
        // The bounds go into the seek bar's configuration, and getMin and getMax read them back
        // from the bar, so the plus and minus checks follow whatever range was set last.
        intensitySeekBar.getConfigBuilder().min(min).max(max).build();
    }

    public void setDurationRange(float min, float max) {
        durationSeekBar.getConfigBuilder().min(min).max(max).build();
    }

    public int getDuration() {
        // Reads the bar rather than the label, so callers get the value the bar holds.
        return this.durationSeekBar.getProgress();
    }

    public int getIndex() {
        return this.index;
    }

    public int getIntenSity() {
        return this.intensitySeekBar.getProgress();
    }

    public float getMax() {
        return this.intensitySeekBar.getMax();
    }

    public float getMaxDuration() {
        return this.durationSeekBar.getMax();
    }

    public float getMin() {
        return this.intensitySeekBar.getMin();
    }

    public float getMinDuration() {
        return this.durationSeekBar.getMin();
    }

    /**
     * The label shows the raw value with an "s" suffix, for example 120 becomes "120s", and the
     * bar's progress is set to the same value.
     */
    public void setDuration(int value) {
        durationValueText.setText(value + "s");
        durationSeekBar.setProgress(value);
    }

    public void setDurationChangedListener(BubbleSeekBar.OnProgressChangedListener listener) {
        durationSeekBar.setOnProgressChangedListener(listener);
    }

    public void setDurationMinusClickListener(View.OnClickListener listener) {
        this.durationMinusButton.setOnClickListener(listener);
    }

    public void setDurationPlusClickListener(View.OnClickListener listener) {
        this.durationPlusButton.setOnClickListener(listener);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The label shows the value that was passed in, while getIntenSity reads it back from the bar.
     */
    public void setIntensity(int intenSity) {
        this.intensitySeekBar.setProgress(intenSity);
        intensityValueText.setText("" + intenSity);
    }

    public void setMinusClickListener(View.OnClickListener listener) {
        this.minusButton.setOnClickListener(listener);
    }

    /**
     * A checked row shows its intensity and duration panels and an unchecked one hides them, so
     * selection and visibility always change together.
     */
    public void setModeState(boolean flag) {
        modelRadio.setChecked(flag);
        this.setControlsVisible(flag);
    }


    public void setModel(String name) {
        modelText.setText(name);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        modelSelectLayout.setOnClickListener(listener);
    }

    public void setPlusClickListener(View.OnClickListener listener) {
        this.plusButton.setOnClickListener(listener);
    }

    public void setSeekBarChangeListener(BubbleSeekBar.OnProgressChangedListener listener) {
        this.intensitySeekBar.setOnProgressChangedListener(listener);
    }

    /**
     * true makes the divider line visible, and false sets it to GONE.
     */
    public void setViewLineInvisible(boolean flag) {
        if (flag) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }
    }
}
