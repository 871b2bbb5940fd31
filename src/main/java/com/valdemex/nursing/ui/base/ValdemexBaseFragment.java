/*
 * Base fragment that adds chained argument binding and a single lazily built loading dialog that
 * subclasses show and hide.
 */
package com.valdemex.nursing.ui.base;

import android.os.Bundle;

import com.telbelix.presenter.MvpPresenter;
import com.dornemex.base.fragment.BaseFragment;
import com.dornemex.retrofit.LoadingDialog;

public abstract class ValdemexBaseFragment<P extends MvpPresenter> extends BaseFragment<P> {

    public LoadingDialog loadingDialog;

    /**
     * bindData
     * 绑定数据.
     *
     * @param bundle the bundle
     * @return this fragment
     */
    public ValdemexBaseFragment bindData(Bundle bundle) {
        // Returning this lets a caller create, fill and pass the fragment in one expression.
        setArguments(bundle);
        return this;
    }

    public void hiddenLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading() {
        // Built from mActivity on the first call and reused afterwards; hiddenLoading only
        // dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mActivity);
        }
        loadingDialog.show();
    }
}
