/*
 * Builds its view once inside layout_base_root and applies the ThemeView title bar settings.
 * Title-side clicks and back presses go to overridable hooks. EventBus registration and the view
 * bindings follow the fragment's life: both are created in the first onCreateView and released in
 * onDestroy.
 */
package com.dornemex.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telbelix.presenter.MvpPresenter;
import com.telbelix.view.MvpFragment;
import com.dornemex.base.R;
import com.dornemex.base.common.helper.LocationHelper;
import com.dornemex.base.common.helper.TitleBarManager;
import com.dornemex.base.common.view.ThemeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base fragment: puts getLayoutId() under the shared title bar, binds views, registers with
 * EventBus, then runs initParam, initView, initData and initEvent once.
 */
public abstract class BaseFragment<P extends MvpPresenter> extends MvpFragment<P> implements ThemeView {
    public FragmentActivity mActivity;
    public View vStatusBar;
    public TextView tvLeft;
    public TextView tvTitle;
    public TextView tvRight;
    public RelativeLayout rlTitle;
    public FrameLayout flFloating;
    public View vBottomLine;
    protected Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host is not a FragmentActivity.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Checked before super.onCreateView; content, bindings and init hooks are added only when
        // no root view existed yet, so a reused root view is not inflated into twice.
        boolean firstView = mRootView == null;
        super.onCreateView(inflater, container, savedInstanceState);
        if (firstView) {
            // The root layout's first child must be a LinearLayout that holds the title bar.
            LinearLayout linearLayout = (LinearLayout) mRootView.getChildAt(0);
            // Height 0 with weight 1 makes the content fill the space left under the title bar.
            linearLayout.addView(inflater.inflate(getLayoutId(), linearLayout, false),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            // Bound before TitleBarManager.setup, which reads the views this binding sets.
            unbinder = ButterKnife.bind(this, mRootView);
            new TitleBarManager().setup(mActivity, vStatusBar, tvLeft, tvTitle, tvRight, rlTitle, vBottomLine, this);
            // Guarded, because EventBus throws when the same subscriber registers twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            initParam();
            initView();
            initData();
            initEvent();
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The null check covers a fragment destroyed before its view was built; nulling the field
        // stops a second unbind, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public int getLayoutRootId() {
        return R.layout.layout_base_root;
    }

    @Override
    public P createPresenter() {
        // No presenter by default; subclasses override this to supply one.
        return null;
    }

    protected abstract int getLayoutId();

    protected void initParam() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initEvent() {
    }

    /**
     * Back is offered here first; true consumes it.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The view binding wires this to tv_left and tv_right; clicks from any other id are ignored.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left) {
            onTitleLeftClick(v);
        } else if (v.getId() == R.id.tv_right) {
            onTitleRightClick(v);
        }
    }

    /**
     * Lets register() succeed for fragments without subscriber methods.
     */
    @Subscribe
    public void onEventMainThread(Intent intent) {
    }

    public void startLocation() {
        LocationHelper.startLocation();
    }

    public void stopLocation() {
        LocationHelper.stopLocation();
    }

    @Override
    public void onTitleLeftClick(View view) {
        // Closes the whole host activity, not just this fragment.
        mActivity.finish();
    }
}
