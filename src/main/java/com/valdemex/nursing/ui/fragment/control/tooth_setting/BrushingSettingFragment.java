/*
 * Hosts a swipeable brushing-setup wizard. initParam looks up the device named by the "macAddress"
 * argument and writes its MAC into the shared tooth setting held by AppState. initView builds
 * three step views into a ViewPager backed by StepPagerAdapter, and initEvent keeps a row of dot
 * indicators matched to the current page. The steps write their choices into that same shared
 * setting, and uploadToothSettingInfo hands the filled-in object to the presenter.
 */
package com.valdemex.nursing.ui.fragment.control.tooth_setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.bean.ToothSettingInfo;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.presenter.BrushingSettingPresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.dornemex.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ## 刷牙设置fragment
 */
public class BrushingSettingFragment extends ValdemexBaseFragment<BrushingSettingPresenter> implements BrushingSettingPresenter.BrushingSettingView {

    @BindView(R.id.guide_fragment)
    ViewPager viewPager;
    @BindView(R.id.guide_index_ll)
    LinearLayout llIndex;

    private StepPagerAdapter mAdapter;
    /**
     * One dot per page in page order, so pager position i maps to indexViewList.get(i).
     */
    private List<View> indexViewList = new ArrayList<>();

    private DeviceInfo deviceInfo;

    @Override
    public int getTitleType() {
        return 0;
    }

    @Override
    public BrushingSettingPresenter createPresenter() {
        return new BrushingSettingPresenter(this);
    }

    /**
     * Builds num dots, each 8dp square with 7dp side margins, into llIndex. Only the first starts
     * selected, matching the pager's initial page 0, and the selector background draws the
     * selected and unselected looks.
     */
    private void initIndex(int num) {
        indexViewList.clear();
        for (int i = 0; i < num; i++) {
            View view = new View(mActivity);
            view.setBackgroundResource(R.drawable.selector_guide_index);
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ScreenUtils.dp2px(8), ScreenUtils.dp2px(8));
            para.setMargins(ScreenUtils.dp2px(7), 0, ScreenUtils.dp2px(7), 0);
            view.setLayoutParams(para);
            view.setSelected(i == 0);
            indexViewList.add(view);
            llIndex.addView(view);
        }
    }

    @Override
    protected void initParam() {
        Bundle bundle = getArguments();
        // Without arguments deviceInfo stays null; with them it is resolved here, and initView
        // later passes it to the fourth step.
        if (bundle != null) {
            String mac = bundle.getString("macAddress");
            deviceInfo = AppState.getInstance().findDeviceByMac(mac);
            AppState.getInstance().getToothSetting().setDeviceMac(deviceInfo.getDeviceMac());
        }
    }

    @Override
    protected void initView() {
        // List order is page order: index 0 is step 2 and index 1 is step 3, so step 2 moves
        // forward with setCurrentItem(1).
        List<View> viewList = new ArrayList<>();
        viewList.add(new BrushingSettingStep2(mActivity, viewPager));
        viewList.add(new BrushingSettingStep3(mActivity, viewPager));
        viewList.add(new BrushingSettingStep4(mActivity, this, viewPager, deviceInfo));
        mAdapter = new StepPagerAdapter(viewList);
        viewPager.setAdapter(mAdapter);
        // Dots are sized from the same list, so their count always equals getCount().
        initIndex(viewList.size());
    }

    @Override
    public void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //改变index
                for (int i = 0; indexViewList != null && i < indexViewList.size(); i++) {
                    // Marks only the dot matching the new page; selecting page 2 of 3 deselects
                    // dots 0 and 1 and selects dot 2.
                    indexViewList.get(i).setSelected(position == i);
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // 禁止返回键
        return true;
    }

    /**
     * Serves a fixed list of prebuilt step views. Pages are never recreated, so each step keeps
     * its widget state when the user swipes away and back.
     */
    private class StepPagerAdapter extends PagerAdapter {

        private List<View> steps;

        StepPagerAdapter(List<View> views) {
            this.steps = views;
        }

        @Override
        public int getCount() {
            return steps.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(steps.get(position));
            return steps.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the container; the instance stays in steps and is added
            // again later.
            container.removeView(steps.get(position));
        }
    }

    /**
     * Reads the setting that the step views have filled in through AppState and passes it to the
     * presenter for upload.
     */
    public void uploadToothSettingInfo() {
        ToothSettingInfo info = AppState.getInstance().getToothSetting();
        mvpPresenter.uploadToothInfo(info);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_brushing_setting;
    }
}
