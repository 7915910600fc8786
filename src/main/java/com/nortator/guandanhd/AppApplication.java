/*
 * Passes the base context, then the created application, to NortatorSdkUtil, in the order the
 * system calls these two hooks.
 */
package com.nortator.guandanhd;

import android.app.Application;
import android.content.Context;

import com.nortator.sdk.nortator.NortatorSdkUtil;

/**
 * The game's application: starts the SDKs before any activity.
 */
public class AppApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        NortatorSdkUtil.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NortatorSdkUtil.onAppCreate(this);
    }
}
