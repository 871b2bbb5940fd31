/*
 * A ViewPager page where the user picks one of six swatch images and then completes the setting.
 * selectedIndex, starting at 3, is the only selection state. Each swatch click stores its index,
 * and showColorSelection redraws all six swatches plus the large ivToothColor preview from it.
 * Tapping tvCompleted copies the checked habits from AppState into the tooth setting, stores
 * selectedIndex as a string and calls the fragment's uploadToothSettingInfo, while tvLeft returns
 * to pager page 1.
 */
package com.valdemex.nursing.ui.fragment.control.tooth_setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.bean.BrushingHabit;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.dornemex.utilcode.util.NavigationBarUtils;

public class BrushingSettingStep4 extends FrameLayout {
    private View rootView;
    private BrushingSettingFragment fragment;
    /**
     * Index from 0 to 5 of the swatch shown pressed. As a field, it keeps the last pick for as
     * long as this view lives.
     */
    private int selectedIndex = 3;

    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_bottom_line)
    View vBottomLine;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_tooth_color)
    ImageView ivToothColor;
    @BindView(R.id.iv_tooth_color0)
    ImageView ivToothColor0;
    @BindView(R.id.iv_tooth_color1)
    ImageView ivToothColor1;
    @BindView(R.id.iv_tooth_color2)
    ImageView ivToothColor2;
    @BindView(R.id.iv_tooth_color3)
    ImageView ivToothColor3;
    @BindView(R.id.iv_tooth_color4)
    ImageView ivToothColor4;
    @BindView(R.id.iv_tooth_color5)
    ImageView ivToothColor5;
    @BindView(R.id.tv_completed)
    TextView tvCompleted;

    public BrushingSettingStep4(Context context, BrushingSettingFragment fragment, ViewPager viewPager, DeviceInfo deviceInfo) {
        this(context, fragment, viewPager, deviceInfo, null);
    }

    /**
     * Each listener sets the index before redrawing, so tvCompleted later reads the last swatch
     * tapped. The trailing call draws the default index 3 before any tap.
     */
    private void setupColorClicks() {
        ivToothColor0.setOnClickListener(v -> {
            selectedIndex = 0;
            showColorSelection(selectedIndex);
        });
        ivToothColor1.setOnClickListener(v -> {
            selectedIndex = 1;
            showColorSelection(selectedIndex);
        });
        ivToothColor2.setOnClickListener(v -> {
            selectedIndex = 2;
            showColorSelection(selectedIndex);
        });
        ivToothColor3.setOnClickListener(v -> {
            selectedIndex = 3;
            showColorSelection(selectedIndex);
        });
        ivToothColor4.setOnClickListener(v -> {
            selectedIndex = 4;
            showColorSelection(selectedIndex);
        });
        ivToothColor5.setOnClickListener(v -> {
            selectedIndex = 5;
            showColorSelection(selectedIndex);
        });
        showColorSelection(selectedIndex);
    }
    /**
     * Resets all six swatches to their unpressed image first, so only the chosen one ends up
     * pressed. Example: index 3 puts huang_press4 on ivToothColor3 and yachi_3 in ivToothColor. An
     * index outside 0 to 5 leaves every swatch unpressed and the preview unchanged.
     */
    private void showColorSelection(int index) {
        ivToothColor0.setImageResource(R.mipmap.bai);
        ivToothColor1.setImageResource(R.mipmap.huang2);
        ivToothColor2.setImageResource(R.mipmap.huang3);
        ivToothColor3.setImageResource(R.mipmap.huang4);
        ivToothColor4.setImageResource(R.mipmap.huang5);
        ivToothColor5.setImageResource(R.mipmap.huang6);

        switch (index) {
            case 0:
                ivToothColor0.setImageResource(R.mipmap.bai_press);
                ivToothColor.setImageResource(R.mipmap.yachi);
                break;
            case 1:
                ivToothColor1.setImageResource(R.mipmap.huang_press2);
                ivToothColor.setImageResource(R.mipmap.yachi_1);
                break;
            case 2:
                ivToothColor2.setImageResource(R.mipmap.huang_press3);
                ivToothColor.setImageResource(R.mipmap.yachi_2);
                break;
            case 3:
                ivToothColor3.setImageResource(R.mipmap.huang_press4);
                ivToothColor.setImageResource(R.mipmap.yachi_3);
                break;
            case 4:
                ivToothColor4.setImageResource(R.mipmap.huang_press5);
                ivToothColor.setImageResource(R.mipmap.yachi_4);
                break;
            case 5:
                ivToothColor5.setImageResource(R.mipmap.huang_press6);
                ivToothColor.setImageResource(R.mipmap.yachi_5);
                break;
        }
    }
    public BrushingSettingStep4(Context context, BrushingSettingFragment fragment, ViewPager viewPager, DeviceInfo deviceInfo, AttributeSet attrs) {
        super(context, attrs);
        rootView = View.inflate(context, R.layout.layout_brushing_setting_step4, this);
        // Must run before any bound field is used below.
        ButterKnife.bind(this, rootView);
        this.fragment = fragment;

        ViewGroup.LayoutParams params = vStatusBar.getLayoutParams();
        params.height = NavigationBarUtils.getStatusBarHeight();
        vStatusBar.setLayoutParams(params);

        tvLeft.setOnClickListener(v -> {
            viewPager.setCurrentItem(1);
        });

        tvCompleted.setOnClickListener(v -> {
            // Reads the same AppState habits array that BrushingSettingStep3 edits.
            BrushingHabit[] habits = AppState.getInstance().getBrushingHabits();

            // The "no habit" entry excludes all others
            for (int i = 0; i < habits.length; i++) {
                // This test does not depend on i, so when entry 0 is checked the first pass adds
                // only 0 and breaks. Otherwise every checked index is added in order. For example,
                // entries 1 and 3 checked give addUserHabit(1) and then addUserHabit(3).
                if (habits[0].isChecked()) {
                    AppState.getInstance().getToothSetting().addUserHabit(0);
                    break;
                }

                if (habits[i].isChecked()) {
                    AppState.getInstance().getToothSetting().addUserHabit(i);
                }
            }

            // Stored as the decimal string of the index, for example "3" when no swatch was
            // tapped.
            AppState.getInstance().getToothSetting().setTeethWhiteningNum(String.valueOf(selectedIndex));
            // The upload comes after both the habits and the index are written into the tooth
            // setting, so it sees this page's values.
            this.fragment.uploadToothSettingInfo();
        });

        // Runs after binding so that the swatch fields exist, and draws the initial selection.
        setupColorClicks();

    }
}
