package com.dornemex.base.activity;

import com.dornemex.base.R;
import com.dornemex.base.fragment.BaseFragment;

/**
 * A fragment for CommonActivity to host; it answers back presses with consumeBack.
 */
public class HostedFragment extends BaseFragment {
    boolean consumeBack = true;
    int backPresses;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    public boolean onBackPressed() {
        backPresses++;
        return consumeBack;
    }
}
