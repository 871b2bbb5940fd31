/*
 * Application subclass that adds no behaviour: its constructor and attachBaseContext only call the
 * superclass.
 */
package com.valdemex.nursing;

import android.app.Application;
import android.content.Context;

public class SophixStubApplication extends Application {

    private final String name = "SophixStubApplication";

    public SophixStubApplication() {
        super();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
