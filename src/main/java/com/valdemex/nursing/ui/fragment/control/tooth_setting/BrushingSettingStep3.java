/*
 * A ViewPager page that lets the user toggle five habit entries in the shared array from
 * AppState.getInstance().getBrushingHabits(). Entry 0 belongs to vWuXihao, and entries 1 to 4
 * belong to vChouyan, vHecha, vHongjiu and vKafei. Checking any of entries 1 to 4 clears entry 0.
 * Checking entry 0 clears the others through resetHabits. selectNoneIfEmpty keeps at least one
 * entry checked, and tvLeft and tvTitle's neighbour tvRight move the pager to pages 0 and 2.
 */
package com.valdemex.nursing.ui.fragment.control.tooth_setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.bean.BrushingHabit;
import com.dornemex.utilcode.util.NavigationBarUtils;

public class BrushingSettingStep3 extends FrameLayout {
    private View rootView;

    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.v_bottom_line)
    View vBottomLine;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.v_chouyan)
    FrameLayout vChouyan;
    @BindView(R.id.v_hecha)
    FrameLayout vHecha;
    @BindView(R.id.v_hongjiu)
    FrameLayout vHongjiu;
    @BindView(R.id.v_kafei)
    FrameLayout vKafei;
    @BindView(R.id.v_wu_xihao)
    FrameLayout vWuXihao;

    public BrushingSettingStep3(Context context, ViewPager viewPager) {
        this(context, viewPager, null);
    }

    /**
     * Sets the exclusive state: entry 0 is checked and vWuXihao gets the red border, while entries
     * 1 to 4 are unchecked and have no background. It fetches the array again on each call and
     * indexes 0 to 4 directly, so the array must hold at least five entries.
     */
    private void resetHabits() {
        BrushingHabit[] habits = AppState.getInstance().getBrushingHabits();
        habits[0].setChecked(true);

        vWuXihao.setBackgroundResource(R.drawable.bg_red_border);
        vChouyan.setBackground(null);
        vHecha.setBackground(null);
        vHongjiu.setBackground(null);
        vKafei.setBackground(null);

        habits[1].setChecked(false);
        habits[2].setChecked(false);
        habits[3].setChecked(false);
        habits[4].setChecked(false);
    }

    /**
     * If no entry is checked, this taps vWuXihao in code. That listener finds entry 0 unchecked,
     * skips its early return and calls resetHabits. Example: entry 1 is the only checked entry and
     * vChouyan is tapped again, so all five are false and entry 0 ends up checked again.
     */
    private void selectNoneIfEmpty(BrushingHabit[] habits) {
        boolean hasSelect = false;
        for (BrushingHabit habit : habits) {
            if (habit.isChecked()) {
                hasSelect = true;
                break;
            }
        }
        if (!hasSelect) {
            vWuXihao.performClick();
        }
    }

    // True when only the "no habit" entry is checked
    private boolean isNoneOnly(BrushingHabit[] habits) {
        // Starts at 1 so that entry 0 is left to the final check, and any checked entry from 1
        // upward makes the result false.
        for (int i=1; i<habits.length; i++) {
            if (habits[i].isChecked()) {
                return false;
            }
        }
        return habits[0].isChecked();
    }

    public BrushingSettingStep3(Context context, ViewPager viewPager, AttributeSet attrs) {
        super(context, attrs);
        rootView = View.inflate(context, R.layout.layout_brushing_setting_step3, this);
        // Fills the @BindView fields through BrushingSettingStep3_ViewBinding, so every field use
        // below depends on this call coming first.
        ButterKnife.bind(this, rootView);

        ViewGroup.LayoutParams params = vStatusBar.getLayoutParams();
        params.height = NavigationBarUtils.getStatusBarHeight();
        vStatusBar.setLayoutParams(params);

        tvLeft.setOnClickListener(v -> {
            viewPager.setCurrentItem(0);
        });
        tvRight.setOnClickListener(v -> {
            viewPager.setCurrentItem(2);
        });



        // Fetched once and captured by all five listeners below, which read and change this one
        // array.
        BrushingHabit[] habits = AppState.getInstance().getBrushingHabits();

        // The border is chosen from the state before the flip: an unchecked entry becomes checked
        // with a red border, and a checked one becomes unchecked with no background. Entry 0 and
        // its border are then cleared, and selectNoneIfEmpty restores entry 0 if this tap left
        // nothing checked. The next three listeners repeat this for entries 2, 3 and 4.
        vChouyan.setOnClickListener(v -> {
            if (habits[1].isChecked()) {
                vChouyan.setBackground(null);
            }
            else {
                vChouyan.setBackgroundResource(R.drawable.bg_red_border);
            }
            habits[1].setChecked(!habits[1].isChecked());

            vWuXihao.setBackground(null);
            habits[0].setChecked(false);

            selectNoneIfEmpty(habits);
        });

        vHecha.setOnClickListener(v -> {
            if (habits[2].isChecked()) {
                vHecha.setBackground(null);
            }
            else {
                vHecha.setBackgroundResource(R.drawable.bg_red_border);
            }
            habits[2].setChecked(!habits[2].isChecked());

            vWuXihao.setBackground(null);
            habits[0].setChecked(false);

            selectNoneIfEmpty(habits);
        });

        vHongjiu.setOnClickListener(v -> {
            if (habits[3].isChecked()) {
                vHongjiu.setBackground(null);
            }
            else {
                vHongjiu.setBackgroundResource(R.drawable.bg_red_border);
            }
            habits[3].setChecked(!habits[3].isChecked());

            vWuXihao.setBackground(null);
            habits[0].setChecked(false);

            selectNoneIfEmpty(habits);
        });

        vKafei.setOnClickListener(v -> {
            if (habits[4].isChecked()) {
                vKafei.setBackground(null);
            }
            else {
                vKafei.setBackgroundResource(R.drawable.bg_red_border);
            }
            habits[4].setChecked(!habits[4].isChecked());

            vWuXihao.setBackground(null);
            habits[0].setChecked(false);

            selectNoneIfEmpty(habits);
        });

        // A tap while entry 0 is the only checked entry does nothing, so the selection can never
        // be emptied from here. If entry 0 is checked alongside others, the tap unchecks it;
        // otherwise resetHabits makes it the single checked entry.
        vWuXihao.setOnClickListener(v -> {
            if (isNoneOnly(habits)) {
                return;
            }

            if (habits[0].isChecked()) {
                vWuXihao.setBackground(null);
                habits[0].setChecked(false);
            }
            else {
                resetHabits();
            }
        });

        // Runs last, after binding, and overwrites whatever the shared array held, so each new
        // instance starts with only entry 0 checked.
        resetHabits();
    }
}
