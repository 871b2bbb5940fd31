// Stand-in for TakePhoto (com.jph.takephoto): written for this project from its callers.
package com.jph.takephoto.model;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/** The fragment a pick runs from, and its activity. */
public class TContextWrap {
    private final Fragment fragment;

    private TContextWrap(Fragment fragment) { this.fragment = fragment; }
    public static TContextWrap of(Fragment fragment) { return new TContextWrap(fragment); }
    public Fragment getFragment() { return fragment; }
    public Activity getActivity() { return fragment.getActivity(); }
}
