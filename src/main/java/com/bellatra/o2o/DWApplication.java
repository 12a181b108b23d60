/*
 * Runs once per process.
 */
package com.bellatra.o2o;

import android.app.Application;
import android.content.Context;

import com.bellatra.o2o.push.manager.JPushManager;

/**
 * Keeps the application Context for the classes that have none, and starts push on the main
 * thread.
 */
public class DWApplication extends Application {
    /**
     * Null until onCreate runs. It is static so DensityUtils, FileStorage and other code without a
     * Context can reach it.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before push init, so init and anything it calls can already use getContext.
        context = getApplicationContext();
        JPushManager.getInstance().init(this);
    }
}
