package com.dornemex.utilcode.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The main-thread handler, and executors. Callers shut the executors down when done, so every call
 * returns a new one.
 */
public final class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    /** A new unbounded pool whose idle threads end after 60 s. */
    public static ExecutorService getCachedThreadPool() {
        return Executors.newCachedThreadPool();
    }

    /** A new pool of (CPU count + 1) threads that end when idle for 60 s. */
    public static ExecutorService getDefaultPool() {
        int size = Runtime.getRuntime().availableProcessors() + 1;
        ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /** A new single-thread executor that runs tasks in submission order; its thread ends when idle for 60 s. */
    public static ExecutorService getExecutorService() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
}
