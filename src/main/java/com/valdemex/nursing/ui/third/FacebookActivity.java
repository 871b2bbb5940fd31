/*
 * Empty activity that inherits RxFragmentActivity's lifecycle-bound Rx support and adds no
 * behaviour.
 */
package com.valdemex.nursing.ui.third;

import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

public class FacebookActivity extends RxFragmentActivity {
}
