/*
 * Tracks the most recently resumed Activity so that SDK dialogs and screens open on top of what
 * the player sees; tracking starts only after init registers with the Application.
 */
package com.nortator.games.sdk.commonutils.fit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nortator.games.sdk.core.core.PlatformSdk;

import java.lang.ref.WeakReference;

/**
 * 记录当前处于前台的 Activity，SDK 弹出的页面从它启动，没有时使用游戏主 Activity
 */
public class StartActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak, so a closed Activity can be collected; nothing clears it on pause, so it still points
     * to the last resumed one.
     */
    private WeakReference<Activity> resumed = new WeakReference<>(null);

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public Activity getTopActivity() {
        Activity activity = resumed.get();
        // Falls back to the game activity when the tracked one was collected or is finishing, for
        // example while AccountActivity closes.
        return activity != null && !activity.isFinishing() ? activity : PlatformSdk.getGameActivity();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only resume updates the reference; the other lifecycle events do nothing.
        resumed = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public static StartActivityManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static final StartActivityManager INSTANCE = new StartActivityManager();
    }
}
