/*
 * Edits the signed-in user's profile: avatar, nickname, sex, birthday and a province/city/county
 * address, then submits all of them in one map through the presenter. The stored user fills the
 * screen at start, and a background task loads the address lists from a bundled JSON asset. When
 * no address is stored, a GPS and permission check starts location, and an EventBus Location event
 * fills the address field. Avatar capture and gallery picks go through the TakePhoto library,
 * whose lifecycle, activity-result and permission callbacks this fragment forwards. A hidden
 * triple tap toggles the app between its two server hosts.
 */
package com.valdemex.nursing.ui.fragment.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.valdemex.nursing.R;
import com.valdemex.nursing.app.SafeDialogClickListener;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.util.AppConfig;
import com.valdemex.nursing.util.AssetFileReader;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.util.CircleCropTransform;
import com.valdemex.nursing.util.DateUtils;
import com.dornemex.base.model.glide.ImageLoader;
import com.valdemex.nursing.model.bean.AddressJsonBean;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.UserBean;
import com.valdemex.nursing.presenter.UserInfoPresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.squareup.picasso.Picasso;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.retrofit.RetrofitManager;
import com.dornemex.utilcode.location.LocationUtils;
import com.dornemex.utilcode.util.ClickUtils;
import com.dornemex.utilcode.util.EncodeUtils;
import com.dornemex.utilcode.util.FileIOUtils;
import com.dornemex.utilcode.util.LogUtils;
import com.dornemex.utilcode.util.PermissionUtils;
import com.dornemex.utilcode.util.ThreadUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * 个人信息
 */
public class UserInfoFragment extends ValdemexBaseFragment<UserInfoPresenter> implements UserInfoPresenter.UserInfoView, View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {

    private volatile boolean isLoaded = false;                        //修改地址地址选择数据是否Load完成
    /**
     * Set when the user is sent to the app settings screen, so onResume re-runs the GPS and
     * permission check once on return and then clears the flag.
     */
    private boolean isToOpenGps = false;
    @BindView(R.id.user_info_civ_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.user_info_et_name)
    EditText mEtName;
    @BindView(R.id.user_info_tv_sex)
    TextView mTvSex;
    @BindView(R.id.user_info_tv_tel)
    TextView mTvTel;
    @BindView(R.id.user_info_tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.user_info_tv_address)
    TextView mTvAddress;

    /**
     * The cached user read in initView; its user id and stored address are read again at submit
     * and when preselecting the address picker.
     */
    private UserBean userBean;
    private TakePhoto mTakePhoto;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Held only when TakePhoto's permission check returns WAIT, so onRequestPermissionsResult can
     * hand it back and resume the pending photo call.
     */
    private InvokeParam mInvokeParam;
    private String modifyAvatarPath;                //修改时头像路径
    /**
     * Takes the stored user's sex in initView and changes only through the sex picker, where index
     * 0 maps to 1 and index 1 maps to 2; the value is sent as "Sex".
     */
    private int modifySex = 1;                        /*修改时性别,默认为男*/
    private List<String> optionsSex;
    /**
     * Fine and coarse location, requested together before location starts.
     */
    private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * The three lists stay index-aligned: optionsCity.get(i) holds the cities of province i, and
     * optionsCounty.get(i).get(c) holds the counties of city c in province i. The picker and the
     * address preselection both index them in parallel.
     */
    private ArrayList<AddressJsonBean> optionsProvince = new ArrayList<>();                        //地址选择器省
    private ArrayList<ArrayList<String>> optionsCity = new ArrayList<>();                        //地址选择器市
    private ArrayList<ArrayList<ArrayList<String>>> optionsCounty = new ArrayList<>();                //地址选择器县

    /**
     * Checks GPS before permissions: with GPS off, only the open-GPS dialog appears and no
     * permission request is made. Its settings result (request code 3) calls this method again.
     */
    private void checkPermissionState() {
        if (!LocationUtils.isGpsEnabled()) {
            showOpenGpsAlert();
            return;
        }
        PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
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

    /**
     * Gets the shared default pool lazily and gets it again if the stored pool was shut down, for
     * example by onDestroy.
     */
    private ExecutorService getThreadPool() {
        if (executorService == null || executorService.isShutdown()) {
            executorService = ThreadUtils.getDefaultPool();
        }
        return executorService;
    }

    /**
     * 关闭底部选择框
     */
    private void hideBottomSheetDialog() {
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing())
            mBottomSheetDialog.dismiss();
    }

