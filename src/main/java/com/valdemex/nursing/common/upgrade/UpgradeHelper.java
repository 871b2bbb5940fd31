package com.valdemex.nursing.common.upgrade;

import com.trello.rxlifecycle3.components.support.RxFragmentActivity;
import com.dornemex.base.model.tools.jump.JumpUtil;

/**
 * App update check. The web service has no operation for the app's own version, so the check is
 * left to the app market: its page for this package shows whether a newer version exists.
 */
public class UpgradeHelper {

    /**
     * @param manual true when the user asked for the check, which opens the market page; an
     *               automatic check (false) has nothing to show without a version source
     */
    public void checkVersion(RxFragmentActivity activity, boolean manual) {
        if (manual) {
            JumpUtil.openMarket(activity, activity.getPackageName());
        }
    }

    /**
     * Nothing is held between checks.
     */
    public void release() {
    }
}
