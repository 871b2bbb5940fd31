/*
 * Leaves afterTextChanged abstract; the other two callbacks do nothing.
 */
package com.dornemex.base.inputfilter;

import android.text.TextWatcher;

/**
 * TextWatcher whose subclasses implement only afterTextChanged.
 */
public abstract class TextWatcherBase implements TextWatcher {
    /**
     * No-op, as is onTextChanged below.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
