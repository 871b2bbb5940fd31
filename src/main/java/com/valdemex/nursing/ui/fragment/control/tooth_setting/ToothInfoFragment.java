/*
 * Shows and edits a device's tooth settings (tooth types, a whitening level and brushing habits),
 * then uploads them. The fragment finds a device from its 'macAddress' argument and asks the
 * presenter for the settings. showToothInfo is the view callback that receives them: it builds the
 * habit list, wires the tooth and colour listeners and restores the saved choices. Tooth-type
 * buttons toggle entries in a shared set, which toothTypeCheck and guardToothType keep valid; each
 * button's tag, null or empty string, records whether it is pressed. The completed button writes
 * whiteLevel back and hands the settings to the presenter, and an event-bus callback closes the
 * screen or opens the children screen.
 */
package com.valdemex.nursing.ui.fragment.control.tooth_setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mmin18.widget.FlexLayout;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.model.adapter.BrushingHabitAdapter;
import com.valdemex.nursing.model.bean.BrushingHabit;
import com.valdemex.nursing.model.bean.BrushingHabitDecoration;
import com.valdemex.nursing.model.bean.ToothSettingInfo;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.presenter.ToothInfoPresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.fragment.tooth_correction.ChildrenActivity;
import com.dornemex.base.jump.ActivityJumper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 牙齿信息
 */

public class ToothInfoFragment extends ValdemexBaseFragment<ToothInfoPresenter> implements ToothInfoPresenter.ToothInfoView {

    /**
     * Horizontal list of brushing habits; it gets its adapter and layout manager only in
     * showToothInfo.
     */
    @BindView(R.id.rv_habit)
    RecyclerView rv_habit;

    /**
     * Four tooth-type buttons for types 0 to 3 in order; a null tag means unpressed and an
     * empty-string tag means pressed.
     */
    @BindView(R.id.iv_tooth_1) ImageView ivTooth1;
    @BindView(R.id.iv_tooth_2) ImageView ivTooth2;
    @BindView(R.id.iv_tooth_3) ImageView ivTooth3;
    @BindView(R.id.iv_tooth_4) ImageView ivTooth4;
    @BindView(R.id.tv_tooth_1) TextView tvTooth1;
    @BindView(R.id.tv_tooth_2) TextView tvTooth2;
    @BindView(R.id.tv_tooth_3) TextView tvTooth3;
    @BindView(R.id.tv_tooth_4) TextView tvTooth4;

    /**
     * Six whitening swatches for levels 0 to 5; after updateToothColor with a level in that range,
     * exactly one shows its pressed image.
     */
    @BindView(R.id.iv_tooth_color0) ImageView ivToothColor0;
    @BindView(R.id.iv_tooth_color1) ImageView ivToothColor1;
    @BindView(R.id.iv_tooth_color2) ImageView ivToothColor2;
    @BindView(R.id.iv_tooth_color3) ImageView ivToothColor3;
    @BindView(R.id.iv_tooth_color4) ImageView ivToothColor4;
    @BindView(R.id.iv_tooth_color5) ImageView ivToothColor5;

    /**
     * Large preview whose image follows the selected whitening level.
     */
    @BindView(R.id.iv_tooth_color) ImageView ivToothColor;

    /**
     * Made visible once settings arrive in showToothInfo.
     */
    @BindView(R.id.fl_container) FlexLayout flContainer;

    /**
     * Device found from the 'macAddress' argument; initData, the completed click and the bus
     * handler call it directly, so it must resolve.
     */
    private DeviceInfo deviceInfo;
    private BrushingHabitAdapter adapter;
    /**
     * Settings received in showToothInfo and sent on upload; null until showToothInfo runs.
     */
    private ToothSettingInfo toothSettingInfo;
    private Set<Integer> userHabit;
    /**
     * Selected tooth types 0 to 3; through clicks, type 0 is either alone or absent, and the set
     * is never left empty.
     */
    private Set<Integer> toothTypes;
    /**
     * Whitening level 0 to 5 picked by the swatches; sent as its decimal string on upload.
     */
    private int whiteLevel;