    /**
     * Converts each element of the JSON array to an AddressJsonBean with Gson. Any exception is
     * logged and stops the loop, so the caller gets the elements parsed before the failure, or an
     * empty list.
     */
    private ArrayList<AddressJsonBean> parseData(String json) {//Gson 解析
        ArrayList<AddressJsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                AddressJsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), AddressJsonBean.class);
                detail.add(entity);
            }

        } catch (Exception e) {
            LogUtils.e(e);
        }
        return detail;
    }

    /**
     * 选择出生日期
     */
    @SuppressLint("SimpleDateFormat")
    private void selectBirthday() {
        Date currentDate = new Date(System.currentTimeMillis());
        // The pattern's trailing space is removed by Double.parseDouble, which trims whitespace. A
        // formatted month "03 " therefore becomes 3.
        int currentYear = (int) Double.parseDouble(new SimpleDateFormat("yyyy ").format(currentDate));
        int currentMonth = (int) Double.parseDouble(new SimpleDateFormat("MM ").format(currentDate));
        int currentDay = (int) Double.parseDouble(new SimpleDateFormat("dd ").format(currentDate));

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // Calendar months start at 0, so month 3 from the formatter becomes index 2. This caps the
        // picker at today.
        endDate.set(currentYear, currentMonth - 1, currentDay);

        // The date-picked callback writes the formatted date and switches the text to the
        // filled-in colour. This text is what onTitleRightClick later sends as Birthday.
        TimePickerView pickerView = new TimePickerBuilder(mActivity, (date, v) -> {
            mTvBirthday.setText(DateUtils.format2(date));
            mTvBirthday.setTextColor(ContextCompat.getColor(mActivity, R.color.color_333333));
        }).setType(new boolean[]{true, true, true, false, false, false}).setSubCalSize(16).setDate(selectedDate).setTitleSize(16).setTitleColor(Color.BLACK).setSubmitColor(Color.BLACK).setCancelColor(Color.BLACK).
                setRangDate(startDate, endDate).build();
        pickerView.setTitleText(getString(R.string.date_select));
        pickerView.show();

    }

    /**
     * 选择性别
     */
    private void selectSex() {
        // The two labels are built once and reused. Their order fixes the index-to-code mapping
        // below.
        if (optionsSex == null) {
            optionsSex = new ArrayList<>();
            optionsSex.add(getString(R.string.man));
            optionsSex.add(getString(R.string.woman));
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(mActivity, (options1, option2, options3, v) -> {
            mTvSex.setText(optionsSex.get(options1));
            mTvSex.setTextColor(ContextCompat.getColor(mActivity, R.color.color_333333));
            if (options1 == 0) {
                modifySex = 1;  //男
            } else if (options1 == 1) {
                modifySex = 2;  //女
            }
        }).setTitleText(getString(R.string.sex_select)).setSubCalSize(16)
                .setTitleSize(16).setContentTextSize(16).setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLACK).setCancelColor(Color.BLACK).build();
        pickerView.setPicker(optionsSex);
        pickerView.show();
    }

    /**
     * 显示底部选择框
     */
    private void showBottomSheetDialog() {
        // The sheet is inflated only once and reused on later taps; its three buttons are handled
        // in onClick.
        if (mBottomSheetDialog == null) {
            mBottomSheetDialog = new BottomSheetDialog(mActivity);
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_avatar_layout, null);
            TextView tvCamera = contentView.findViewById(R.id.dialog_avatar_tv_camera);
            TextView tvPhoto = contentView.findViewById(R.id.dialog_avatar_tv_photo);
            TextView tvCancel = contentView.findViewById(R.id.dialog_avatar_tv_cancel);
            tvCamera.setOnClickListener(this);
            tvPhoto.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
            mBottomSheetDialog.setContentView(contentView);
        }
        mBottomSheetDialog.show();
    }

    private void showGpsPermissionAlert() {
        // Choosing settings also sets isToOpenGps, so returning to this screen repeats the check.
        // Cancel only closes the dialog and leaves the placeholder address text.
        SafeDialogClickListener clickListener = SafeDialogClickListener.wrap((dialog, which) -> {
            //跳转到前往权限设置页面
            BrushingUtils.openAppSettings();
            isToOpenGps = true;
        });
        Dialog alertDialog =
                new AlertDialog.Builder(mActivity)
                        .setTitle(mActivity.getString(R.string.alert))
                        .setMessage(mActivity.getString(R.string.operation_need_location_permission))
                        .setNegativeButton(mActivity.getString(R.string.cancel), null)
                        .setPositiveButton(mActivity.getString(R.string.go_to_settings), clickListener)
                        .setCancelable(false)
                        .create();
        clickListener.bindToDialog(alertDialog);
        alertDialog.show();
    }

    private void showOpenGpsAlert() {
        SafeDialogClickListener clickListener = SafeDialogClickListener.wrap((dialog, which) -> {
            //使用意图调到设置页面
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 3);
        });
        Dialog alertDialog =
                new AlertDialog.Builder(mActivity)
                        .setTitle(mActivity.getString(R.string.alert))
                        .setMessage(mActivity.getString(R.string.open_gps_alert))
                        .setNegativeButton(mActivity.getString(R.string.cancel), (dialog, which) -> mActivity.finish())
                        .setPositiveButton(mActivity.getString(R.string.go_to_settings), clickListener)
                        .setCancelable(false)
                        .create();
        clickListener.bindToDialog(alertDialog);
        alertDialog.show();
    }

    /**
     * 修改地址地址选择
     */
    private void showPickerView() {
        // The chosen text joins province name, city and county with single spaces. That is the
        // format the preselection below splits back apart when the address is saved and the picker
        // reopens.
        OptionsPickerView pickerView = new OptionsPickerBuilder(mActivity, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String tx = optionsProvince.get(options1).getPickerViewText()
                    + " " + optionsCity.get(options1).get(options2)
                    + " " + optionsCounty.get(options1).get(options2).get(options3);
            mTvAddress.setText(tx);
        }).setTitleText(mActivity.getString(R.string.location_select)).setSubCalSize(16)
                .setTitleSize(16).setContentTextSize(16).setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLACK).setCancelColor(Color.BLACK).build();
        pickerView.setPicker(optionsProvince, optionsCity, optionsCounty);
        pickerView.show();

        // Preselection runs only once all three lists hold data. It uses the saved address on
        // userBean, not the text currently shown.
        if (optionsProvince.size() > 0 && optionsCity.size() > 0 && optionsCounty.size() > 0) {
            String address = userBean.getAddress() == null ? "" : userBean.getAddress();
            // An empty or null address splits to one empty string, so the length is 1 and province
            // index 0 is preselected. For "A B C", each part is matched in turn, and a name that
            // is not found leaves its index at 0.
            String[] addressArr = address.split(" ");
            int pProvince = 0, pCity = 0, pCounty = 0;
            for (int i = 0; i < optionsProvince.size(); i++) {
                if (optionsProvince.get(i).getName().equals(addressArr[0])) {
                    pProvince = i;
                    break;
                }
            }
            // City and county are looked up only inside the province (and city) already matched,
            // so a county name is never searched across other provinces.
            if (addressArr.length == 2 || addressArr.length == 3) {
                List<String> city = optionsCity.get(pProvince);
                for (int i = 0; i < city.size(); i++) {
                    if (city.get(i).equals(addressArr[1])) {
                        pCity = i;
                        break;
                    }
                }
            }
            if (addressArr.length == 3) {
                List<String> county = optionsCounty.get(pProvince).get(pCity);
                for (int i = 0; i < county.size(); i++) {
                    if (county.get(i).equals(addressArr[2])) {
                        pCounty = i;
                        break;
                    }
                }
            }
            if (addressArr.length == 3) {
                pickerView.setSelectOptions(pProvince, pCity, pCounty);
            } else if (addressArr.length == 2) {
                pickerView.setSelectOptions(pProvince, pCity);
            } else if (addressArr.length == 1) {
                pickerView.setSelectOptions(pProvince);
            }
        }
    }

    /**
     * State for the hidden triple-tap gesture on v_space: the tap count, the time of the first tap
     * and the time of the third tap.
     */
    private int clickCount;
    private long clickStart;
    private long clickEnd;

    private void switchServerHost() {
        // Example: taps at 0, 300 and 600 ms give count 3 and a span of 600 ms, which is under
        // 700, so the host toggles. Taps at 0, 400 and 800 ms give 800 ms, so no switch happens
        // and the count resets.
        clickCount++;
        if (clickCount == 1) {
            clickStart = System.currentTimeMillis();
            LogUtils.d("====start====" + clickStart);
        }

        if (clickCount == 3) {
            clickEnd = System.currentTimeMillis();
            LogUtils.d("====end====" + clickEnd);
        }

        // The count is reset after every third tap, whether or not the switch happened, so it
        // never goes beyond 3.
        if (clickCount >= 3) {
            if ((clickEnd - clickStart) < 700) {
                if (AppConfig.currentServerHost.equals(AppConfig.formalServerHost)) {
                    AppConfig.currentServerHost = AppConfig.testServerHost;
                    Toast.makeText(mActivity, "已切换到测试服务器", Toast.LENGTH_LONG).show();
                } else {
                    AppConfig.currentServerHost = AppConfig.formalServerHost;
                    Toast.makeText(mActivity, "已切换到正式服务器", Toast.LENGTH_LONG).show();
                }
                // After switching, requests take the new host (the Retrofit client is reset), the
                // image base URL follows it, and the host is saved under "SERVER_HOST". An event is
                // then posted so other screens can react.
                AppConfig.BASE_URL = AppConfig.currentServerHost;
                RetrofitManager.reset();
                ImageLoader.setBasePath(AppConfig.currentServerHost);
                SessionHelper.putString("SERVER_HOST", AppConfig.currentServerHost);
                EventBus.getDefault().post(new BusEvent<>(EventType.SWITCH_SERVER_HOST));
            }
            LogUtils.d("====end-start====" + (clickEnd - clickStart));
            clickCount = 0;
        }

        // Checked after every tap: once more than 1000 ms has passed since the first tap, the
        // count is cleared and the window restarts at now. The tap that triggers this is not
        // counted.
        if (System.currentTimeMillis() - clickStart > 1000) {
            clickCount = 0;
            clickStart = System.currentTimeMillis();
            LogUtils.d("====超过1000ms=====");
        }
    }

    @Override
    public void updateUserCompleted(UserBean userBean) {
        Toast.makeText(mActivity, mActivity.getString(R.string.remind_success), Toast.LENGTH_LONG).show();
        SessionHelper.saveUser(userBean);
        EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_USER_SETTING));
        mActivity.finish();
    }

    /**
     * Shared with getThreadPool and submit, and shut down in onDestroy.
     */
    private ExecutorService executorService;

    /**
     * Returns the task's Future, or null when no usable pool exists, in which case the task does
     * not run.
     */
    private Future<?> submit(Runnable task) {
        ExecutorService es = getThreadPool();
        executorService = es;

        return es != null && !executorService.isShutdown() ? executorService.submit(task) : null;
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // The instance is wrapped by TakePhotoInvocationHandler, so each photo call first passes
        // through invoke() for a permission check.
        if (mTakePhoto == null) {
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        //压缩图片
        mTakePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(160000).create(), true);

        return mTakePhoto;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.personal_info);
    }

    @Override
    protected void initData() {
        // Runs off the main thread. isLoaded is written last, so userClick opens the picker only
        // after all three lists are complete.
        submit(() -> {
            String JsonData = new AssetFileReader().readAssetFile(mActivity, "province.json");//获取assets目录下的json文件数据

            ArrayList<AddressJsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

            // optionsProvince is replaced as a whole, while the city and county lists are appended
            // to. Levels two and three are built in the same order as the provinces to keep the
            // indexes aligned.
            optionsProvince = jsonBean;

            for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
                ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
                ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

                for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                    String CityName = jsonBean.get(i).getCityList().get(c).getName();
                    CityList.add(CityName);//添加城市

                    ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                    //如果无地区数据,建议添加空字符串,防止数据为null 导致三个选项长度不匹配造成崩溃
                    if (jsonBean.get(i).getCityList().get(c).getArea() == null
                            || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                        City_AreaList.add("");
                    } else {
                        City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                    }
                    Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                }

                optionsCity.add(CityList);//添加城市数据
                optionsCounty.add(Province_AreaList);//添加地区数据
            }
            isLoaded = true;
        });
    }

    @Override
    protected void initEvent() {
        // Tapping the title shows the server host currently in use.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mActivity, AppConfig.currentServerHost, Toast.LENGTH_LONG).show();
            }
        });

        View vSpace = mRootView.findViewById(R.id.v_space);
        vSpace.setOnClickListener(v -> switchServerHost());

    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // Expects a user to be cached in AppState; all fields below are read from it without null
        // checks on the bean.
        userBean = AppState.getInstance().getUser();
        //设置默认的性别
        modifySex = userBean.getSex();
        // With no saved address, location is started and a placeholder is shown. onTitleRightClick
        // turns that placeholder back into an empty string if no location arrives.
        if (!TextUtils.isEmpty(userBean.getAddress())) {
            mTvAddress.setText(userBean.getAddress());
        } else {
            checkPermissionState();
            mTvAddress.setText(getString(R.string.getting_location));
        }
        // Falls back to the phone number when the nickname is empty, so an untouched name field
        // submits the phone number as the nickname.
        if (TextUtils.isEmpty(userBean.getNickName())) {    //如果没有昵称显示手机号码
            mEtName.setText(userBean.getPhone());
        } else {
            mEtName.setText(userBean.getNickName());
        }
        mTvTel.setText(userBean.getPhone());
        if (!TextUtils.isEmpty(userBean.getBirthday())) {
            mTvBirthday.setText(userBean.getBirthday());
            mTvBirthday.setTextColor(ContextCompat.getColor(mActivity, R.color.color_333333));
        }
        // Sex codes other than 1 or 2 leave the layout's default text and colour.
        if (userBean.getSex() == 1) {
            mTvSex.setText(getString(R.string.man));
            mTvSex.setTextColor(ContextCompat.getColor(mActivity, R.color.color_333333));
        } else if (userBean.getSex() == 2) {
            mTvSex.setText(getString(R.string.woman));
            mTvSex.setTextColor(ContextCompat.getColor(mActivity, R.color.color_333333));
        }
        tvRight.setTextColor(ContextCompat.getColor(mActivity, R.color.color_6bb2c4));
        if (!TextUtils.isEmpty(userBean.getAvatar())) {
            ImageLoader.loadDefault(mActivity, mIvAvatar, userBean.getAvatar());
        }
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // TakePhoto's permission hook. WAIT means a system request is pending, so the call
        // parameters are kept until the result arrives.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.mInvokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1001 to 1008 are passed to TakePhoto. Code 3 returns from the location settings
        // started in showOpenGpsAlert.
        if (requestCode >= 1001 && requestCode <= 1008) {
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 3) {
            // The re-check is delayed 500 ms before checkPermissionState runs again; mTvSex is
            // only used as a view to post on.
            mTvSex.postDelayed(() -> checkPermissionState(), 500);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_space:
                switchServerHost();
                break;
            case R.id.dialog_avatar_tv_camera:
                // 假设裁剪图片保存在该文件 ,拍照的图片不会被自动保存到指定路径，需要自行获取。
                Uri uri = Uri.fromFile(new File(mActivity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg"));
                // The crop is square, with its side set to the shorter screen dimension; for
                // example, a 1080x2340 screen gives 1080x1080.
                int size = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
                // 裁剪 拍照裁剪
                CropOptions options = new CropOptions.Builder().setOutputX(size).setOutputY(size).setWithOwnCrop(false).create();
                // Uses the field directly; it is non-null because onCreate has already called
                // getTakePhoto.
                mTakePhoto.onPickFromCaptureWithCrop(uri, options);
                hideBottomSheetDialog();
                break;
            case R.id.dialog_avatar_tv_photo:
                mTakePhoto.onPickFromGallery();
                hideBottomSheetDialog();
                break;
            case R.id.dialog_avatar_tv_cancel:
                hideBottomSheetDialog();
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * 创建TakePhoto实例
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // TakePhoto is created and restored before the base fragment's onCreate runs, so it exists
        // before any view or click code uses mTakePhoto.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executorService != null && !executorService.isShutdown()) {
            // shutdownNow interrupts the address loader if it is still running when the fragment
            // is destroyed.
            executorService.shutdownNow();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is passed to TakePhoto along with the saved mInvokeParam, so it
        // can continue or drop the pending call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(mActivity, type, mInvokeParam, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only true after showGpsPermissionAlert sent the user to settings. It is cleared first so
        // the check runs once per return.
        if (isToOpenGps) {
            isToOpenGps = false;
            checkPermissionState();
        }
    }

    /**
     * 保存图片信息
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto store its pending capture state before the fragment's own state is saved.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * 标题栏左边事件
     */
    @Override
    public void onTitleLeftClick(View view) {
        mActivity.finish();
    }

    /**
     * 右边事件
     */
    @Override
    public void onTitleRightClick(View view) {
        // All fields are taken from what the screen shows. The address placeholder is cleared so
        // it is never sent as an address.
        String nickName = mEtName.getText().toString();
        String birthday = mTvBirthday.getText().toString();
        String address = mTvAddress.getText().toString();
        if (address.equals(getString(R.string.getting_location))) {
            address = "";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("UserId", userBean.getUserId());
        map.put("Nickname", (nickName == null ? "" : nickName));
        map.put("Address", (address == null ? "" : address));
        // Sex goes as the numeric code, and UserId comes from the user loaded in initView.
        map.put("Sex", modifySex);                       //1-男/2-女
        map.put("Birthday", (birthday == null ? "" : birthday));
        // The image is read and Base64-encoded only when a new photo was picked in this session;
        // otherwise an empty ImgBase64 is sent.
        if (this.modifyAvatarPath != null) {
            map.put("ImgBase64", EncodeUtils.base64EncodeToString(FileIOUtils.readFileToBytes(this.modifyAvatarPath)));
        } else {
            map.put("ImgBase64", "");
        }
        mvpPresenter.updateUserInfo(map);
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail: ");
    }

    /**
     * 获取相机或相册照片成功
     */
    @Override
    public void takeSuccess(TResult result) {

        // The compressed file is preferred, and the original path is used when no compressed path
        // was produced. This path is encoded at submit.
        modifyAvatarPath = result.getImage().getCompressPath();
        if (modifyAvatarPath == null) {
            modifyAvatarPath = result.getImage().getOriginalPath();
        }

        // The host activity's result carries the new image path under "data".
        mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", modifyAvatarPath));
        Log.d(TAG, "takeSuccess:路径 " + modifyAvatarPath);
        String imgUrl = "file://" + modifyAvatarPath;
        Picasso.get().load(imgUrl).transform(new CircleCropTransform()).into(mIvAvatar);

    }

    @OnClick({R.id.user_info_civ_avatar, R.id.user_info_ll_sex, R.id.user_info_ll_birthday, R.id.user_info_ll_address, R.id.user_info_ll_edit_user_pw})
    public void userClick(View view) {
        // ClickUtils.isValidClick filters out clicks it rejects before any picker or dialog opens.
        if (!ClickUtils.isValidClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.user_info_civ_avatar:             //头像
                showBottomSheetDialog();
                break;
            case R.id.user_info_ll_sex:                 //性别
                selectSex();
                break;
            case R.id.user_info_ll_birthday:            //生日
                selectBirthday();
                break;
            case R.id.user_info_ll_address:             //修改地址
                // The address picker indexes the three option lists, so it stays closed until
                // initData has finished filling them; until then, a toast is shown.
                if (isLoaded) {
                    showPickerView();
                } else {
                    Toast.makeText(mActivity, mActivity.getString(R.string.getting_location), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.user_info_ll_edit_user_pw:        //修改用户密码
                // Opens ForgetPwdFragment with type 1 and the device language.
                ActivityJumper.from(this.mActivity).setTargetClassWithExtra(ForgetPwdFragment.class)
                        .withInt("type", 1)
                        .withString("language", Locale.getDefault().getLanguage())
                        .start();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public int getTitleType() {
        return 7;
    }

    @Override
    public int getTitleTypeFace() {
        return Typeface.BOLD;
    }

    @Override
    public int getRightText() {
        return R.string.submit;
    }

    @Override
    public int getLeftImg() {
        return R.drawable.return_bg_press;
    }

    /**
     * EventBus delivers Location events on the main thread. The formatted address replaces the
     * placeholder, and stopLocation ends the location updates that startLocation began in
     * checkPermissionState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDataChanged(Location location) {
        mTvAddress.setText(BrushingUtils.formatLocationAddress(location));
        stopLocation();
    }
}
