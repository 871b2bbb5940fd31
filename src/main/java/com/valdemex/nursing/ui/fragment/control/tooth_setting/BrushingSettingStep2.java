/*
 * A wizard page of four toggleable tooth-condition images that records the chosen type codes 0 to
 * 3 in the shared tooth setting from AppState. Each image's tag marks its state: null means off
 * and an empty string means on. Type 0 acts as the default. Picking any of types 1 to 3 turns its
 * image off, and an empty set brings it back through resetToothSelection. The constructor inflates
 * and binds the layout, then initToothListeners wires the clicks and applies the default.
 */
package com.valdemex.nursing.ui.fragment.control.tooth_setting;

import android.annotation.SuppressLint;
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
import com.valdemex.nursing.model.bean.ToothSettingInfo;
import com.dornemex.utilcode.util.NavigationBarUtils;

import java.util.Set;

public class BrushingSettingStep2 extends FrameLayout {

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
    @BindView(R.id.iv_tooth_1)
    ImageView ivTooth1;
    @BindView(R.id.iv_tooth_2)
    ImageView ivTooth2;
    @BindView(R.id.iv_tooth_3)
    ImageView ivTooth3;
    @BindView(R.id.iv_tooth_4)
    ImageView ivTooth4;
    @BindView(R.id.tv_tooth_1)
    TextView tvTooth1;
    @BindView(R.id.tv_tooth_2)
    TextView tvTooth2;
    @BindView(R.id.tv_tooth_3)
    TextView tvTooth3;
    @BindView(R.id.tv_tooth_4)
    TextView tvTooth4;
    private View rootView;
    /**
     * Set taken from the shared setting at init. Only the first image's guard reads it; the other
     * checks go through AppState again.
     */
    private Set<Integer> toothTypes;

    private ToothSettingInfo settingInfo;


    public BrushingSettingStep2(Context context, ViewPager viewPager) {
        this(context, viewPager, null);
    }

    /**
     * Adds type 0 and shows only the first image as selected: its tag becomes non-null and the
     * other three tags null. No other type is removed from the set here.
     */
    private void resetToothSelection() {
        settingInfo.addToothType(0);
        ivTooth1.setImageResource(R.mipmap.zhengchang_press);
        ivTooth2.setImageResource(R.mipmap.yanziya);
        ivTooth3.setImageResource(R.mipmap.jiaozhengya);
        ivTooth4.setImageResource(R.mipmap.jixingya);
        ivTooth1.setTag("");
        ivTooth2.setTag(null);
        ivTooth3.setTag(null);
        ivTooth4.setTag(null);
    }

    /**
     * An empty set falls back to the default. For example, deselecting type 3 when it is the only
     * type chosen empties the set, and type 0 is selected again.
     */
    private void resetIfNoneSelected() {
        if (AppState.getInstance().getToothSetting().getToothTypes().size() == 0) {
            resetToothSelection();
        }
    }

    private void initToothListeners() {
        // The click listeners below close over settingInfo, so it is fetched before any of them is
        // set.
        settingInfo = AppState.getInstance().getToothSetting();
        toothTypes = settingInfo.getToothTypes();

        ivTooth1.setOnClickListener(view -> {
            //只选中了"正常"时不可取消
            if (toothTypes.contains(0) && toothTypes.size() == 1) {
                return;
            }
            Object tag = ivTooth1.getTag();
            if (tag == null) {
                //默认选择了---"正常"
                resetToothSelection();
            } else {
                //删除---"正常"
                settingInfo.removeToothType(0);
                ivTooth1.setImageResource(R.mipmap.zhengchang);
                ivTooth1.setTag(null);
            }
        });
        ivTooth2.setOnClickListener(view -> {
            Object tag = ivTooth2.getTag();
            // Adds or removes type 1 to match the tap. Selecting it also turns the default image
            // off and clears that image's tag.
            if (tag == null) {
                settingInfo.addToothType(1);
                ivTooth2.setImageResource(R.mipmap.yanziya_press);
                //取消---"正常"
                ivTooth1.setImageResource(R.mipmap.zhengchang);
                ivTooth1.setTag(null);
            } else {
                settingInfo.removeToothType(1);
                ivTooth2.setImageResource(R.mipmap.yanziya);
            }
            // Flips the tag after the branch, null to "" (on) and "" to null (off), so the next
            // tap takes the other branch.
            ivTooth2.setTag(ivTooth2.getTag() == null ? "" : null);
            // Runs after the removal, so deselecting the last chosen type brings the default back.
            resetIfNoneSelected();
        });
        ivTooth3.setOnClickListener(view -> {
            Object tag = ivTooth3.getTag();
            if (tag == null) {
                //新增---"矫正牙"
                settingInfo.addToothType(2);
                ivTooth3.setImageResource(R.mipmap.jiaozhengya_press);
                //取消---"正常"
                ivTooth1.setImageResource(R.mipmap.zhengchang);
                ivTooth1.setTag(null);
            } else {
                //删除---"矫正牙"
                settingInfo.removeToothType(2);
                ivTooth3.setImageResource(R.mipmap.jiaozhengya);
            }
            ivTooth3.setTag(ivTooth3.getTag() == null ? "" : null);
            resetIfNoneSelected();
        });
        // Same toggle as the second image, applied to type 3.
        ivTooth4.setOnClickListener(view -> {
            Object tag = ivTooth4.getTag();
            if (tag == null) {
                settingInfo.addToothType(3);
                ivTooth4.setImageResource(R.mipmap.jixingya_press);
                //取消---"正常"
                ivTooth1.setImageResource(R.mipmap.zhengchang);
                ivTooth1.setTag(null);
            } else {
                settingInfo.removeToothType(3);
                ivTooth4.setImageResource(R.mipmap.jixingya);
            }
            ivTooth4.setTag(ivTooth4.getTag() == null ? "" : null);
            resetIfNoneSelected();
        });

        //默认选择了---"正常"
        resetToothSelection();
    }

    @SuppressLint("SimpleDateFormat")
    public BrushingSettingStep2(final Context context, final ViewPager viewPager, AttributeSet attrs) {
        super(context, attrs);
        rootView = inflate(context, R.layout.layout_brushing_setting_step2, this);
        ButterKnife.bind(this, rootView);
        ViewGroup.LayoutParams para = vStatusBar.getLayoutParams();
        para.height = NavigationBarUtils.getStatusBarHeight();
        vStatusBar.setLayoutParams(para);

        // Hidden because this is the pager's first page, with nothing to go back to.
        tvLeft.setVisibility(GONE);

        // Moves the pager to its second page.
        tvRight.setOnClickListener((v) -> viewPager.setCurrentItem(1));
        initToothListeners();
    }

}
