/*
 * Application subclass whose onCreate only defers to the platform default.
 */
package com.zalnenix.keyboard;

import android.app.Application;

public class HoriDevice_ManagerApplication extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
