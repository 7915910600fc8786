/*
 * Receives lifecycle events forwarded from the game's main activity and mostly logs them. Only two
 * calls act. onCreate records the activity as the game activity that SDK screens fall back to, and
 * onDestroy dismisses the SDK loading view. The game must forward these calls from its own
 * activity for that state to stay current.
 */
package com.nortator.games.sdk.core.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.nortator.games.sdk.core.utils.PlatformLog;

/**
 * 游戏主 Activity 转发过来的生命周期
 */
public class CoreLifecycleImpl {

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        PlatformLog.i("onCreate : " + activity);
        // StartActivityManager and DLLogin fall back to this activity, so it must be set before
        // any login or account call.
        PlatformSdk.setGameActivity(activity);
    }

    public void onStart() {
        PlatformLog.i("onStart");
    }

    public void onRestart() {
        PlatformLog.i("onRestart");
    }

    public void onResume() {
        PlatformLog.i("onResume");
    }

    public void onPause() {
        PlatformLog.i("onPause");
    }

    public void onStop() {
        PlatformLog.i("onStop");
    }

    public void onDestroy() {
        PlatformLog.i("onDestroy");
        // Closes any loading view so it does not outlive the game activity.
        PlatformSdk.dismissLoading();
    }

    public void onNewIntent(Intent intent) {
        PlatformLog.i("onNewIntent : " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logged; results for SDK screens go to AccountActivity itself.
        PlatformLog.i("onActivityResult : requestCode = " + requestCode + " ,resultCode = " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PlatformLog.i("onRequestPermissionsResult : requestCode = " + requestCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        PlatformLog.i("onConfigurationChanged : " + newConfig.orientation);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        PlatformLog.i("onRestoreInstanceState");
    }

    public void onSaveInstanceState(Bundle outState) {
        PlatformLog.i("onSaveInstanceState");
    }

    private CoreLifecycleImpl() {
    }

    public static CoreLifecycleImpl getInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static final CoreLifecycleImpl INSTANCE = new CoreLifecycleImpl();
    }
}
