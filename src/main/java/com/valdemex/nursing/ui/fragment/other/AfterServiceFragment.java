/*
 * Shows a titled screen whose only content is the installed app's version name, written into a
 * text view when the view is built. The title bar gets a back icon, bold text and style 1, and its
 * left button closes the hosting activity.
 */
package com.valdemex.nursing.ui.fragment.other;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.dornemex.utilcode.util.AppUtils;

public class AfterServiceFragment extends ValdemexBaseFragment {
    @BindView(R.id.version_sale_tv_version)
    TextView mTvVersion;

    @Override
    public String getTitleText() {
        return getString(R.string.after_sale_service);
    }

    @Override
    protected void initView() {
        // The version is read once at view setup and is not refreshed later.
        mTvVersion.setText(AppUtils.getAppVersionName());
    }

    @Override
    public void onTitleLeftClick(View v) {
        mActivity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_version_sale;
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
