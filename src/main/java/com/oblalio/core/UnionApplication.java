package com.oblalio.core;

import android.app.Application;
import android.content.Context;

/**
 * The SDK's Application. It keeps the application context for code that has no Context of its
 * own, such as the logout path.
 */
public class UnionApplication extends Application {

    private static Context sContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here so getContext works during attach; onCreate then replaces it with the
        // application context.
        sContext = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    /**
     * Null before attachBaseContext runs.
     */
    public static Context getContext() {
        return sContext;
    }
}
