/*
 * A wizard page that collects a toothbrush name, the user's sex and a birth date, and copies them
 * into the shared tooth setting in AppState whenever the pager changes page. The constructor
 * inflates the layout and binds the views, then sizes a status-bar spacer. It also pre-fills the
 * name from the device, preselects male, and shows an embedded date wheel capped at today. The
 * wheel's change listener updates birthDate, which the page listener reads later.
 */
package com.valdemex.nursing.ui.fragment.control.tooth_setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.util.DateUtils;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.dornemex.utilcode.util.NavigationBarUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BrushingSettingStep1 extends FrameLayout {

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
    @BindView(R.id.et_toothbrush)
    EditText etToothbrush;
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_woman)
    RadioButton rbWoman;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.ll_date)
    FrameLayout llDate;

    private View rootView;
    /**
     * Last date picked on the wheel, as formatted by DateUtils.format2. It starts as today's date,
     * so a user who never scrolls still stores a value.
     */
    private String birthDate;

    public BrushingSettingStep1(final Context context, ViewPager viewPager, DeviceInfo deviceInfo) {
        this(context, viewPager, deviceInfo, null);
    }

    @SuppressLint("SimpleDateFormat")
    public BrushingSettingStep1(final Context context, final ViewPager viewPager, DeviceInfo deviceInfo, AttributeSet attrs) {
        super(context, attrs);
        rootView = inflate(context, R.layout.layout_brushing_setting_step1, this);
        ButterKnife.bind(this, rootView);
        // Sizes the spacer to the system status bar height so the custom title row sits below it.
        ViewGroup.LayoutParams para = vStatusBar.getLayoutParams();
        para.height = NavigationBarUtils.getStatusBarHeight();
        vStatusBar.setLayoutParams(para);

        // Moves the pager to its second page.
        tvRight.setOnClickListener((v) -> viewPager.setCurrentItem(1));
        etToothbrush.setText(deviceInfo.getDeviceName());
        // Preselecting male means one radio is checked from the start, so the page listener writes
        // a sex code unless the user clears it.
        rgSex.check(R.id.rb_man);

        //控制时间范围
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy ");
        // Each pattern ends in a space, which Double.parseDouble ignores as trailing whitespace; a
        // month text of "05 " thus gives 5.
        int currentYear = (int) Double.parseDouble(sdf.format(date));
        sdf = new SimpleDateFormat("MM ");
        int currentMonth = (int) Double.parseDouble(sdf.format(date));
        sdf = new SimpleDateFormat("dd ");
        int currentDay = (int) Double.parseDouble(sdf.format(date));
        //时间选择器 ，自定义布局
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 5 becomes index 4. This end bound keeps future
        // birth dates off the wheel.
        endDate.set(currentYear, currentMonth - 1, currentDay);
        birthDate = DateUtils.format2(endDate.getTime());

        // setDecorView(llDate) and the transparent colours draw the wheel inside the page instead
        // of as a popup. Outside taps and the back key cannot dismiss it, and only year, month and
        // day are shown. The value -1 passed for both text colours is the colour int with every
        // bit set, which is opaque white.
        TimePickerView pvCustomTime = new TimePickerBuilder(context, null)
                .setLayoutRes(R.layout.layout_brushing_date, v -> {
                })
                .setOutSideColor(ContextCompat.getColor(context, R.color.transparent))
                .setBgColor(ContextCompat.getColor(context, R.color.transparent))
                .setDecorView(llDate)
                .setOutSideCancelable(false)
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, false, false, false})

                .setContentTextSize(15)
                .setDate(selectedDate)
                .setTextColorCenter(-1)
                .setTextColorOut(-1)
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(Color.parseColor("#C6746C"))
                .setRangDate(startDate, endDate)
                .setTimeSelectChangeListener((Date date1) -> birthDate = DateUtils.format2(date1))
                .build();
        pvCustomTime.setKeyBackCancelable(false);
        // Stretches the picker container across the full width and centres it inside llDate.
        pvCustomTime.getDialogContainerLayout().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        pvCustomTime.setTitleText(context.getString(R.string.date_select));
        pvCustomTime.show();


        // Registered on the shared pager, so it fires on every page change, not only when this
        // page is left.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                String name = etToothbrush.getText().toString();
                AppState.getInstance().getToothSetting().setDeviceName(name);
                // Sex is stored as "1" for man and "2" for woman; if neither radio is checked, the
                // earlier value is kept.
                if (rbMan.isChecked()) {
                    AppState.getInstance().getToothSetting().setUserSex("1");
                } else if (rbWoman.isChecked()) {
                    AppState.getInstance().getToothSetting().setUserSex("2");
                }
                AppState.getInstance().getToothSetting().setUserBirthday(birthDate);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
