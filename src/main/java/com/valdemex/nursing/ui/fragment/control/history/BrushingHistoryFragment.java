/*
 * Shows a device's brushing history as three pager tabs for day, week and month. initData finds
 * the device by the MAC address in the arguments, adds the current date to that same argument
 * bundle and hands the bundle to all three child fragments. The fragments are wrapped in
 * HistoryTab entries in mTabs, and the pager adapter reads count, titles and pages from that list.
 * An OPEN_BRUSHING_GUIDE bus event always closes the host activity; for one exact device type it
 * first opens ChildrenActivity with the device's MAC.
 */
package com.valdemex.nursing.ui.fragment.control.history;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.bean.HistoryTab;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.fragment.tooth_correction.ChildrenActivity;
import com.valdemex.nursing.ui.widget._ViewPager;
import com.dornemex.base.jump.ActivityJumper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrushingHistoryFragment extends ValdemexBaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.vp_page)
    _ViewPager vpPage;

    /**
     * Shared state for the adapter: its order (day, week, month) sets each page index, and
     * getCount, getPageTitle, getItem and getItemPosition all read it.
     */
    private List<HistoryTab> mTabs = new ArrayList<>();

    private HistoryDayFragment historyDayFragment;//日视图
    private HistoryWeekFragment historyWeekFragment;//周视图
    private HistoryMonthFragment historyMonthFragment;//月视图

    private HistoryPagerAdapter historyPagerAdapter;

    /**
     * Set once in initData and passed to the children as "date", so every tab measures from the
     * moment this screen was built.
     */
    private Date currDate;
    private DeviceInfo deviceInfo;

    /**
     * Compared against a single exact string in handleStateChange to choose where the guide event
     * leads.
     */
    private String type;

    @Override
    public String getTitleText() {
        return mActivity.getString(R.string.brushing_record);
    }

    @Override
    public int getLeftImg() {
        return R.drawable.return_bg_press;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_brushing_history;
    }

    @Override
    protected void initData() {
        currDate = new Date();
        // getArguments() must be non-null here, and the lookup result is dereferenced on the next
        // line, so a null device throws NullPointerException.
        Bundle bundle = getArguments();
        deviceInfo = AppState.getInstance().findDeviceByMac(bundle.getString("macAddress"));
        type = deviceInfo.getDeviceType();

        // The date must go into the bundle before bindData, because the same bundle instance is
        // handed to all three children.
        bundle.putSerializable("date",currDate);
        tabLayout.addTab(tabLayout.newTab().setText(mActivity.getString(R.string.time_day)));
        tabLayout.addTab(tabLayout.newTab().setText(mActivity.getString(R.string.time_week)));
        tabLayout.addTab(tabLayout.newTab().setText(mActivity.getString(R.string.time_month)));

        // The cast throws ClassCastException unless bindData returns a HistoryDayFragment; the
        // same holds for the next two lines.
        historyDayFragment = (HistoryDayFragment) new HistoryDayFragment().bindData(bundle);
        historyWeekFragment = (HistoryWeekFragment) new HistoryWeekFragment().bindData(bundle);
        historyMonthFragment = (HistoryMonthFragment) new HistoryMonthFragment().bindData(bundle);

        mTabs.add(new HistoryTab(mActivity.getString(R.string.time_day), historyDayFragment));
        mTabs.add(new HistoryTab(mActivity.getString(R.string.time_week), historyWeekFragment));
        mTabs.add(new HistoryTab(mActivity.getString(R.string.time_month), historyMonthFragment));

        historyPagerAdapter = new HistoryPagerAdapter(getChildFragmentManager());
        vpPage.setAdapter(historyPagerAdapter);
        // A limit equal to the tab count (3) keeps every page alive, so switching tabs does not
        // rebuild the children.
        vpPage.setOffscreenPageLimit(mTabs.size());
        vpPage.setScanScroll(false);
        // Must come after setAdapter, since the tab layout takes its tab titles from the adapter's
        // getPageTitle once it is linked.
        tabLayout.setupWithViewPager(vpPage);
    }

    @Override
    public boolean isRestartAfterRecycle() {
        return true;
    }

    @Override
    public int getTitleType() {
        return 1;
    }

    /**
     * Runs on the main thread, so it may start activities. Events of any other type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStateChange(BusEvent busEvent) {
        if (busEvent.getEventType() == EventType.OPEN_BRUSHING_GUIDE) {
            // type was set in initData, so that method must run before an event arrives; any other
            // type just closes the screen.
            if (type.equals("Hi-RMST202105-121IU000001")) {
                //刷牙指导
                ActivityJumper.from(mActivity)
                        .withString("macAddress", deviceInfo.getDeviceMac())
                        .setTargetClass(ChildrenActivity.class)
                        .start();
                // Finishing after start removes this screen, so going back from the guide skips
                // the history.
                mActivity.finish();
            } else {
                mActivity.finish();
            }
        }
    }

    @Override
    public void onTitleLeftClick(View view) {
        mActivity.finish();
    }


    /**
     * Builds no fragments: every page is an instance already held in mTabs.
     */
    private class HistoryPagerAdapter extends FragmentPagerAdapter {
        HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // A fragment still in mTabs keeps its index (historyWeekFragment gives 1); one no
            // longer there gives POSITION_NONE, so the pager drops it on the next data-set change.
            if (object instanceof Fragment) {
                for (int i = 0; i < mTabs.size(); i++) {
                    if (mTabs.get(i).getFragment().equals(object)) {
                        return i;
                    }
                }
                // POSITION_NONE
                return -2;
            } else {
                return super.getItemPosition(object);
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTabName();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for that position is already
            // attached, so the prebuilt instance is reused.
            return mTabs.get(position).getFragment();
        }
    }

}
