package com.valdemex.nursing.model.bean;

import androidx.fragment.app.Fragment;

/**
 * One page of a history pager: the tab title and the fragment shown under it.
 */
public class HistoryTab {

    private String tabName;
    private Fragment fragment;

    public HistoryTab(String tabName, Fragment fragment) {
        this.tabName = tabName;
        this.fragment = fragment;
    }

    public String getTabName() {
        return tabName;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
