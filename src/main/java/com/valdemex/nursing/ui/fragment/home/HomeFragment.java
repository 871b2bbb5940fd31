/*
 * Home screen that shows the user's devices in a grid, the user's wallpaper and name above it, and
 * a banner while the network is down. initParam loads stored devices into mData and AppState.
 * initView builds the adapter over mData, so initParam has to run first. initData and
 * pull-to-refresh ask the presenter for the server list, and showProductList replaces the stored
 * rows and mData with it. A tap opens a screen chosen by device type, a long press offers rename
 * or delete, and bus events restyle the header or reload the grid.
 */
package com.valdemex.nursing.ui.fragment.home;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.adapter.ProductListAdapter;
import com.valdemex.nursing.model.bean.AdvertBean;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.UserBean;
import com.valdemex.nursing.presenter.HomePresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.fragment.control.BrushingHomeFragment;
import com.valdemex.nursing.ui.fragment.control.SixBrushingHomeFragment;
import com.valdemex.nursing.ui.fragment.device.SearchDeviceFragment;
import com.valdemex.nursing.ui.fragment.score.MyScoreFragment;
import com.valdemex.nursing.ui.fragment.tooth_correction.IrrigatorFragment;
import com.valdemex.nursing.ui.fragment.tooth_correction.ToothHomeFragment;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.util.PopupMenuHelper;
import com.dornemex.base.common.callback.BooleanCallback;
import com.dornemex.base.dialog.MessageDialog;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.utilcode.util.ClickUtils;
import com.dornemex.utilcode.util.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends ValdemexBaseFragment<HomePresenter>
        implements AdapterView.OnItemClickListener,
        View.OnClickListener,
        NetworkUtils.OnNetworkStatusChangedListener, HomePresenter.HomeView {

    @BindView(R.id.home_iv_wallpaper)
    ImageView mIvWallpaper;
    @BindView(R.id.v_sign_in)
    ImageView vSignIn;
    @BindView(R.id.rv_device)
    GridView rvDevice;
    @BindView(R.id.tv_device)
    TextView tvDevice;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_device_nums)
    TextView tvDeviceNums;
    @BindView(R.id.iv_add_device)
    ImageView ivAddDevice;
    @BindView(R.id.srl_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_net_setting)
    LinearLayout llNetSetting;
    /**
     * Rows behind the grid; assigned once in initParam, and after that only cleared and refilled
     * in place by showProductList.
     */
    private List<DeviceInfo> mData;
    /**
     * Built once in initView over mData; editName, deleteDeviceCompleted and handleEvent work on
     * its getData() list.
     */
    private ProductListAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_valdemex;
    }


    @Override
    public void initParam() {
        // Devices already in the local database give the grid its first contents until
        // showProductList replaces them with the server's list.
        mData = SessionHelper.getDaoSession().queryUserDevices(DeviceInfo.class);
        AppState.getInstance().addDevices(mData);
    }

    @Override
    public void initView() {
        tvDeviceNums.setText(getString(R.string.device_nums, String.valueOf(mData.size())));
        adapter = new ProductListAdapter(mActivity, mData);
        rvDevice.setAdapter(adapter);
        initBannerView();
        initRefreshLayout();
        // Passing an UPDATE_USER_SETTING event straight to handleEvent applies the wallpaper,
        // colours and name at start-up with the same code that later bus events run.
        handleEvent(new BusEvent<>(EventType.UPDATE_USER_SETTING));
    }

    @Override
    public void initEvent() {
        rvDevice.setOnItemClickListener(this);
        rvDevice.setOnItemLongClickListener((parent, view, position, id) -> {
            PopupMenuHelper.show(mActivity, view, which -> {
                // Menu choice 0 renames and 1 deletes; any other value does nothing.
                if (which == 0) {
                    editName(position);
                } else if (which == 1) {
                    deleteDevice(position);
                }
            });
            // Returning true consumes the long press, so onItemClick is not also called for it.
            return true;
        });
        rvDevice.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getCheckedItemPosition() != 0) {
                    swipeRefreshLayout.setEnabled(false);
                }
                // Pull-to-refresh is enabled only when the first row is visible and its top edge
                // sits at 0, or when no child is laid out yet. Any other scroll position disables
                // it, so a downward drag scrolls the grid instead of refreshing.
                if (firstVisibleItem == 0) {
                    View firstVisibleItemView = rvDevice.getChildAt(0);
                    if (firstVisibleItemView == null || firstVisibleItemView.getTop() == 0) {
                        swipeRefreshLayout.setEnabled(true);
                    }
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        // Shows or hides the network banner on later changes; removed again in onDestroy.
        NetworkUtils.registerNetworkStatusChangedListener(this);
    }

    @Override
    public void initData() {
        // The listener covers later changes only, so the banner is set here for a device that
        // starts offline.
        if (!NetworkUtils.isConnected()) {
            onDisconnected();
        }
        mvpPresenter.getProductList();
    }


    private void initBannerView() {
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ClickUtils.isValidClick(view)) {
            return;
        }

        // Device type picks the screen, and each branch passes the device MAC as "macAddress".
        // Exact matches are tried first, and the contains checks then match a prefix anywhere in
        // the type; for example, a type containing "Hi-RMST202113" opens SixBrushingHomeFragment.
        // The second branch opens the same screen as the final else, which takes every unmatched
        // type.
        if ("RMST202006".equals(mData.get(position).getDeviceType())) {
            ActivityJumper.from(mActivity)
                    .setTargetClassWithExtra(ToothHomeFragment.class)
                    .withString("macAddress", mData.get(position).getDeviceMac())
                    .start();
        } else if ("RMST202010".equals(mData.get(position).getDeviceType()) || "Hi-RMST202105-121IU000001".equals(mData.get(position).getDeviceType()) || "Hi-RMST202104-121IT000001".equals(mData.get(position).getDeviceType()) || "Hi-RMST202102-121IE000001".equals(mData.get(position).getDeviceType())) {
            ActivityJumper.from(mActivity)
                    .setTargetClassWithExtra(BrushingHomeFragment.class)
                    .withString("macAddress", mData.get(position).getDeviceMac())
                    .start();
        } else if ("RMST202101".equals(mData.get(position).getDeviceType()) || mData.get(position).getDeviceType().contains("Hi-RMST202113") || mData.get(position).getDeviceType().contains("Hi-RMST202115")) {
            ActivityJumper.from(mActivity)
                    .setTargetClassWithExtra(SixBrushingHomeFragment.class)
                    .withString("macAddress", mData.get(position).getDeviceMac())
                    .start();
        } else if ("Hi-RMST202103-121IY000001".equals(mData.get(position).getDeviceType()) || "Hi-RMST202106-12EJ8000001".equals(mData.get(position).getDeviceType()) || "Hi-RMST202107-12EJA000001".equals(mData.get(position).getDeviceType())) {
            ActivityJumper.from(mActivity)
                    .setTargetClassWithExtra(IrrigatorFragment.class)
                    .withString("macAddress", mData.get(position).getDeviceMac())
                    .start();
        } else {
            ActivityJumper.from(mActivity)
                    .setTargetClassWithExtra(BrushingHomeFragment.class)
                    .withString("macAddress", mData.get(position).getDeviceMac())
                    .start();
        }
    }

    @OnClick({R.id.v_sign_in, R.id.tv_nickname, R.id.iv_add_device, R.id.ll_net_setting})
    public void onViewClicked(View view) {
        if (!ClickUtils.isValidClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_nickname:
                ActivityJumper.from(mActivity)
                        .setTargetClassWithExtra(HomeSettingFragment.class)
                        .start();
                break;
            case R.id.iv_add_device:
                ActivityJumper.from(mActivity)
                        .setTargetClassWithExtra(SearchDeviceFragment.class)
                        .start();
                break;
            case R.id.v_sign_in:
                // The sign-in icon opens the score screen with isSignIn set to true.
                ActivityJumper.from(mActivity)
                        .setTargetClassWithExtra(MyScoreFragment.class)
                        .withBoolean("isSignIn", true)
                        .start();
                break;
            case R.id.ll_net_setting:
                NetworkUtils.openWirelessSettings();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initEvent, so network changes stop reaching this fragment
        // once it is destroyed.
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
    }


    //清除设备
    private void deleteDevice(int position) {
        // The presenter is asked to delete only after the user confirms. The row stays in the grid
        // until deleteDeviceCompleted removes it.
        new MessageDialog(mActivity)
                .hideTitle()
                .setContentText(mActivity.getString(R.string.confirm_delete_device))
                .setCallback((BooleanCallback<Boolean>) confirmed -> {
                    if (confirmed) {
                        mvpPresenter.deleteDevice(mData.get(position));
                    }
                }).show();
    }

    //重命名设备
    private void editName(int position) {
        DeviceInfo info = adapter.getData().get(position);
        // Only a device with binding state 4 can be renamed; any other state shows the no-belong
        // dialog instead.
        if (info.getBindingState() == 4) {
            // Input is limited to 10 characters and pre-filled with the current name; an empty
            // entry sends no rename request.
            new MessageDialog(mActivity)
                    .setTitleText(mActivity.getString(R.string.change_device_name))
                    .setMaxLength(10)
                    .showInput()
                    .showInputText(info.getDeviceName())
                    .setCallback((BooleanCallback<String>) content -> {
                        if (!TextUtils.isEmpty(content)) {
                            mvpPresenter.renameDevice(info, content);
                        }
                    }).show();
        } else {
            BrushingUtils.showNoBelongDialog(mActivity);
        }

    }

    @Override
    public void showProductList(List<DeviceInfo> data) {
        // A null list leaves the current grid and database rows as they are. Otherwise the
        // AppState device map and the user's stored device rows are cleared and the new list is
        // saved. mData is then refilled in place instead of being reassigned.
        if (data != null) {
            AppState.getInstance().getDevices().clear();
            SessionHelper.getDaoSession().deleteUserDevices(DeviceInfo.class);
            SessionHelper.getDaoSession().save(data);
            mData.clear();
            mData.addAll(data);
            initListView();
        }
        // Runs whether or not data arrived, so the refresh spinner always stops after a reply.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showActivity(List<AdvertBean> data) {

    }

    @Override
    public void updateProductList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteDeviceCompleted(DeviceInfo info) {
        // The removed row is matched by the DeviceInfo passed back, and the count is recomputed
        // from the adapter list; for example, 3 devices minus one shows "2".
        adapter.getData().remove(info);
        adapter.notifyDataSetChanged();
        tvDeviceNums.setText(getString(R.string.device_nums, String.valueOf(adapter.getData().size())));
    }

    /**
     * Delivered on the main thread because every branch touches views or the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BusEvent event) {
        if (event.getEventType() == EventType.UPDATE_USER_SETTING) {
            UserBean user = AppState.getInstance().getUser();
            int wallpaper = user.getWallpaper();
            String nickName = user.getNickName();
            String phone = user.getPhone();
            // The user's wallpaper value indexes AppState's wallpaper array, so it must lie within
            // that array's bounds.
            mIvWallpaper.setImageResource(AppState.getInstance().getWallpapers()[wallpaper]);
            // Wallpaper 2 gets black text and icons; every other index gets white ones.
            if (wallpaper == 2) {
                tvNickname.setTextColor(Color.BLACK);
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_black_right);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the
                // intrinsic size is set first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tvNickname.setCompoundDrawables(null, null, drawable, null);
                tvDeviceNums.setTextColor(Color.BLACK);
                tvDevice.setTextColor(Color.BLACK);
                ivAddDevice.setImageResource(R.mipmap.icon_black_add);
            } else {
                tvDeviceNums.setTextColor(Color.WHITE);
                tvNickname.setTextColor(Color.WHITE);
                tvDevice.setTextColor(Color.WHITE);
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_right);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tvNickname.setCompoundDrawables(null, null, drawable, null);
                ivAddDevice.setImageResource(R.mipmap.icon_add);

            }
            // The label falls back from nickname to phone to email; with an empty nickname and an
            // empty phone, the email is shown.
            if (TextUtils.isEmpty(nickName)) {
                tvNickname.setText(TextUtils.isEmpty(phone) ? user.getEmail() : user.getPhone());
            } else {
                tvNickname.setText(nickName);
            }
        } else if (event.getEventType() == EventType.UPDATE_DEVICE_INFO) {
            // The grid is reloaded from the database rather than from the server, replacing the
            // adapter's rows.
            adapter.getData().clear();
            adapter.getData().addAll(SessionHelper.getDaoSession().queryUserDevices(DeviceInfo.class));
            adapter.notifyDataSetChanged();
        } else if (event.getEventType() == EventType.TOOTH_INFO_SETTING_COMPLETED) {
            // The payload's string form is the MAC used as the AppState key. An unknown MAC
            // changes nothing, but the grid is still redrawn.
            String mac = event.getPayload().toString();
            DeviceInfo info = AppState.getInstance().getDevices().get(mac);
            if (info != null) {
                info.setTeethInfoState(1);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(this);
    }


    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        llNetSetting.setVisibility(View.GONE);
    }

    @Override
    public void onDisconnected() {
        llNetSetting.setVisibility(View.VISIBLE);
    }

    private void initListView() {
        tvDeviceNums.setText(getString(R.string.device_nums, String.valueOf(mData.size())));
        // The flag becomes true if any device matches isHasGugongDevice; for example, types
        // "RMST202101" and "rmst201908" give true.
        boolean isContainGugong = false;
        for (int i = 0; i < mData.size(); i++) {
            if (isHasGugongDevice(mData.get(i).getDeviceType())) {
                isContainGugong = true;
            }
        }
        // Stored under a fixed key so that the result can be read outside this fragment.
        SessionHelper.putFlag("SP_KEY_IS_CONTAIN_GUGONG", isContainGugong);
        adapter.notifyDataSetChanged();
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.black);
        // A pull sends the same request as initData; showProductList then stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> mvpPresenter.getProductList());
    }

    private boolean isHasGugongDevice(String deviceType) {
        // The match ignores case and compares against five fixed device types.
        return deviceType.equalsIgnoreCase("RMST201811") || deviceType.equalsIgnoreCase("RMST201911") || deviceType.equalsIgnoreCase("RMST201908") || deviceType.equalsIgnoreCase("RMST201909")
                || deviceType.equalsIgnoreCase("RMST201906");
    }

}
