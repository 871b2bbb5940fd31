/*
 * Only attaches its CorrectionGuideView and registers with EventBus through attachView; it sends
 * no requests and never calls updateCountdown itself.
 */
package com.valdemex.nursing.presenter;

import com.valdemex.nursing.device.brush.CountdownState;

/**
 * 功能描述：刷牙向导
 */
public class CorrectionGuidePresenter extends CommonPresenter<CorrectionGuidePresenter.CorrectionGuideView> {

    public CorrectionGuidePresenter(CorrectionGuideView view) {
        attachView(view);
    }

    public interface CorrectionGuideView {
        void updateCountdown(CountdownState countdownState);
    }

}
