/*
 * Wraps one value of any type in a Serializable holder with a public field.
 */
package com.dornemex.base.model.tools.jump;

import java.io.Serializable;

public class IFragmentParams<T> implements Serializable {

    /**
     * 基本对象
     */
    public T params;

    public IFragmentParams(T params) {
        super();
        this.params = params;
    }

}
