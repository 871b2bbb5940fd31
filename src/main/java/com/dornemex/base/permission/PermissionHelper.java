/*
 * Checks a fixed set of runtime permissions for a FragmentActivity, requests only those still
 * denied, and reports granted and denied lists to a listener. checkPermissions rebuilds both lists
 * on each call, and hasAllPermissions, requestPermissions and notifyListener read them right
 * after. An optional MessageDialog is kept so it can be shown, re-shown on resume and dismissed
 * once everything is granted; confirming it opens the app settings page.
 */
package com.dornemex.base.permission;

import android.app.Dialog;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.dornemex.base.common.callback.BooleanCallback;
import com.dornemex.base.dialog.MessageDialog;
import com.dornemex.base.model.tools.jump.JumpUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    private FragmentActivity activity;
    private int requestCode;
    private String[] permissions;
    private PermissionListener listener;
    List<String> grantedPermissions = new ArrayList<>();
    List<String> deniedPermissions = new ArrayList<>();
    private MessageDialog dialog;
    private boolean confirmed;

    /**
     * Leaves requestCode, permissions and listener unset, so only the dialog methods work after
     * this constructor; checking and reporting need the four-argument one.
     */
    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    private void checkPermissions() {
        grantedPermissions.clear();
        deniedPermissions.clear();
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission)
                    == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permission);
            } else {
                deniedPermissions.add(permission);
            }
        }
    }

    public void dismissDialog() {
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public boolean hasAllPermissions() {
        checkPermissions();
        // False when nothing is granted, so an empty permission array also counts as not granted;
        // e.g. 2 of 3 granted gives false.
        if (grantedPermissions.size() == 0 || grantedPermissions.size() != permissions.length) {
            return false;
        } else {
            dismissDialog();
            return true;
        }
    }

    public void requestPermissions() {
        checkPermissions();
        // Only the missing permissions are requested, under requestCode; when none are missing the
        // listener is told at once with an empty denied list.
        if (deniedPermissions.size() > 0) {
            androidx.core.app.ActivityCompat.requestPermissions(
                    activity, deniedPermissions.toArray(new String[deniedPermissions.size()])
                    , requestCode);
        } else {
            listener.onResult(grantedPermissions, deniedPermissions);
        }
    }

    public void notifyListener() {
        checkPermissions();
        listener.onResult(grantedPermissions, deniedPermissions);
    }

    public void showDialog(MessageDialog dialog) {
        this.dialog = dialog;
        this.dialog.show();
    }

    /**
     * 显示提示弹窗，确认后跳转到应用设置页
     */
    public void showMessageDialog(String message) {
        // An existing dialog is reused with new text, so it keeps the callback set when it was
        // first created here, or whatever a dialog passed to showDialog carries.
        if (dialog != null) {
            dialog.setContentText(message);
        } else {
            dialog = new MessageDialog(activity)
                    .setContentText(message)
                    .setCallback((BooleanCallback<Boolean>) value -> {
                        // Set whenever the dialog reports, whether the answer was yes or no.
                        confirmed = true;
                        if (value) {
                            JumpUtil.openAppSettings(activity);
                        }
                    });
        }
        dialog.show();
    }

    public void resumeDialog() {
        Dialog dialog = this.dialog;
        if (dialog != null && !dialog.isShowing()) {
            this.dialog.show();
        }
    }


    public PermissionHelper(FragmentActivity activity
            , int requestCode
            , String[] permissions
            , PermissionListener listener) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.listener = listener;
    }

    public interface PermissionListener {
        void onResult(List<String> granted, List<String> declined);
    }

}
