/*
 * Shows two links, the user agreement and the privacy policy, each opening WebFragment's screen
 * with a type that selects the page to load. The back button closes the hosting activity.
 */
package com.valdemex.nursing.ui.fragment.other;

import android.graphics.Typeface;
import android.view.View;

import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.dornemex.base.jump.ActivityJumper;

public class PolicyFragment extends ValdemexBaseFragment {

    @Override
    public String getTitleText() {
        return getString(R.string.user_agreement_and_privacy_policy);
    }

    @Override
    public void onTitleLeftClick(View v) {
        mActivity.finish();
    }

    /**
     * Clicks for both ids are wired by the binding class, which calls this method with the tapped
     * view.
     */
    @OnClick({R.id.tv_user_agreement, R.id.tv_privacy_policy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_user_agreement:
                ActivityJumper.from(mActivity).setTargetClassWithExtra(WebFragment.class)
                        .withInt("type", 4).start();
                break;
            case R.id.tv_privacy_policy:
                ActivityJumper.from(mActivity).setTargetClassWithExtra(WebFragment.class)
                        .withInt("type", 5).start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_policy;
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
