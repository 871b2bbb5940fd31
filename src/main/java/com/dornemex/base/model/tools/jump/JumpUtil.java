/*
 * Launches other apps from a FragmentActivity or Context: a phone dialer behind a confirmation
 * MessageDialog, this app's store page, its system settings screen and an SMS composer. The call
 * helpers differ only in how they build three strings from their arguments: the dialog title, the
 * content text shown to the user and the number put into the tel: URI. All of them end in
 * showCallDialogWithTheme, which builds the dialog and starts the dialer only when its callback
 * receives true. openMarket is the only launcher here that catches a missing target activity.
 */
package com.dornemex.base.model.tools.jump;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dornemex.base.R;
import com.dornemex.base.common.callback.BooleanCallback;
import com.dornemex.base.dialog.MessageDialog;
import com.dornemex.base.fragment.BaseFragment;

import java.util.List;

public class JumpUtil {

    /**
     * 拨打国内电话
     *
     * @param fragmentActivity
     * @param resourceId
     * @param dialogTitle
     * @param phoneNumber
     */
    public static void callDomesticPhone(FragmentActivity fragmentActivity, int resourceId, String dialogTitle, String phoneNumber) {
        // The resource text becomes the dialog title. The shown text is "+86" plus dialogTitle,
        // while the dialed number is "+86" plus phoneNumber.
        String message = fragmentActivity.getString(resourceId);
        String bTnTextBttom = "+86" + dialogTitle;
        String bTnTextTop = "+86" + phoneNumber;
        showCallDialog(fragmentActivity, message, bTnTextBttom, bTnTextTop, null, null);
    }

    /**
     * 标题取自资源
     *
     * @param fragmentActivity
     * @param titleId
     * @param phoneNumber
     * @param title
     */
    public static void callPhoneWithTitleRes(FragmentActivity fragmentActivity, int titleId, String phoneNumber, String title) {
        String message = fragmentActivity.getString(titleId);
        String bTnTextBttom = "+" + phoneNumber;
        // %2B is the percent-encoded plus sign, so the tel: URI gets a leading + while the dialog
        // shows a literal "+" before phoneNumber. The dialed digits come from title.
        String stringPhoneNumber = "%2B" + title;
        showCallDialog(fragmentActivity, message, bTnTextBttom, stringPhoneNumber, null, null);
    }

    /**
     * 标题
     *
     * @param fragmentActivity
     * @param dialogTitle
     * @param phoneNumber
     * @param title
     */
    public static void callPhone(FragmentActivity fragmentActivity, String dialogTitle, String phoneNumber, String title) {
        String bTnTextBttom = "+" + phoneNumber;
        String stringPhoneNumber = "%2B" + title;
        showCallDialog(fragmentActivity, dialogTitle, bTnTextBttom, stringPhoneNumber, null, null);
    }

    /**
     * 添加按钮颜色
     *
     * @param fragmentActivity
     * @param dialogTitle
     * @param phoneNumber
     * @param title
     * @param color
     */
    public static void callPhoneWithTheme(FragmentActivity fragmentActivity, String dialogTitle, String phoneNumber, String title, int color) {
        String bTnTextBttom = "+" + phoneNumber;
        String stringPhoneNumber = "%2B" + title;
        showCallDialogWithTheme(fragmentActivity, dialogTitle, bTnTextBttom, stringPhoneNumber, null, null, color);
    }

    /**
     * text+phone
     *
     * @param fragmentActivity
     * @param message
     * @param areaCode
     * @param phoneNumber
     * @param dialogTitle
     */
    public static void callPhoneWithTip(FragmentActivity fragmentActivity, String message, String areaCode, String phoneNumber, String dialogTitle) {

        String bTnTextBttom = "+" + areaCode;
        String stringPhoneNumber = "%2B" + phoneNumber;
        // Here message is the title and the area code with "+" is the content. phoneNumber is
        // dialed, and dialogTitle replaces the confirm button text.
        showCallDialog(fragmentActivity, message, bTnTextBttom, stringPhoneNumber, null, dialogTitle);
    }

