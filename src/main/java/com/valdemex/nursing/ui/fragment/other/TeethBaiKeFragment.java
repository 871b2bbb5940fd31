/*
 * Lists three illustrated tooth-care topics; tapping one opens WebFragment's screen with type 0
 * and the row position, which picks the matching bundled page. The arguments may carry a MAC
 * address, which initParam resolves to a DeviceInfo. When an OPEN_BRUSHING_GUIDE event is
 * delivered, the screen closes, first opening ChildrenActivity for that MAC if the device has one
 * specific type.
 */
package com.valdemex.nursing.ui.fragment.other;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.adapter.TeethBaiKeListAdapter;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.fragment.tooth_correction.ChildrenActivity;
import com.dornemex.base.jump.ActivityJumper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeethBaiKeFragment extends ValdemexBaseFragment {
    /**
     * One image per list row; the order must match WebFragment's positions 0, 1 and 2.
     */
    private int[] mImgArray = new int[]{R.mipmap.ic_tooth_baike_01, R.mipmap.ic_tooth_baike_02, R.mipmap.ic_tooth_baike_03};
    @BindView(R.id.teeth_baike_listView)
    ListView mListView;
    private DeviceInfo deviceInfo;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStateChange(BusEvent event) {
        if (event.getEventType() == EventType.OPEN_BRUSHING_GUIDE) {
            // deviceInfo is null when the screen was opened without a MAC; it then only closes.
            if (deviceInfo != null && deviceInfo.getDeviceType().equals("Hi-RMST202105-121IU000001")) {
                // ChildrenActivity receives the same MAC this screen was opened with.
                ActivityJumper.from(mActivity)
                        .withString("macAddress", deviceInfo.getDeviceMac())
                        .setTargetClass(ChildrenActivity.class)
                        .start();
                mActivity.finish();
            } else {
                mActivity.finish();
            }
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.encyclopedia_of_teeth);
    }

    @Override
    protected void initParam() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The device is looked up once, by the MAC passed in the arguments.
            deviceInfo = AppState.getInstance().findDeviceByMac(bundle.getString("macAddress"));
        }
    }

    @Override
    protected void initView() {
        // The resource ids are boxed because the adapter takes a List<Integer>.
        List<Integer> imgArray = new ArrayList<Integer>();
        for (int id : mImgArray) {
            imgArray.add(id);
        }
        TeethBaiKeListAdapter mAdapter = new TeethBaiKeListAdapter(mActivity, imgArray);
        mListView.setAdapter(mAdapter);
        // position is the row index, 0 to 2, which WebFragment maps to its three topic pages.
        mListView.setOnItemClickListener((parent, view, position, id) -> ActivityJumper.from(mActivity)
                .setTargetClassWithExtra(WebFragment.class)
                .withInt("type", 0)
                .withInt("position", position)
                .start());
    }

    @Override
    public void onTitleLeftClick(View v) {
        mActivity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_teeth_baike;
    }

    @Override
    public int getLeftImg() {
        return R.drawable.return_bg_press;
    }

    @Override
    public int getTitleType() {
        return 1;
    }

    @Override
    public int getTitleTypeFace() {
        return Typeface.BOLD;
    }
}
