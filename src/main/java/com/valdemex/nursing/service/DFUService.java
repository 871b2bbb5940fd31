package com.valdemex.nursing.service;

import android.app.Activity;
import android.content.Intent;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The Nordic DFU service that the firmware upgrade starts with the downloaded zip.
 */
public class DFUService extends DfuBaseService {

    /**
     * A tap on the upgrade notification brings back the app through its launcher screen.
     */
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        try {
            return Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
