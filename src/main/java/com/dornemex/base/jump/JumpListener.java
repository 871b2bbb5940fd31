/*
 * Callbacks around ActivityJumper.start: before launching, after launching, and when launching
 * throws.
 */
package com.dornemex.base.jump;

import android.content.Context;

public interface JumpListener {
    void onBeforeJump(Context activity, Class<?> targetClass);

    void onJumpFailed(Context activity, Class<?> targetClass, Throwable e);

    void onAfterJump(Context activity, Class<?> targetClass);
}
