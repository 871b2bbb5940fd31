package com.valdemex.nursing.ui.activity;

import android.content.Intent;

import com.valdemex.nursing.R;
import com.valdemex.nursing.network.ApiClientConfig;
import com.dornemex.base.activity.BaseActivity;
import com.dornemex.utilcode.util.Utils;

/**
 * Shown when the server reports that the account has signed in on another phone. Confirming (or
 * Back) ends the session and returns to the login screen, closing every other screen.
 */
public class ConflictLoginActivity extends BaseActivity {

    /**
     * Called from the request layer, so it starts from the application context in a new task.
     */
    public static void launch() {
        Intent intent = new Intent(Utils.getApp(), ConflictLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_conflict_login;
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btn_conflict_confirm).setOnClickListener(v -> toLogin());
    }

    @Override
    public void onBackPressed() {
        toLogin();
    }

    private void toLogin() {
        new ApiClientConfig().reset();
    }
}