    /**
     * 纯电话+TITLE
     *
     * @param fragmentActivity
     * @param titleRes
     * @param areaCode
     * @param phoneNumber
     * @param dialogTitle
     */
    public static void callPhoneWithTitleAndTip(FragmentActivity fragmentActivity, int titleRes, String areaCode, String phoneNumber, String dialogTitle) {

        // The "+" area code becomes the title, and the string resource becomes the content text.
        String message = "+" + areaCode;
        String bTnTextBttom = fragmentActivity.getString(titleRes);
        String stringPhoneNumber = "%2B" + phoneNumber;
        showCallDialog(fragmentActivity, message, bTnTextBttom, stringPhoneNumber, null, dialogTitle);
    }

    /**
     * text+phone+color
     *
     * @param fragmentActivity
     * @param content
     * @param phoneNumber
     */
    public static void callPhoneWithThemeColor(FragmentActivity fragmentActivity, String content, String phoneNumber) {
        // A null title makes the dialog hide its title. phoneNumber is dialed exactly as given,
        // and the color argument is a color resource id.
        showCallDialogWithTheme(fragmentActivity, null, content, phoneNumber, null, null, R.color.color_travel_theme);
    }

    /**
     * 获取当前颜色
     *
     * @param mDrawable
     * @return
     */
    private static int getDrawableColor(Drawable mDrawable) {
        if (mDrawable != null) {
            ColorDrawable colorDrawable = (ColorDrawable) mDrawable;
            return colorDrawable.getColor();
        }
        return Integer.MAX_VALUE;
    }

    private static BaseFragment findBaseFragment(FragmentActivity fragmentActivity) {
        List<Fragment> fragmentList = fragmentActivity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof BaseFragment) {
                return (BaseFragment) fragment;
            }
        }
        return null;
    }

    public static void openMarket(Context ctx, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            ctx.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openAppSettings(Context ctx) {
        Intent intent = new Intent();
        // The package: URI built from this app's own package name points the settings screen at
        // this app.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", ctx.getPackageName(), null);
        intent.setData(uri);
        ctx.startActivity(intent);
    }

    public static void sendSms(Activity activity, String phoneNumber, String message){
        Intent mIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + phoneNumber));
        // sms_body pre-fills the text in the composer that the smsto: URI opens.
        mIntent.putExtra("sms_body", message);
        activity.startActivity(mIntent);
    }

    private static void showCallDialog(FragmentActivity fragmentActivity, String message, String bTnTextBttom, String bTnTextTop, String title, String dialogTitle) {
        // 0 is the no-color value, and showCallDialogWithTheme skips the color call for it.
        showCallDialogWithTheme(fragmentActivity, message, bTnTextBttom, bTnTextTop, title, dialogTitle, 0);
    }

    private static void showCallDialogWithTheme(final FragmentActivity fragmentActivity, String message, String bTnTextBttom, final String bTnTextTop, String title, String dialogTitle, int color) {
        // bTnTextBttom is only displayed, and bTnTextTop is only used to build the tel: URI.
        MessageDialog dialog = new MessageDialog(fragmentActivity).setContentText(bTnTextBttom);
        if (message != null) {
            dialog.setTitleText(message);
        } else {
            dialog.hideTitle();
        }
        // Every caller here passes null for title, so the cancel text stays at MessageDialog's
        // default.
        if (title != null) {
            dialog.setCancelText(title);
        }
        if (dialogTitle != null) {
            dialog.setConfirmText(dialogTitle);
        }
        // Only positive values are applied. 0 leaves the default, and an opaque ARGB int such as
        // 0xFF000000 is negative as a Java int, so it is skipped as well.
        if (color > 0) {
            dialog.setConfirmTextColor(color);
        }
        dialog.setCallback((BooleanCallback<Boolean>) b -> {
            // A false result does nothing. A true result hands the tel: URI to an ACTION_VIEW
            // intent.
            if (b) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + bTnTextTop));
                fragmentActivity.startActivity(intent);
            }
        }).show();
    }

    public static void showSettingsDialog(FragmentActivity fragmentActivity, String message) {
        new MessageDialog(fragmentActivity).setContentText(message)
                .setCallback((BooleanCallback<Boolean>) b -> {
                    // Only a confirm (true) opens this app's settings screen through
                    // openAppSettings.
                    if (b) {
                        openAppSettings(fragmentActivity);
                    }
                }).show();
    }
}
