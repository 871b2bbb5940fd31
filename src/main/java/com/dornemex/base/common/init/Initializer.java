/*
 * App setup steps; RecycleHelper creates one and calls init after the process was recycled.
 */
package com.dornemex.base.common.init;

import java.util.concurrent.Future;

/**
 * One-time app setup.
 */
public interface Initializer {
    void start();

    void init();

    Future<?> submit(Runnable task);

    void release();
}
