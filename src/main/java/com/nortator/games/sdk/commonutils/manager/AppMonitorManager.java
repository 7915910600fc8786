/*
 * Decides whether the app is in the background by counting started activities through lifecycle
 * callbacks.
 */
package com.nortator.games.sdk.commonutils.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 监听应用前后台：没有处于 started 状态的 Activity 即为后台
 */
public class AppMonitorManager implements Application.ActivityLifecycleCallbacks {

    private int startedCount;

    public void initialize(Application application) {
        // Reset before registering, so counting starts from zero.
        startedCount = 0;
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isAppBackground() {
        // Zero or below counts as background: one activity started and then stopped gives 0.
        // Before initialize, the count is 0 and reads as background.
        return startedCount <= 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When moving between two activities, Android starts the new one before stopping the old,
        // so the count stays above 0 during the switch.
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public static AppMonitorManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static final AppMonitorManager INSTANCE = new AppMonitorManager();
    }
}
