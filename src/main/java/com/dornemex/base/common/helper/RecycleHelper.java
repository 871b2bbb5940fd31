package com.dornemex.base.common.helper;

import com.dornemex.base.common.init.Initializer;

/**
 * Reruns the app setup when a screen is restored after the system recycled the process.
 */
public class RecycleHelper {
    private static Class<? extends Initializer> initializerClass;
    private static Initializer initializer;

    public static void register(Class<? extends Initializer> clazz) {
        initializerClass = clazz;
    }

    public static void recover() {
        if (initializerClass == null) {
            return;
        }
        try {
            if (initializer == null) {
                initializer = initializerClass.newInstance();
            }
            initializer.init();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }
}
