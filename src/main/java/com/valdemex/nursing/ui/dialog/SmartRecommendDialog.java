/*
 * Bottom-anchored questionnaire dialog that edits a SmartRecommendBean in place: five radio
 * buttons set a whitening degree, four check boxes a set of dental conditions and four more a set
 * of habits. The constructor first restores the controls from the bean's degree and two integer
 * sets, then registers this dialog as the change listener of all thirteen controls, so each later
 * toggle writes straight back into the same bean. The confirm button hands that bean to the
 * listener only when at least one habit and one dental condition are checked, then dismisses.
 */
package com.valdemex.nursing.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;

import com.valdemex.nursing.R;
import com.valdemex.nursing.model.bean.SmartRecommendBean;
import com.dornemex.base.dialog.IDialog;
import com.dornemex.utilcode.util.ScreenUtils;

public class SmartRecommendDialog extends IDialog implements
        CompoundButton.OnCheckedChangeListener {

    public interface OnRecommendListener {
        void onRecommend(SmartRecommendBean bean);
    }

    @BindView(R.id.recommend_mode_rb_white_01)
    RadioButton recommendModeRbWhite01;
    @BindView(R.id.recommend_mode_rb_white_02)
    RadioButton recommendModeRbWhite02;
    @BindView(R.id.recommend_mode_rb_white_03)
    RadioButton recommendModeRbWhite03;
    @BindView(R.id.recommend_mode_rb_white_04)
    RadioButton recommendModeRbWhite04;
    @BindView(R.id.recommend_mode_rb_white_05)
    RadioButton recommendModeRbWhite05;
    @BindView(R.id.recommend_mode_cb_facing)
    CheckBox recommendModeCbFacing;
    @BindView(R.id.recommend_mode_cb_implant_teeth)
    CheckBox recommendModeCbImplantTeeth;
    @BindView(R.id.recommend_mode_cb_Soaked_teeth)
    CheckBox recommendModeCbSoakedTeeth;
    @BindView(R.id.recommend_mode_cb_dental_calculus)
    CheckBox recommendModeCbDentalCalculus;
    @BindView(R.id.recommend_mode_cb_smoking)
    CheckBox recommendModeCbSmoking;
    @BindView(R.id.recommend_mode_cb_coffee)
    CheckBox recommendModeCbCoffee;
    @BindView(R.id.recommend_mode_cb_sweet)
    CheckBox recommendModeCbSweet;
    @BindView(R.id.recommend_mode_cb_drank)
    CheckBox recommendModeCbDrank;
    @BindView(R.id.recommend_mode_btn)
    Button recommendModeBtn;

    private SmartRecommendBean recommendBean;

    public SmartRecommendDialog(Context context, SmartRecommendBean bean,
                                OnRecommendListener listener) {
        super(context, R.layout.layout_smart_recommend);
        // Touching outside does not close this dialog, so the answers stay on screen until
        // confirmed or dismissed another way.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            getWindow().getAttributes().gravity = Gravity.BOTTOM;
            getWindow().getAttributes().verticalMargin = 0.021f;
            getWindow().getAttributes().width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30.0F);
        }
        // Holds the caller's own object; the change handler mutates it, so the caller sees every
        // edit even if the dialog is never confirmed.
        recommendBean = bean;
        recommendModeBtn.setOnClickListener(view -> {
            // Habits are checked first, so with both groups empty the habits toast is shown. E.g.
            // only smoking checked gives the dental-condition toast, smoking plus facing passes.
            // The whitening degree is not checked.
            if (!recommendModeCbSmoking.isChecked() && !recommendModeCbCoffee.isChecked() && !recommendModeCbSweet.isChecked() && !recommendModeCbDrank.isChecked()) {
                Toast.makeText(context, context.getString(R.string.select_habits_and_customs), Toast.LENGTH_LONG).show();
            } else if (!recommendModeCbFacing.isChecked() && !recommendModeCbImplantTeeth.isChecked() && !recommendModeCbSoakedTeeth.isChecked() && !recommendModeCbDentalCalculus.isChecked()) {
                Toast.makeText(context, context.getString(R.string.select_dental_condition), Toast.LENGTH_LONG).show();
            } else {
                // Passes the same bean the controls have been editing, then dismisses; listener is
                // called without a null check, so the caller must supply one.
                listener.onRecommend(bean);
                dismiss();
            }
        });
        // habits: 0 smoking, 1 coffee, 2 sweet, 3 drank
        for (int habit : recommendBean.getHabitsSet()) {
            // Values outside 0 to 3 match no case and check nothing.
            switch (habit) {
                case 0:
                    recommendModeCbSmoking.setChecked(true);
                    break;
                case 1:
                    recommendModeCbCoffee.setChecked(true);
                    break;
                case 2:
                    recommendModeCbSweet.setChecked(true);
                    break;
                case 3:
                    recommendModeCbDrank.setChecked(true);
                    break;

            }
        }

        // dental conditions: 0 facing, 1 implant teeth, 2 soaked teeth, 3 dental calculus
        for (int dental : recommendBean.getDentalSet()) {
            // Same restore for dental conditions; unknown values are skipped.
            switch (dental) {
                case 0:
                    recommendModeCbFacing.setChecked(true);
                    break;
                case 1:
                    recommendModeCbImplantTeeth.setChecked(true);
                    break;

                case 2:
                    recommendModeCbSoakedTeeth.setChecked(true);
                    break;

                case 3:
                    recommendModeCbDentalCalculus.setChecked(true);
                    break;

            }
        }
        int whiteningDegree = recommendBean.getWhiteningDegree();
        // Degrees 0–4 check the five radio buttons. Any other value checks none.
        switch (whiteningDegree) {

            case 0:
                recommendModeRbWhite01.setChecked(true);
                break;
            case 1:
                recommendModeRbWhite02.setChecked(true);
                break;
            case 2:
                recommendModeRbWhite03.setChecked(true);

                break;
            case 3:
                recommendModeRbWhite04.setChecked(true);
                break;
            case 4:
                recommendModeRbWhite05.setChecked(true);
                break;

        }
        // Registration comes only after the restore above, so the initial setChecked calls write
        // nothing back into the bean; attaching these earlier would make each restored box call
        // into the bean's sets while the loops are still iterating them.
        recommendModeRbWhite01.setOnCheckedChangeListener(this);
        recommendModeRbWhite02.setOnCheckedChangeListener(this);
        recommendModeRbWhite03.setOnCheckedChangeListener(this);
        recommendModeRbWhite04.setOnCheckedChangeListener(this);
        recommendModeRbWhite05.setOnCheckedChangeListener(this);

        recommendModeCbFacing.setOnCheckedChangeListener(this);
        recommendModeCbImplantTeeth.setOnCheckedChangeListener(this);
        recommendModeCbSoakedTeeth.setOnCheckedChangeListener(this);
        recommendModeCbDentalCalculus.setOnCheckedChangeListener(this);

        recommendModeCbSmoking.setOnCheckedChangeListener(this);
        recommendModeCbCoffee.setOnCheckedChangeListener(this);
        recommendModeCbSweet.setOnCheckedChangeListener(this);
        recommendModeCbDrank.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean b) {
        // The radio group unchecks the previous button after checking the new one; only the
        // checked button writes its degree.
        if (!b && button instanceof RadioButton) {
            return;
        }
        // Each control maps to the same index used when restoring, so a round trip through the
        // dialog leaves unchanged answers unchanged.
        switch (button.getId()) {
            // E.g. moving from the second to the fourth button writes degree 3 at the fourth case;
            // the second button's uncheck is dropped by the early return above.
            case R.id.recommend_mode_rb_white_01:
                recommendBean.setWhiteningDegree(0);
                break;

            case R.id.recommend_mode_rb_white_02:
                recommendBean.setWhiteningDegree(1);
                break;

            case R.id.recommend_mode_rb_white_03:
                recommendBean.setWhiteningDegree(2);
                break;

            case R.id.recommend_mode_rb_white_04:
                recommendBean.setWhiteningDegree(3);
                break;

            case R.id.recommend_mode_rb_white_05:
                recommendBean.setWhiteningDegree(4);
                break;

            case R.id.recommend_mode_cb_facing:
                // Check boxes fire for both states, so adding on check and removing on uncheck
                // keeps the set equal to the boxes ticked at any moment.
                if (b) {
                    recommendBean.addAental(0);
                } else {
                    recommendBean.removeAental(0);
                }
                break;
            case R.id.recommend_mode_cb_implant_teeth:
                if (b) {
                    recommendBean.addAental(1);
                } else {
                    recommendBean.removeAental(1);
                }
                break;
            case R.id.recommend_mode_cb_Soaked_teeth:
                if (b) {
                    recommendBean.addAental(2);
                } else {
                    recommendBean.removeAental(2);
                }
                break;
            case R.id.recommend_mode_cb_dental_calculus:
                if (b) {
                    recommendBean.addAental(3);
                } else {
                    recommendBean.removeAental(3);
                }
                break;

            // E.g. unticking coffee calls removeHabits(1) and ticking it again calls addHabits(1).
            case R.id.recommend_mode_cb_smoking:
                if (b) {
                    recommendBean.addHabits(0);
                } else {
                    recommendBean.removeHabits(0);
                }
                break;
            case R.id.recommend_mode_cb_coffee:
                if (b) {
                    recommendBean.addHabits(1);
                } else {
                    recommendBean.removeHabits(1);
                }
                break;
            case R.id.recommend_mode_cb_sweet:
                if (b) {
                    recommendBean.addHabits(2);
                } else {
                    recommendBean.removeHabits(2);
                }
                break;
            case R.id.recommend_mode_cb_drank:
                if (b) {
                    recommendBean.addHabits(3);
                } else {
                    recommendBean.removeHabits(3);
                }
                break;
        }
    }
}