    @Override
    protected void initParam() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, deviceInfo stays null.
            deviceInfo =  AppState.getInstance().findDeviceByMac(bundle.getString("macAddress"));
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.user_tooth_info);
    }

    @Override
    public int getTitleType() {
        return 1;
    }

    @Override
    public int getLeftImg() {
        return R.drawable.return_bg_press;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_tooth_info;
    }

    @Override
    protected void initData() {
        // Starts the load; the result comes back through showToothInfo.
        mvpPresenter.getToothInfo(deviceInfo.getDeviceMac());
    }

    @OnClick({R.id.tv_completed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_completed:
                //弹框提示设备未绑定
                if(deviceInfo.getBindingState() != 4){
                    BrushingUtils.showNoBelongDialog(mActivity);
                    return;
                }
                // The level is written back only here, so swatch taps before completion change
                // nothing but whiteLevel.
                toothSettingInfo.setTeethWhiteningNum(String.valueOf(whiteLevel));
                mvpPresenter.uploadToothInfo(toothSettingInfo);
                break;
        }
    }

    @Override
    public void showToothInfo(ToothSettingInfo toothSettingInfo) {
        this.toothSettingInfo = toothSettingInfo;
        // Stamps the settings with this device's MAC so the upload carries it.
        this.toothSettingInfo.setDeviceMac(deviceInfo.getDeviceMac());
        // Clears every shared habit flag first, so only the indices in userHabit end up checked
        // below.
        BrushingHabit[] habits = AppState.getInstance().getBrushingHabits();
        for (BrushingHabit habit: habits) {
            habit.setChecked(false);
        }
        // Must run before userHabit is read back from AppState below; otherwise habits from
        // earlier settings would be restored.
        AppState.getInstance().setToothSetting(this.toothSettingInfo);

        flContainer.setVisibility(View.VISIBLE);
        adapter = new BrushingHabitAdapter(mActivity, AppState.getInstance().getBrushingHabits());
        rv_habit.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        rv_habit.addItemDecoration(new BrushingHabitDecoration(adapter.getItemCount()));
        rv_habit.setAdapter(adapter);

        // Listeners are attached before the saved state is replayed; the replay calls
        // toothTypeCheck directly, not through clicks.
        initToothType();
        initToothColor();

        whiteLevel = this.toothSettingInfo.getTeethWhiteningNum();
        toothTypes = this.toothSettingInfo.getToothTypes();

        // Replays each saved type through toothTypeCheck with is=true, which presses its button
        // and sets its tag. On a fresh view, add() finds the type already present, so only the
        // view changes. Example: saved {1,3} presses buttons 2 and 4, and guardToothType leaves
        // the set as it is.
        Iterator<Integer> iterator = toothTypes.iterator();
        while (iterator.hasNext()) {
            Integer toothType = iterator.next();
            switch (toothType) {
                case 0:
                    toothTypeCheck(true,0);
                    break;
                case 1:
                    toothTypeCheck(true,1);
                    break;
                case 2:
                    toothTypeCheck(true,2);
                    break;
                case 3:
                    toothTypeCheck(true,3);
                    break;
                default:
                    break;
            }
        }

        userHabit = AppState.getInstance().getToothSetting().getUserHabit();
        Iterator<Integer> iterator1 = userHabit.iterator();
        while (iterator1.hasNext()) {
            Integer habit = iterator1.next();
            // Each habit value is used directly as an index into the habit array, so it must lie
            // within the array's bounds.
            int index = habit;
            adapter.getHabits()[index].setChecked(true);
        }
        // One refresh after all flags are set.
        adapter.notifyDataSetChanged();
        // Draws the saved whitening level; a value outside 0 to 5 leaves every swatch unpressed.
        updateToothColor(whiteLevel);
    }

    /**
     * Click listeners pass is=false so that toothTypeCheck can refuse to clear type 0 when it is
     * the only type selected.
     */
    private void initToothType() {
        ivTooth1.setOnClickListener(view -> {
            toothTypeCheck(false,0);
        });

        ivTooth2.setOnClickListener(view -> {
            toothTypeCheck(false,1);
        });

        ivTooth3.setOnClickListener(view -> {
            toothTypeCheck(false,2);
        });

        ivTooth4.setOnClickListener(view -> {
            toothTypeCheck(false,3);
        });
    }

    /**
     * Toggles tooth type 'type' (0 to 3) in toothTypes and on its button, using the tag as the
     * pressed flag, then stops type 0 from sitting beside any other type. Example: with {1,2},
     * tapping type 0 adds 0, then removes 1 and 2 and unpresses them, giving {0}. With {0},
     * tapping type 1 gives {0,1}, which guardToothType reduces to {1}.
     */
    private void toothTypeCheck(boolean is,int type) {
        switch (type) {
            case 0:
                // A click may not deselect 0 when it is the only type; the replay passes is=true
                // and skips this check.
                if (!is&&toothTypes.contains(0)&&toothTypes.size()==1) {
                    return;
                }
                if (ivTooth1.getTag() == null) {
                    toothTypes.add(0);
                    ivTooth1.setImageResource(R.mipmap.zhengchang_press);
                } else {
                    toothTypes.remove(0);
                    ivTooth1.setImageResource(R.mipmap.zhengchang);
                }
                // Flips the tag after the image so the next call sees the new state.
                ivTooth1.setTag(ivTooth1.getTag() == null ? "" : null);

                // Deselecting 0 needs no clean-up.
                if (!toothTypes.contains(0)) {
                    return;
                }

                // the normal type excludes all other types
                Iterator<Integer> iterator = toothTypes.iterator();
                while (iterator.hasNext()) {
                    Integer toothType = iterator.next();
                    switch (toothType) {
                        case 0:
                            continue;
                        case 1:
                            // Removes through the iterator so the set can shrink during the walk.
                            iterator.remove();
                            ivTooth2.setImageResource(R.mipmap.yanziya);
                            ivTooth2.setTag(null);
                            continue;
                        case 2:
                            iterator.remove();
                            ivTooth3.setImageResource(R.mipmap.jiaozhengya);
                            ivTooth3.setTag(null);
                            continue;
                        case 3:
                            iterator.remove();
                            ivTooth4.setImageResource(R.mipmap.jixingya);
                            ivTooth4.setTag(null);
                            continue;
                        default:
                            continue;
                    }
                }
                break;
            // Types 1 to 3 follow the same toggle, then guardToothType repairs the set.
            case 1:
                if (ivTooth2.getTag() == null) {
                    toothTypes.add(1);
                    ivTooth2.setImageResource(R.mipmap.yanziya_press);
                } else {
                    toothTypes.remove(1);
                    ivTooth2.setImageResource(R.mipmap.yanziya);
                }
                ivTooth2.setTag(ivTooth2.getTag() == null ? "" : null);
                guardToothType();
                break;
            case 2:
                if (ivTooth3.getTag() == null) {
                    toothTypes.add(2);
                    ivTooth3.setImageResource(R.mipmap.jiaozhengya_press);
                } else {
                    toothTypes.remove(2);
                    ivTooth3.setImageResource(R.mipmap.jiaozhengya);
                }
                ivTooth3.setTag(ivTooth3.getTag() == null ? "" : null);
                guardToothType();
                break;
            case 3:
                if (ivTooth4.getTag() == null) {
                    toothTypes.add(3);
                    ivTooth4.setImageResource(R.mipmap.jixingya_press);
                } else {
                    toothTypes.remove(3);
                    ivTooth4.setImageResource(R.mipmap.jixingya);
                }
                ivTooth4.setTag(ivTooth4.getTag() == null ? "" : null);
                guardToothType();
                break;
        }
    }

    /**
     * Resets all six swatches to their plain images first, so only the chosen one ends up pressed;
     * the preview changes only for levels 0 to 5.
     */
    private void updateToothColor(int level) {
        ivToothColor0.setImageResource(R.mipmap.bai);
        ivToothColor1.setImageResource(R.mipmap.huang2);
        ivToothColor2.setImageResource(R.mipmap.huang3);
        ivToothColor3.setImageResource(R.mipmap.huang4);
        ivToothColor4.setImageResource(R.mipmap.huang5);
        ivToothColor5.setImageResource(R.mipmap.huang6);
        switch (level) {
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

    /**
     * Keeps the set valid after a type 1 to 3 toggle: an empty set falls back to type 0, and 0
     * beside any other type is dropped. Example: deselecting the only selected type, 2, empties
     * the set, so type 0 is pressed again.
     */
    private void guardToothType() {
        if (toothTypes.size() == 0) {
            // Uses the is=false path, which passes its check here because 0 is not in the empty
            // set.
            toothTypeCheck(false,0);
        }

        if (toothTypes.contains(0) && toothTypes.size() > 1) {
            toothTypes.remove(0);
            ivTooth1.setTag(null);
            ivTooth1.setImageResource(R.mipmap.zhengchang);
        }
    }

    /**
     * Each swatch only records its level and redraws; nothing is uploaded until completion.
     */
    private void initToothColor() {
        ivToothColor0.setOnClickListener(view -> {
                whiteLevel = 0;
                updateToothColor(0);
            }
        );

        ivToothColor1.setOnClickListener(view -> {
                whiteLevel = 1;
                updateToothColor(1);
            }
        );

        ivToothColor2.setOnClickListener(view -> {
                whiteLevel = 2;
                updateToothColor(2);
            }
        );

        ivToothColor3.setOnClickListener(view -> {
                whiteLevel = 3;
                updateToothColor(3);
            }
        );

        ivToothColor4.setOnClickListener(view -> {
                whiteLevel = 4;
                updateToothColor(4);
            }
        );

        ivToothColor5.setOnClickListener(view -> {
                whiteLevel = 5;
                updateToothColor(5);
            }
        );
    }

    /**
     * 出生日期
     */
    @SuppressLint("SimpleDateFormat")
    private void selectBirthday(){

        //当前日期
        Date date = new Date(System.currentTimeMillis());
        // The trailing space in each pattern does no harm, because Double.parseDouble trims
        // surrounding whitespace before parsing.
        int currentYear = (int) Double.parseDouble(new SimpleDateFormat("yyyy ").format(date));
        int currentMonth = (int) Double.parseDouble(new SimpleDateFormat("MM ").format(date));
        int currentDay = (int) Double.parseDouble(new SimpleDateFormat("dd ").format(date));

        //设置年的范围

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // Calendar months are 0-based, so month 0 is January.
        startDate.set(1900, 0, 1);
        // SimpleDateFormat's 'MM' is 1-based, hence the -1: March formats as 03 and becomes
        // Calendar index 2.
        endDate.set(currentYear, currentMonth-1, currentDay);
    }

    @Override
    public void onTitleLeftClick(View view) {
        // The back arrow finishes the whole hosting activity, not just this fragment.
        mActivity.finish();
    }

    @Override
    public ToothInfoPresenter createPresenter() {
        return new ToothInfoPresenter(this);
    }

    /**
     * Delivered on the main thread, so activities can be started and finished here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStateChange(BusEvent event) {
        // Only the brushing-guide event is handled; all other events are ignored.
        if(event.getEventType() == EventType.OPEN_BRUSHING_GUIDE){
            //进入儿童指导页面 结束当前activity
            if(deviceInfo.getDeviceType().equals("Hi-RMST202105-121IU000001") ){
                //跳转儿童页面
                ActivityJumper.from(mActivity).withString("macAddress", deviceInfo.getDeviceMac()).setTargetClass(ChildrenActivity.class).start();
                // Finished after the new screen starts, so this screen is not left beneath it.
                mActivity.finish();
            }else{
                //结束当前页面
                mActivity.finish();
            }
        }
    }

}
