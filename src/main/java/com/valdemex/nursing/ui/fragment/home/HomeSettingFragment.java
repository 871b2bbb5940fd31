/*
 * Lets the user edit a nickname, an address and a wallpaper choice, and saves them through
 * HomeSettingPresenter. initData parses a province, city and county asset on a background thread
 * into three index-aligned lists. It publishes them on the main thread and sets isLoaded, which
 * gates the picker that writes the chosen address into the address text. When the stored address
 * is empty, initView starts a chain of GPS and permission checks that can send the user to system
 * settings; onActivityResult and onResume resume that chain on return, and a Location event fills
 * in the address. Saving sends a map to the presenter, and only updateUserInfoCompleted copies the
 * values into the user, persists them and closes the screen.
 */
package com.valdemex.nursing.ui.fragment.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.valdemex.nursing.R;
import com.valdemex.nursing.app.SafeDialogClickListener;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.util.AssetFileReader;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.model.adapter.BackgroundAdapter;
import com.valdemex.nursing.model.bean.AddressJsonBean;
import com.valdemex.nursing.model.bean.decoration.BgDecoration;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.UserBean;
import com.valdemex.nursing.presenter.HomeSettingPresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.dornemex.utilcode.location.LocationUtils;
import com.dornemex.utilcode.util.ClickUtils;
import com.dornemex.utilcode.util.LogUtils;
import com.dornemex.utilcode.util.PermissionUtils;
import com.dornemex.utilcode.util.ScreenUtils;
import com.dornemex.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class HomeSettingFragment extends ValdemexBaseFragment<HomeSettingPresenter>
        implements HomeSettingPresenter.HomeSettingView {

    /**
     * Current user taken from AppState in initParam; initView reads it to fill the form, and
     * updateUserInfoCompleted writes the saved values back into it before persisting.
     */
    private UserBean userBean;

    @BindView(R.id.home_setting_et_nick)
    EditText mEtNick;

    /**
     * 点击定位
     */
    @BindView(R.id.home_setting_tv_address)
    TextView mTvAddress;

    @BindView(R.id.rv_wallpaper)
    RecyclerView rv_wallpaper;

    /**
     * Index of the chosen wallpaper in the adapter's list; it starts at the user's stored value
     * and is sent as Wallpaper when saving.
     */
    private int selectPosition;
    private BackgroundAdapter adapter;

    //省、市、县
    private ArrayList<AddressJsonBean> optionsProvince = new ArrayList<>();
    /**
     * optionsCity.get(i) holds the city names of province i, and optionsCounty.get(i).get(j) holds
     * the county names of city j in that province; the picker and the address matching both rely
     * on this alignment.
     */
    private ArrayList<ArrayList<String>> optionsCity = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> optionsCounty = new ArrayList<>();
    /**
     * Pool used by submit for the address parsing; getThreadPool obtains it lazily and onDestroy
     * shuts it down.
     */
    private ExecutorService executorService;
    /**
     * 权限问题
     */
    private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Entry point of the location chain, called from initView, onActivityResult and onResume; each
     * call runs the GPS check again before any permission request.
     */
    private void checkPermissionState() {
        if (!LocationUtils.isGpsEnabled()) {
            //未打开定位服务
            showOpenGpsAlert();
        } else {
            PermissionUtils.permission(permissions).callback(new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    startLocation();
                }
                @Override
                public void onDenied() {
                    showGpsPermissionAlert();
                }
            }).request();
        }
    }

    //是否加载完省市区数据
    private boolean isLoaded = false;
    @OnClick({R.id.home_setting_tv_address})
    public void click(View view) {
        // Returns without acting when ClickUtils.isValidClick rejects the click.
        if (!ClickUtils.isValidClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.home_setting_tv_address:
                //选择地址
                showPickerView();
                break;
        }
    }

    private void showPickerView() {
        // Until initData has published the lists, a tap on the address does nothing at all.
        if (!isLoaded) {
            return;
        }
        // The callback joins the three selected names with spaces; for example, indices 1, 0, 2
        // give the name of province 1, city 0 of that province and county 2 of that city. A city
        // with no counties contributes an empty string, so the text then ends in a space.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mActivity, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String tx = optionsProvince.get(options1).getPickerViewText()
                    + " " + optionsCity.get(options1).get(options2)
                    + " " + optionsCounty.get(options1).get(options2).get(options3);
            isLoaded = true;
            mTvAddress.setText(tx);
        })
                .setTitleText(mActivity.getString(R.string.location_select))
                .setSubCalSize(16)
                .setTitleSize(16)
                .setContentTextSize(16)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .build();

        //三级联动效果
        pvOptions.setPicker(optionsProvince, optionsCity, optionsCounty);
        pvOptions.show();
        //省市区数据已加载时，选中当前地址
        if (optionsProvince.size() > 0 && optionsCity.size() > 0 && optionsCounty.size() > 0) {
            // The stored address is split on single spaces, the same separator the callback uses;
            // a null or empty address yields one empty token, so normally no province matches and
            // position stays 0.
            String[] addr = (userBean.getAddress() == null ? "" : userBean.getAddress()).split(" ");
            int position = 0;
            //遍历省
            for (int i=0;i<optionsProvince.size();i++) {
                // An unmatched name leaves its index at 0, so an unknown province, city or county
                // preselects the first entry of its column.
                if (optionsProvince.get(i).getName().equals(addr[0])) {
                    position = i;
                    break;
                }
            }
            //遍历市
            int cityPosition = 0;
            // The city is searched only when the address has two or three parts, and only within
            // the list of the province found above.
            if (addr.length == 2 || addr.length == 3) {
                List list = optionsCity.get(position);
                for (int i=0;i<list.size();i++) {
                    if (((String)list.get(i)).equals(addr[1])) {
                        cityPosition = i;
                        break;
                    }
                }
            }
            //遍历区
            int index = 0;
            if (addr.length == 3) {
                ArrayList<ArrayList<String>> list2 = optionsCounty.get(position);
                List list = list2.get(cityPosition);
                for (int i=0;i<list.size();i++) {
                    if (((String)list.get(i)).equals(addr[2])) {
                        index = i;
                        break;
                    }
                }
            }
            //设置选中
            if (addr.length == 3) {
                // Three parts preselect all columns, two preselect province and city, and one
                // preselects only the province; with four or more parts no branch applies and the
                // picker keeps its default selection.
                pvOptions.setSelectOptions(position, cityPosition, index);
            } else if (addr.length == 2){
                pvOptions.setSelectOptions(position, cityPosition);
            } else if (addr.length == 1) {
                pvOptions.setSelectOptions(position);
            }
        }
    }

    @Override
    protected void initData() {
        // The asset read and parsing run on the fragment's pool, and the lists are built in locals
        // so the fields are only replaced as a whole inside runOnUiThread.
        submit(() -> {
            //获取地址数据
            ArrayList<AddressJsonBean> optionsProvince = parseData(new AssetFileReader().readAssetFile(mActivity, "province.json"));
            ArrayList<ArrayList<String>> optionsCity = new ArrayList<>();
            ArrayList<ArrayList<ArrayList<String>>> optionsCounty = new ArrayList<>();
            //遍历省，一级地址
            for (int i=0;i<optionsProvince.size();i++) {
                //初始化二级地址
                ArrayList<String> cities = new ArrayList<>();
                //初始化三级地址
                ArrayList<ArrayList<String>> counties = new ArrayList<>();
                //遍历二级地址数据（市）
                for (int j=0;j<optionsProvince.get(i).getCityList().size();j++) {
                    //把二级地址添加到ArrayList集合内
                    cities.add(optionsProvince.get(i).getCityList().get(j).getName());
                    // A city without counties still gets a one-element list holding an empty
                    // string, so every city has a third-column entry and optionsCounty stays
                    // index-aligned with optionsCity.
                    ArrayList<String> areas = new ArrayList<>();
                    //遍历三级地址数据（区）
                    if (optionsProvince.get(i).getCityList().get(j).getArea()==null
                            || optionsProvince.get(i).getCityList().get(j).getArea().size() == 0) {
                        //如果不存在三级地址
                        areas.add("");
                    } else {
                        //把三级地址添加到ArrayList集合内
                        areas.addAll(optionsProvince.get(i).getCityList().get(j).getArea());
                    }
                    counties.add(areas);
                }
                optionsCity.add(cities);
                optionsCounty.add(counties);
            }
            // Published on the main thread so the picker only sees complete lists.
            mActivity.runOnUiThread(() -> {
                HomeSettingFragment.this.optionsProvince = optionsProvince;
                HomeSettingFragment.this.optionsCity = optionsCity;
                HomeSettingFragment.this.optionsCounty = optionsCounty;
                isLoaded = true;
            });
        });
    }

    @Override
    public String getTitleText() {
        return mActivity.getString(R.string.home_manager);
    }

    @Override
    public HomeSettingPresenter createPresenter() {
        return new HomeSettingPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_setting;
    }

    @Override
    public boolean isRestartAfterRecycle() {
        return true;
    }

    @Override
    public void initParam() {
        // initView reads userBean without a null check, so this needs to have run first.
        userBean = AppState.getInstance().getUser();
    }

    @Override
    public void initView() {
        tvRight.setTextColor(ContextCompat.getColor(mActivity, R.color.tab_checked));
        // Without a nickname, the field is prefilled with the phone number, or with the email when
        // the phone is empty too.
        if (TextUtils.isEmpty(userBean.getNickName())) {
            mEtNick.setText(TextUtils.isEmpty(userBean.getPhone()) ? userBean.getEmail() :  userBean.getPhone());
        } else {
            mEtNick.setText(userBean.getNickName());
        }
        // Only an empty stored address triggers automatic locating; the placeholder shown
        // meanwhile is treated as no address when saving.
        if (!TextUtils.isEmpty(userBean.getAddress())) {
            mTvAddress.setText(userBean.getAddress());
        } else {
            //进入界面自动开启定位
            checkPermissionState();
            mTvAddress.setText(mActivity.getString(R.string.getting_location));
        }

        selectPosition = userBean.getWallpaper();
        rv_wallpaper.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        adapter = new BackgroundAdapter(mActivity, AppState.getInstance().getWallpapers());
        adapter.setSelectedPosition(selectPosition);
        rv_wallpaper.addItemDecoration(new BgDecoration(ScreenUtils.dp2px(5f)));
        rv_wallpaper.setAdapter(adapter);
        // A tap changes only this fragment's index and the adapter highlight; nothing is stored
        // until the save completes.
        adapter.setOnItemClickListener((parent, view, position) -> {
            selectPosition = position;
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        });
        // Scrolling is posted to the root view so it runs after the current pass, once the list
        // has its adapter and decoration.
        mRootView.post(() -> rv_wallpaper.scrollToPosition(selectPosition));
    }

    @Override
    public void onTitleLeftClick(View v) {
        mActivity.finish();
    }

    @Override
    public void onTitleRightClick(View v) {
        String address = mTvAddress.getText().toString();
        // The getting-location placeholder is sent as an empty address, so an unfinished lookup
        // never saves the placeholder text.
        if (address.equals(mActivity.getString(R.string.getting_location))) {
            address = "";
        }
        String nickname = mEtNick.getText().toString().trim();
        // The map carries UserId, Address, Wallpaper and Nickname to the presenter; the local user
        // is not changed here but in updateUserInfoCompleted.
        Map<String, Object> map = new HashMap<>();
        map.put("UserId", userBean.getUserId());
        map.put("Address", address);
        map.put("Wallpaper", selectPosition);
        map.put("Nickname", nickname);
        mvpPresenter.updateUserInfo(map);
    }

    @Override
    public int getRightText() {
        return R.string.save;
    }

    @Override
    public int getTitleType() {
        return 7;
    }

    @Override
    public int getLeftImg() {
        return R.drawable.return_bg_press;
    }

    @Override
    public int getTitleTypeFace() {
        return Typeface.BOLD;
    }

    /**
     * Handles Location objects posted to EventBus, delivered on the main thread because it writes
     * to a view; the formatted address replaces the placeholder, and stopLocation is then called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDataChanged(Location location) {
        String address = BrushingUtils.formatLocationAddress(location);
        mTvAddress.setText(address);
        stopLocation();
    }

    @Override
    public void updateUserInfoCompleted() {
        Toast.makeText(mActivity, mActivity.getString(R.string.save_success), Toast.LENGTH_LONG).show();
        // The values are read again from the views and fields, not taken from the map sent in
        // onTitleRightClick, with the same placeholder rule.
        String address = mTvAddress.getText().toString();
        if (address.equals(mActivity.getString(R.string.getting_location))) {
            address = "";
        }
        String nickname = mEtNick.getText().toString().trim();
        userBean.setNickName(nickname);
        userBean.setAddress(address);
        userBean.setWallpaper(selectPosition);
        SessionHelper.saveUser(userBean);
        EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_USER_SETTING));
        mActivity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops locating, and shuts the pool down with shutdownNow, which also attempts to
        // interrupt a running address parse.
        stopLocation();
        if (executorService!=null && !executorService.isShutdown())
            executorService.shutdownNow();
    }

    /**
     * 是否已跳转到应用设置页开启定位权限
     */
    private boolean isToOpenGps = false;
    /**
     * Shown when location permission is denied; the dialog cannot be cancelled, so the user either
     * leaves the screen with Cancel or goes to app settings, where isToOpenGps makes onResume
     * repeat the check.
     */
    private void showGpsPermissionAlert() {
        SafeDialogClickListener listener = SafeDialogClickListener.wrap((dialog, which) -> {
            BrushingUtils.openAppSettings();
            isToOpenGps = true;
            dialog.dismiss();
        });
        Dialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.alert))
                .setMessage(mActivity.getString(R.string.operation_need_location_permission))
                .setNegativeButton(mActivity.getString(R.string.cancel), (d, w) -> {
                    mActivity.finish();
                })
                .setPositiveButton(mActivity.getString(R.string.go_to_settings), listener)
                .setCancelable(false)
                .create();
        // The wrapper is bound only after create, since it takes the built dialog.
        listener.bindToDialog(dialog);
        dialog.show();
    }

    /**
     * Shown when GPS is off; the settings screen is started with request code 3, which
     * onActivityResult matches to run checkPermissionState again.
     */
    private void showOpenGpsAlert(){
        SafeDialogClickListener listener = SafeDialogClickListener.wrap((dialog, which) -> {
            Intent intent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 3);
        });
        Dialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.alert))
                .setMessage(mActivity.getString(R.string.open_gps_alert))
                .setNegativeButton(mActivity.getString(R.string.cancel),
                        (d, w) -> mActivity.finish())
                .setPositiveButton(mActivity.getString(R.string.go_to_settings), listener)
                .setCancelable(false).create();
        listener.bindToDialog(dialog);
        dialog.show();
    }

    /**
     * 从设置页面跳回app 设置页面不回调  开启自动定位
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            // Request code 3 comes only from showOpenGpsAlert; the check is re-run 500 ms later on
            // the root view's handler.
            mRootView.postDelayed(() -> checkPermissionState(), 500);
        }
    }

    /**
     * 从设置页面跳回app 开启自动定位
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before checking, so a later resume repeats the check only if the
        // permission alert sets it again.
        if (isToOpenGps) {
            isToOpenGps = false;
            checkPermissionState();
        }
    }

    /**
     * 解析地址
     * @param result 地址数据
     * @return 地址Bean对象
     */
    private ArrayList<AddressJsonBean> parseData(String result) {//Gson 解析
        // A JSON error ends the loop and is logged, and the entries parsed so far are returned,
        // possibly none; with empty lists the picker's preselection is skipped.
        ArrayList<AddressJsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each array element is turned back into a string and mapped by Gson onto
                // AddressJsonBean; a non-object element makes optJSONObject return null, and the
                // resulting exception ends parsing through the catch.
                AddressJsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), AddressJsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return detail;
    }

    private ExecutorService getThreadPool() {
        // Acquires a pool when none was taken yet or the previous one was shut down.
        if (executorService==null || executorService.isShutdown())
            executorService = ThreadUtils.getCachedThreadPool();

        return executorService;
    }

    /**
     * Returns null without running the task when no usable pool is available; otherwise it returns
     * the pool's Future.
     */
    private Future<?> submit(Runnable runnable) {
        executorService = getThreadPool();
        if (executorService==null || executorService.isShutdown())
            return null;

        return executorService.submit(runnable);
    }
}
