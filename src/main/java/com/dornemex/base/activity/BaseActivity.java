/*
 * Builds each screen from a shared root layout plus a subclass content layout and runs one fixed
 * setup sequence. onCreate either restores saved state or calls init directly. init refreshes the
 * language, inflates the content, binds views with ButterKnife, configures the title bar,
 * registers with EventBus, and then calls the initView, loadFragment, initData and initListeners
 * hooks in that order. Title-bar appearance and the restart-after-recycle flag come from static
 * ThemeConfig values. onDestroy undoes the EventBus registration and the view binding.
 */
package com.dornemex.base.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telbelix.presenter.MvpPresenter;
import com.telbelix.view.MvpActivity;
import com.dornemex.base.R;
import com.dornemex.base.R2;
import com.dornemex.base.common.helper.DialogUtils;
import com.dornemex.base.common.helper.LocationHelper;
import com.dornemex.base.common.helper.RecycleHelper;
import com.dornemex.base.common.helper.ThemeConfig;
import com.dornemex.base.common.helper.TitleBarManager;
import com.dornemex.base.language.LanguageHelper;
import com.dornemex.base.common.view.ThemeView;
import com.dornemex.utilcode.util.AppUtils;
import com.dornemex.utilcode.util.NavigationBarUtils;
import com.dornemex.utilcode.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity<P extends MvpPresenter> extends MvpActivity<P> implements ThemeView {

    @BindView(R2.id.v_status_bar)
    public View vStatusBar;
    @BindView(R2.id.tv_left)
    public TextView tvLeft;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    @BindView(R2.id.tv_right)
    public TextView tvRight;
    @BindView(R2.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R2.id.fl_floating)
    public FrameLayout flFloating;
    @BindView(R2.id.v_bottom_line)
    public View v_bottom_line;
    /**
     * Assigned in init and released once in onDestroy; it is null before init runs or after
     * unbinding, and the null check in onDestroy depends on this.
     */
    private Unbinder unbinder;
    /**
     * Holds the bundle only when the activity is recreated; it stays null on a fresh start.
     */
    private Bundle savedState;
    /**
     * Created in init and then given the bound title views, so it is null until init has run.
     */
    public TitleBarManager titleBar;
    /**
     * 主要内容布局
     */
    public ViewGroup contentView;
    /**
     * Assigned to this in init before inflateContent, which uses it as the inflation context.
     */
    public BaseActivity activity;

    @Override
    public P createPresenter() {
        return null;
    }

    /**
     * Inflates the subclass layout without a parent and appends it to the root view's first child,
     * which must be a LinearLayout or the cast fails. A height of 0 with weight 1 makes the
     * content fill the vertical space its siblings leave.
     */
    private void inflateContent() {
        contentView = (ViewGroup) View.inflate(activity, getContentLayoutId(), null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0);
        layoutParams.weight = 1;
        LinearLayout linearLayout = (LinearLayout) rootView.getChildAt(0);
        linearLayout.addView(contentView, layoutParams);
    }

    /**
     * 获取内容布局文件id
     *
     * @return 布局文件id
     */
    protected abstract int getContentLayoutId();

    /**
     * location data
     *
     * @return location
     */
    public Location getLocation() {
        return LocationHelper.getLocation();
    }

    public Bundle getSavedState() {
        return savedState;
    }

    /**
     * If ThemeConfig requests a restart after the process was recycled, the whole app is
     * relaunched and init is skipped. Otherwise RecycleHelper.recover runs before the normal init.
     */
    public void restoreState(Bundle savedInstanceState) {
        this.savedState = savedInstanceState;
        if (isRestartAfterRecycle()) {
            AppUtils.relaunchApp(true);
        } else {
            RecycleHelper.recover();
            init();
        }
    }

    /**
     * 初始化
     */
    protected void init() {
        // 隐藏底部虚拟键
        if (ScreenUtils.isFullScreen(this) && NavigationBarUtils.isNavBarVisible(this)) {
            NavigationBarUtils.setNavigationBarVisible(this, false);
        }
        LanguageHelper.refreshLanguage(this);

        activity = this;

        titleBar = new TitleBarManager();
        inflateContent();
        // Binding must follow inflateContent because the bound views live under rootView.
        // titleBar.setup on the next step needs these bound fields to be non-null.
        unbinder = ButterKnife.bind(this, rootView);

        titleBar.setup(this, vStatusBar, tvLeft, tvTitle, tvRight, rlTitle, v_bottom_line, this);

        // EventBus throws if the same subscriber registers twice, so registration is guarded. This
        // class has a @Subscribe method, which registration requires.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The hooks run as views, then fragments, then data, then listeners, so data loading can
        // rely on the views and fragments already being in place.
        initView();
        loadFragment();
        initData();
        initListeners();
    }

    public void startLocation() {
        LocationHelper.startLocation();
    }

    /**
     * stop location
     */
    public void stopLocation() {
        LocationHelper.stopLocation();
    }

    protected void loadFragment() {
    }

    /**
     * 初始化View
     */
    protected void initView() {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 初始化监听
     */
    protected void initListeners() {

    }

    @Override
    public int getTitleSize() {
        return ThemeConfig.titleSize;
    }

    @Override
    public int getTitleTypeFace() {
        return ThemeConfig.titleTypeFace;
    }

    @Override
    public int getTitleTextColor() {
        return ThemeConfig.titleTextColor;
    }

    @Override
    public int getTitleBackgroundColor() {
        return ThemeConfig.titleBackgroundColor;
    }

    @Override
    public int getBottomLineVisibility() {
        return ThemeConfig.bottomLineVisibility;
    }

    @Override
    public boolean isRestartAfterRecycle() {
        return ThemeConfig.restartAfterRecycle;
    }

    @Override
    public int getLeftImg() {
        return ThemeConfig.leftImg;
    }

    @Override
    public int getRightImg() {
        return ThemeConfig.rightImg;
    }

    @Override
    public int getLeftText() {
        return ThemeConfig.leftText;
    }

    @Override
    public int getRightText() {
        return ThemeConfig.rightText;
    }

    /**
     * 获取标题
     *
     * @return 标题
     */
    @Override
    public String getActivityTitle() {
        return "";
    }

    /**
     * Subclasses set the title by overriding getActivityTitle; by default the title is empty.
     */
    @Override
    public String getTitleText() {
        return getActivityTitle();
    }

    @Override
    public int getTitleType() {
        return 0;
    }

    @Override
    public int getLayoutRootId() {
        return R.layout.layout_base_root;
    }

    /**
     * The binding class routes both title buttons here, and the view id selects the overridable
     * left or right handler.
     */
    @OnClick({R2.id.tv_left, R2.id.tv_right})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left) {
            onTitleLeftClick(v);
        } else if (v.getId() == R.id.tv_right) {
            onTitleRightClick(v);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.wrapContext(newBase));
    }

    /**
     * On API 26 and above, the orientation fix runs before super.onCreate whenever DialogUtils
     * reports that it is needed. A non-null bundle means the activity is being recreated and goes
     * through restoreState; otherwise init runs straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && DialogUtils.isOrientationFixNeeded(this)) {
            DialogUtils.fixOrientation(this);
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            init();
        }
    }

    /**
     * EventBus 模式接收信息 这个方法会在接收到Eventbus发送的事件后调用
     *
     * @param intent intent
     */
    @Subscribe
    public void onEventMainThread(Intent intent) {

    }

    /**
     * The guards cover the case where init never ran, such as when restoreState relaunched the app
     * instead.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * By default the left title button closes the screen.
     */
    @Override
    public void onTitleLeftClick(View view) {
        activity.finish();
    }

    @Override
    public void onTitleRightClick(View view) {

    }

    /**
     * On API 26 and above, while DialogUtils reports the fix is needed, every orientation request
     * is dropped without effect, including calls made from subclasses.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && DialogUtils.isOrientationFixNeeded(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
