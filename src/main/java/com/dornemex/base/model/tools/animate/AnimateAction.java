/*
 * The two states, shown or hidden, that set which way AnimateUtil animates.
 */
package com.dornemex.base.model.tools.animate;

public enum AnimateAction {
    SHOW,
    HIDDEN,
}
