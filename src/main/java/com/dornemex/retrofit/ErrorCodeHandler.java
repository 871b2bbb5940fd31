/*
 * Turns a server error code into user feedback. Most known codes show a long toast with a fixed
 * text on the application context. Code 301 resets RequestManager's session state instead of
 * showing a toast. Any other code, including the declared 500, does nothing.
 */
package com.dornemex.retrofit;

import android.widget.Toast;

import com.dornemex.utilcode.util.Utils;

public class ErrorCodeHandler {
    private static final int CODE_LOGIN_FAILED = 401;
    private static final int CODE_NOT_LOGGED_IN = 402;
    private static final int CODE_USER_EXISTS = 403;
    private static final int CODE_LOGIN_EXPIRED = 301;
    private static final int CODE_USER_NOT_EXIST = 405;
    private static final int CODE_DEVICE_NOT_EXIST = 406;
    private static final int CODE_DEVICE_NOT_OWNED = 407;
    private static final int CODE_USERNAME_DUPLICATE = 408;
    private static final int CODE_PARAM_ERROR = 409;
    private static final int CODE_DELETE_ERROR = 411;
    private static final int CODE_ALREADY_EXISTS = 412;
    private static final int CODE_PRODUCT_TYPE_NOT_EXIST = 413;
    private static final int CODE_SERVER_ERROR = 500;

    /**
     * The argument is a numeric server code such as ApiResult.getCode(); for example 402 shows the
     * not-logged-in text. Toast.makeText needs a thread with a Looper, so call this from the main
     * thread.
     */
    public static void handleErrorCode(int data) {

        // 根据错误码处理错误
        switch (data) {
            case CODE_LOGIN_FAILED:
                showToast("登录失败");
                break;
            case CODE_NOT_LOGGED_IN:
                showToast("用户未登录");
                break;
            case CODE_USER_EXISTS:
                showToast("用户已存在");
                break;
            case CODE_LOGIN_EXPIRED:
                // The reset happens only while the token is still valid, so repeated 301 replies
                // reset once.
                if (RequestManager.getInstance().isTokenValid()) {
                    RequestManager.getInstance().reset();
                }
                break;
            case CODE_USER_NOT_EXIST:
                showToast("用户不存在");
                break;
            case CODE_DEVICE_NOT_EXIST:
                showToast("设备不存在");
                break;
            case CODE_DEVICE_NOT_OWNED:
                showToast("设备不属于该用户");
                break;
            case CODE_USERNAME_DUPLICATE:
                showToast("用户名重复");
                break;
            case CODE_PARAM_ERROR:
                showToast("参数错误");
                break;
            case CODE_DELETE_ERROR:
                showToast("删除错误");
                break;
            case CODE_ALREADY_EXISTS:
                showToast("添加已存在");
                break;
            case CODE_PRODUCT_TYPE_NOT_EXIST:
                showToast("产品类型不存在");
                break;
        }
    }

    private static void showToast(String message) {
        // Uses the application context, so no activity is referenced by the toast.
        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_LONG).show();
    }
}
