package com.valdemex.nursing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.fragment.home.AdvertFragment;
import com.valdemex.nursing.ui.fragment.home.HomeFragment;
import com.valdemex.nursing.ui.fragment.home.MallFragment;
import com.valdemex.nursing.ui.fragment.home.MyFragment;
import com.dornemex.base.activity.BaseActivity;

/**
 * Main screen: the home, advert, mall and me tabs. All four are added once and switched by
 * hide/show, so each tab keeps its state and gets onHiddenChanged.
 */
public class MainActivity extends BaseActivity {

    private final Fragment[] tabs = new Fragment[4];
    private TextView[] tabViews;
    private int current = -1;

    /**
     * Clears the task first, so the main screen is the only activity: the login, search and
     * add-device screens that lead here are gone, and a new instance reloads the device list.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        tabViews = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_advert),
                findViewById(R.id.tv_tab_mall), findViewById(R.id.tv_tab_me)};
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(v -> selectTab(index));
        }
    }

    @Override
    protected void loadFragment() {
        // After a recreation the fragment manager has restored the tabs; they are found by tag.
        FragmentManager manager = getSupportFragmentManager();
        Fragment[] created = {new HomeFragment(), new AdvertFragment(), new MallFragment(), new MyFragment()};
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = manager.findFragmentByTag("tab" + i);
            if (tabs[i] == null) {
                tabs[i] = created[i];
                transaction.add(R.id.fl_main_content, tabs[i], "tab" + i);
            }
            transaction.hide(tabs[i]);
        }
        transaction.commitNow();
        selectTab(0);
    }

    private void selectTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(tabs[current]);
            tabViews[current].setTextColor(ContextCompat.getColor(this, R.color.tab_unchecked));
        }
        transaction.show(tabs[index]).commit();
        tabViews[index].setTextColor(ContextCompat.getColor(this, R.color.tab_checked));
        current = index;
    }
}
