/*
 * Each instance carries one set of permissions and an optional callback. request first checks
 * every permission against the Application. If one is missing, it registers a one-off
 * RequestMultiplePermissions launcher on the top activity's result registry and launches it. On
 * the result it unregisters the launcher and checks again before reporting.
 */
package com.dornemex.utilcode.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.dornemex.base.common.core.ActivityStackManager;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runtime permission request: {@code permission(...).callback(...).request()}. Asks through the
 * activity on top and reports onGranted when every permission is granted, else onDenied.
 */
public final class PermissionUtils {

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    public interface PermissionCallback extends SimpleCallback {
    }

    /**
     * Gives each registration its own key, so requests on the same registry do not replace each
     * other.
     */
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final String[] permissions;
    private SimpleCallback callback;

    private PermissionUtils(String... permissions) {
        // A null varargs array becomes empty; with nothing to check, allGranted is true and
        // request reports onGranted at once.
        this.permissions = permissions == null ? new String[0] : permissions;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        if (allGranted()) {
            report(true);
            return;
        }
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        // Without a ComponentActivity on top there is no result registry, so the request is
        // reported as denied.
        if (!(activity instanceof ComponentActivity)) {
            report(false);
            return;
        }
        // The result lambda must unregister the launcher, but it is built before register returns;
        // a one-element array carries the launcher into it.
        final ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
        holder[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "utilcode_permission_" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    holder[0].unregister();
                    // Grant state is read again rather than taken from the result map.
                    report(allGranted());
                });
        holder[0].launch(permissions);
    }

    private boolean allGranted() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void report(boolean granted) {
        if (callback == null) {
            return;
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
