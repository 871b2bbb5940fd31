/*
 * Immutable pair of a fragment class and its parameters, both set once in the constructor.
 */
package com.dornemex.base.model.tools.jump;

import com.telbelix.view.MvpFragment;

import java.io.Serializable;

/**
 * The fragment CommonActivity builds through its static newInstance, with optional parameters.
 */
public class ActivityParams implements Serializable {
    private final Class<?> fragmentClazz;
    /**
     * Serializing this object also writes this field, so its runtime class must be Serializable as
     * well; null is allowed.
     */
    private final IFragmentParams fragmentParams;

    public ActivityParams(Class<? extends MvpFragment> fragmentClazz, IFragmentParams fragmentParams) {
        this.fragmentClazz = fragmentClazz;
        this.fragmentParams = fragmentParams;
    }

    public Class<?> getFragmentClazz() {
        return fragmentClazz;
    }

    public IFragmentParams getFragmentParams() {
        return fragmentParams;
    }
}
