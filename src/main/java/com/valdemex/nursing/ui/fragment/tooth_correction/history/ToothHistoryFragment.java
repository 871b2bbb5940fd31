/*
 * Hosts a titled page with day, week and month history tabs over a ViewPager. initData builds the
 * three child fragments, passes each this fragment's arguments through bindData, and stores them
 * in mTabs. HistoryPagerAdapter serves pages and titles from that list, and setupWithViewPager
 * ties the tab strip to the pager. The title bar's back button and an OPEN_BRUSHING_GUIDE bus
 * event each finish the hosting activity.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction.history;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.valdemex.nursing.R;
import com.valdemex.nursing.model.bean.HistoryTab;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 刷牙记录
 */

public class ToothHistoryFragment extends ValdemexBaseFragment {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_page)
    ViewPager vpPage;

    /**
     * The single source for pages and titles; the order here sets the tab order.
     */
    private List<HistoryTab> mTabs = new ArrayList<>();
    private HistoryPagerAdapter historyPagerAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.layout_brushing_history;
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
    public String getTitleText() {
        return mActivity.getString(R.string.brushing_record);
    }

    @Override
    protected void initData() {
        tabLayout.addTab(tabLayout.newTab().setText(mActivity.getString(R.string.time_day)));
        tabLayout.addTab(tabLayout.newTab().setText(mActivity.getString(R.string.time_week)));
        tabLayout.addTab(tabLayout.newTab().setText(mActivity.getString(R.string.time_month)));

        mTabs.add(new HistoryTab(mActivity.getString(R.string.time_day), new HistoryDayFragment().bindData(getArguments())));
        mTabs.add(new HistoryTab(mActivity.getString(R.string.time_week), new HistoryWeekFragment().bindData(getArguments())));
        mTabs.add(new HistoryTab(mActivity.getString(R.string.time_month), new HistoryMonthFragment().bindData(getArguments())));

        // Uses the child fragment manager, so the pages are tied to this fragment's lifecycle.
        historyPagerAdapter = new HistoryPagerAdapter(getChildFragmentManager());
        vpPage.setAdapter(historyPagerAdapter);
        // The limit equals the page count (3), so no page is destroyed while swiping between tabs
        // and each keeps its selected period.
        vpPage.setOffscreenPageLimit(mTabs.size());
        // setupWithViewPager rebuilds the tab strip from the adapter, so the displayed titles come
        // from getPageTitle.
        tabLayout.setupWithViewPager(vpPage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStateChange(BusEvent event) {
        // Other event types are ignored.
        if (event.getEventType() == EventType.OPEN_BRUSHING_GUIDE) {
            mActivity.finish();
        }
    }


    private class HistoryPagerAdapter extends FragmentPagerAdapter {

        HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mTabs.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTabName();
        }

        /**
         * Returns the fragment's index in mTabs, or POSITION_NONE when it is no longer listed,
         * which tells the ViewPager to remove that page on the next notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            if (object instanceof Fragment) {
                for (int i = 0; i < mTabs.size(); i++) {
                    if (mTabs.get(i).getFragment().equals(object)) {
                        return i;
                    }
                }
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

    @Override
    public void onTitleLeftClick(View view) {
        // The back arrow closes the whole activity, not just this fragment.
        mActivity.finish();
    }

    @Override
    protected void initEvent() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
