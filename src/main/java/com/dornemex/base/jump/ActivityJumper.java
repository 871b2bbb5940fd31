/*
 * Starts activities in two ways. Static helpers launch a given activity, or host a fragment in the
 * default activity through an ActivityParams extra under CommonActivity.EXTRA_PARAMS. A builder,
 * created by from, collects extras, a request code, a transition and options, then launches in
 * start. The default host activity and the jump listener are static, so every call and every
 * builder shares them. start notifies the listener before and after launching, and on any
 * Throwable, which it catches.
 */
package com.dornemex.base.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.telbelix.view.MvpActivity;
import com.telbelix.view.MvpFragment;
import com.dornemex.base.activity.CommonActivity;
import com.dornemex.base.model.tools.jump.ActivityParams;
import com.dornemex.base.model.tools.jump.IFragmentParams;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityJumper {
    /**
     * Host for fragment launches and for setTargetClassWithExtra; replacing it affects only later
     * calls.
     */
    private static Class sDefaultActivity = CommonActivity.class;
    // 所有的context都得传入当前的activity [否则必须使用FLAG_ACTIVITY_NEW_TASK]
    private Context context;
    private Intent intent;
    private Class<?> targetClass;
    /**
     * Created lazily by ensureExtras; the same Bundle is returned each time, so every with call
     * adds to it.
     */
    private Bundle extras;
    private int flags = -1;
    /**
     * Below zero, start uses a plain startActivity; zero or above asks for a result.
     */
    private int requestCode = -1;
    /**
     * Both animations must be positive for start to apply them.
     */
    private int enterAnim = -1;
    private int exitAnim = -1;
    private ActivityOptionsCompat options;
    /**
     * One listener for the whole process; setJumpListener replaces it, and null turns notification
     * off.
     */
    private static JumpListener sListener;

    private ActivityJumper() {
        intent = new Intent();
    }

    public static void setJumpListener(JumpListener listener) {
        sListener = listener;
    }

    public static void setDefaultActivity(Class defaultActivity) {
        ActivityJumper.sDefaultActivity = defaultActivity;
    }

    private Bundle ensureExtras() {
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    /**
     * These overloads all end in startActivityFull with flags 0 and no options Bundle.
     */
    public static void startActivity(Context context, Class<? extends MvpActivity> targetActivityClazz) {
        startActivityWithFlags(context, targetActivityClazz, 0);
    }

    public static void startActivityWithFlags(Context context, Class<? extends MvpActivity> targetActivityClazz,
            int flags) {
        startActivityFull(context, targetActivityClazz, flags, null);
    }

    public static void startActivityFull(Context context, Class<? extends MvpActivity> targetActivityClazz,
            int flags, Bundle extras) {
        Intent i = new Intent(context, targetActivityClazz);
        // A flags value of 0 leaves the intent's flags untouched.
        if (flags != 0) {
            i.setFlags(flags);
        }
        // extras goes to the start-options argument of startActivity, not into the intent, so it
        // carries launch options rather than data for the target.
        context.startActivity(i, extras);
    }

    public static void startActivityWithExtras(Context context, Class<? extends MvpActivity> targetActivityClazz,
            Bundle extras) {
        startActivityFull(context, targetActivityClazz, 0, extras);
    }

    /**
     * The fragment overloads all end in startFragmentFull; missing pieces become null extras, 0
     * flags or null params.
     */
    public static void startFragment(Context context, Class<? extends MvpFragment> targetFragmentClazz) {
        startFragmentWithParams(context, targetFragmentClazz, null, null);
    }

    public static void startFragmentWithFlags(Context context, Class<? extends MvpFragment> targetFragmentClazz,
            int flags) {
        startFragmentFull(context, targetFragmentClazz, null, flags, null);
    }

    public static void startFragmentWithExtras(Context context, Class<? extends MvpFragment> targetFragmentClazz,
            Bundle extras) {
        startFragmentFull(context, targetFragmentClazz, extras, 0, null);
    }

    public static void startFragmentFull(Context context, Class<? extends MvpFragment> targetFragmentClazz,
            Bundle extras, int flags, IFragmentParams iFragmentParams) {
        // The fragment class and its optional parameters travel to the host activity together in
        // one ActivityParams extra.
        ActivityParams params = new ActivityParams(targetFragmentClazz, iFragmentParams);
        Intent intent = new Intent(context, sDefaultActivity);
        if (flags != 0) {
            intent.setFlags(flags);
        }
        intent.putExtra(CommonActivity.EXTRA_PARAMS, params);
        // As in startActivityFull, extras is passed as launch options, here through ContextCompat.
        if (extras != null) {
            ContextCompat.startActivity(context, intent, extras);
        } else {
            context.startActivity(intent);
        }
    }

    public static void startFragmentWithParams(Context context, Class<? extends MvpFragment> targetFragmentClazz,
            Bundle extras, IFragmentParams iFragmentParams) {
        startFragmentFull(context, targetFragmentClazz, extras, 0, iFragmentParams);
    }

    public static void startFragmentWithParamsOnly(Context context, Class<? extends MvpFragment> targetFragmentClazz,
            IFragmentParams iFragmentParams) {
        startFragmentWithParams(context, targetFragmentClazz, null, iFragmentParams);
    }

    public static void startFragmentForResult(Activity context, Class<? extends MvpFragment> targetFragmentClazz,
            int requestCode) {
        startFragmentForResultWithParams(context, targetFragmentClazz, null, requestCode);
    }

    public static void startFragmentForResultWithParams(Activity context,
            Class<? extends MvpFragment> targetFragmentClazz, IFragmentParams iFragmentParams, int requestCode) {
        ActivityParams params = new ActivityParams(targetFragmentClazz, iFragmentParams);
        Intent intent = new Intent(context, sDefaultActivity);
        intent.putExtra(CommonActivity.EXTRA_PARAMS, params);
        // No flags or launch options here; the result comes back to this activity under
        // requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Each call returns a fresh builder with its own Intent, so builders never share extras or
     * flags.
     */
    public static ActivityJumper from(Context mContext) {
        ActivityJumper jumper = new ActivityJumper();
        jumper.context = mContext;
        return jumper;
    }

    public static void closeActivity(Activity activity) {
        activity.finish();
    }

    public ActivityJumper withDouble(@NonNull String key, double value) {
        ensureExtras().putDouble(key, value);
        return this;
    }

    public ActivityJumper withFloat(@NonNull String key, float value) {
        ensureExtras().putFloat(key, value);
        return this;
    }

    public ActivityJumper withInt(@NonNull String key, int value) {
        ensureExtras().putInt(key, value);
        return this;
    }

    public ActivityJumper withIntegerArrayList(@NonNull String key, @NonNull ArrayList<Integer> intArray) {
        ensureExtras().putIntegerArrayList(key, intArray);
        return this;
    }

    public ActivityJumper withParcelable(@NonNull String key, @NonNull Parcelable value) {
        ensureExtras().putParcelable(key, value);
        return this;
    }

    public ActivityJumper withParcelableArray(@NonNull String key, @NonNull Parcelable[] value) {
        ensureExtras().putParcelableArray(key, value);
        return this;
    }

    public ActivityJumper withParcelableArrayList(@NonNull String key, @NonNull ArrayList<? extends Parcelable> value) {
        ensureExtras().putParcelableArrayList(key, value);
        return this;
    }

    public ActivityJumper withSerializable(@NonNull String key, @NonNull Serializable value) {
        ensureExtras().putSerializable(key, value);
        return this;
    }

    public ActivityJumper withShort(@NonNull String key, short value) {
        ensureExtras().putShort(key, value);
        return this;
    }

    public ActivityJumper withString(@NonNull String key, String value) {
        ensureExtras().putString(key, value);
        return this;
    }

    public ActivityJumper withStringArrayList(@NonNull String key, @NonNull ArrayList<String> value) {
        ensureExtras().putStringArrayList(key, value);
        return this;
    }

    public ActivityJumper setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * 使用此方法跳转到默认的Activity（默认为CommonActivity），通过extra来传递需要跳转的类。
     *
     * @param targetClass 跳转的类
     */
    public ActivityJumper setTargetClassWithExtra(Class<?> targetClass) {
        // The target is read from sDefaultActivity at this moment, and the requested class travels
        // as a Serializable extra under the key targetClass.
        this.targetClass = sDefaultActivity;
        withSerializable("targetClass", targetClass);
        return this;
    }

    /**
     * @param targetClass 跳转的类
     */
    public ActivityJumper setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    public ActivityJumper addFlags(int flag) {
        // Flags go straight onto the builder's own Intent, which start later retargets with
        // setClass, so they are kept.
        if (intent != null) {
            intent.addFlags(flag);
        }
        return this;
    }

    public ActivityJumper setTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public ActivityJumper setExtras(Bundle extras) {
        // Replaces any extras added earlier; later with calls write into this same Bundle, so the
        // caller's object is changed.
        this.extras = extras;
        return this;
    }

    public void start() {
        try {
            // Without a context or a target class nothing happens and no listener method is
            // called.
            if (intent != null && context != null && targetClass != null) {
                if (sListener != null) {
                    //添加跳转前监听
                    sListener.onBeforeJump(context, targetClass);
                }
                intent.setClass(context, targetClass);
                // ensureExtras yields an empty Bundle when nothing was added, so putExtras always
                // receives one.
                intent.putExtras(ensureExtras());
                if (options == null) {
                    // With a request code but a non-Activity context no launch happens, yet
                    // onAfterJump is still called.
                    if (requestCode < 0) {
                        context.startActivity(intent);
                    } else if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    }
                    // The transition applies only on the path without options and only from an
                    // Activity, after the start call, as overridePendingTransition requires.
                    if (enterAnim > 0 && exitAnim > 0) {
                        if (context instanceof Activity) {
                            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
                        }
                    }
                } else {
                    if (requestCode < 0) {
                        // With options set, the enterAnim and exitAnim pair is not applied.
                        ContextCompat.startActivity(context, intent, options.toBundle());
                    } else {
                        if (context instanceof Activity) {
                            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode,
                                    options.toBundle());
                        }
                    }
                }
                if (sListener != null) {
                    //添加跳转后监听
                    sListener.onAfterJump(context, targetClass);
                }
            }
        } catch (Throwable throwable) {
            // Any Throwable from the launch, onBeforeJump or onAfterJump lands here; with no
            // listener set it is dropped silently.
            if (sListener != null) {
                //添加跳转失败监听
                sListener.onJumpFailed(context, targetClass, throwable);
            }
        }
    }

    public ActivityJumper setOptions(ActivityOptionsCompat options) {
        this.options = options;
        return this;
    }

    public ActivityJumper withBoolean(@NonNull String key, boolean value) {
        ensureExtras().putBoolean(key, value);
        return this;
    }

    public ActivityJumper withBundle(@NonNull String key, Bundle value) {
        ensureExtras().putBundle(key, value);
        return this;
    }

    public ActivityJumper withByte(@NonNull String key, byte value) {
        ensureExtras().putByte(key, value);
        return this;
    }

    public ActivityJumper withChar(@NonNull String key, char value) {
        ensureExtras().putChar(key, value);
        return this;
    }

    public ActivityJumper withCharSequence(@NonNull String key, @NonNull CharSequence value) {
        ensureExtras().putCharSequence(key, value);
        return this;
    }

    public ActivityJumper withCharSequenceArrayList(@NonNull String key, @NonNull ArrayList<CharSequence> value) {
        ensureExtras().putCharSequenceArrayList(key, value);
        return this;
    }
}
