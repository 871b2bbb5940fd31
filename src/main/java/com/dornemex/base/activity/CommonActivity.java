/*
 * Hosts a single fragment chosen from the launch intent inside its content layout's container. It
 * forwards results, permission callbacks and back presses to the fragments it holds. There are two
 * launch forms: a targetClass extra instantiated reflectively with the extras as arguments, or an
 * ActivityParams extra whose fragment class provides a static newInstance factory. Reflection
 * failures are only printed, leaving the container empty.
 */
package com.dornemex.base.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dornemex.base.R;
import com.dornemex.base.common.helper.DialogUtils;
import com.dornemex.base.fragment.BaseFragment;
import com.dornemex.base.fragment.BaseWebFragment;
import com.dornemex.base.model.tools.jump.ActivityParams;
import com.dornemex.base.model.tools.jump.IFragmentParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class CommonActivity extends BaseActivity {

    /**
     * Intent key for the ActivityParams object; it is read only when the targetClass extra is
     * absent.
     */
    public static final String EXTRA_PARAMS = "params";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    protected void loadFragment() {
        try {
            Bundle extras = getIntent().getExtras();
            Class<Fragment> targetClass;
            // This form needs a public no-argument constructor. The whole extras bundle, including
            // targetClass itself, becomes the fragment's arguments.
            if (extras != null && extras.getSerializable("targetClass") != null) {
                targetClass = (Class) extras.getSerializable("targetClass");
                Fragment fragment = targetClass.newInstance();
                fragment.setArguments(extras);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_activity_common_fragment_container, fragment, targetClass.getSimpleName())
                        .commit();
            } else {
                // A non-null getFragmentParams selects newInstance(IFragmentParams); otherwise the
                // no-argument newInstance is used. Both are static, hence the null receiver passed
                // to invoke.
                ActivityParams params = (ActivityParams) getIntent().getSerializableExtra(
                        EXTRA_PARAMS);
                targetClass = (Class<Fragment>) params.getFragmentClazz();
                Method newInstanceMethod;
                Fragment fragment;
                if (params.getFragmentParams() != null) {
                    newInstanceMethod = targetClass.getMethod("newInstance", IFragmentParams.class);
                    fragment = (Fragment) newInstanceMethod.invoke(null, params.getFragmentParams());
                } else {
                    newInstanceMethod = targetClass.getMethod("newInstance");
                    fragment = (Fragment) newInstanceMethod.invoke(null);
                }
                // If the factory returns null, the activity finishes instead of showing an empty
                // container.
                if (fragment == null) {
                    finish();
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fl_activity_common_fragment_container, fragment, targetClass.getSimpleName())
                            .commit();
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result goes to every top-level fragment and then to that fragment's children, one level
     * deep.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }

            List<Fragment> fragments1 = fragment.getChildFragmentManager().getFragments();
            for (Fragment item : fragments1) {
                if (item != null) {
                    item.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When landscape is not supported and the screen is in landscape, the back press only
        // requests an unspecified orientation and stays on this screen. That request passes
        // through BaseActivity's override, which drops it on API 26 and above when the fix is
        // needed.
        Configuration cfg = this.getResources().getConfiguration();
        if (!DialogUtils.landscapeSupported &&
                cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return;
        }
        // The |= operator does not short-circuit, so every BaseFragment or BaseWebFragment sees
        // the press. If any of them returns true, the press is consumed.
        boolean toDo = false;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                toDo |= ((BaseFragment) fragment).onBackPressed();
            } else if (fragment instanceof BaseWebFragment) {
                toDo |= ((BaseWebFragment) fragment).onBackPressed();
            }
        }
        if (toDo) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only top-level fragments receive permission results here; child fragments are not
        // reached, unlike in onActivityResult.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
