/*
 * Game activity on Cocos2d-x. onCreate stores itself as a static instance and initialises
 * PlatformFunction, AppUpdatePlatformAndroid and NortatorSdkUtil in that order. The lifecycle,
 * result, permission and configuration hooks each call the engine first, then pass the event to
 * NortatorSdkUtil and, for some, to PlatformFunction or AppPermissionUtil. onDestroy reverses this
 * and tears the helpers down before calling the superclass.
 */
package com.nortator.guandanhd;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.nortator.PlatformFunction;
import com.nortator.permission.AppPermissionUtil;
import com.nortator.sdk.mi.MiSdkUtil;
import com.nortator.sdk.nortator.NortatorSdkUtil;
import com.nortator.update.AppUpdatePlatformAndroid;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts the Java bridges and forwards the lifecycle to them.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Set in onCreate and never cleared, so getAppFrameLayout works only after onCreate and then
     * points at the most recently created activity.
     */
    private static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the helpers start, so getAppFrameLayout already works while they
        // initialise.
        instance = this;
        PlatformFunction.init(this);
        AppUpdatePlatformAndroid.init(this);
        NortatorSdkUtil.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NortatorSdkUtil.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NortatorSdkUtil.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformFunction.onResume();
        NortatorSdkUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformFunction.onPause();
        NortatorSdkUtil.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NortatorSdkUtil.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this intent rather than the one that launched the
        // activity.
        setIntent(intent);
        NortatorSdkUtil.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both helpers receive every result, whatever its request code.
        PlatformFunction.onActivityResult(requestCode, resultCode, data);
        NortatorSdkUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NortatorSdkUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AppPermissionUtil acts only on its own request code and ignores the rest.
        AppPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NortatorSdkUtil.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        NortatorSdkUtil.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        NortatorSdkUtil.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Teardown runs before super.onDestroy while the engine is still alive; NortatorSdkUtil
        // gets the lifecycle onDestroy first and its own destroy last.
        NortatorSdkUtil.onDestroy();
        PlatformFunction.destroy();
        AppUpdatePlatformAndroid.destroy();
        MiSdkUtil.destroy();
        NortatorSdkUtil.destroy();
        super.onDestroy();
    }

    /**
     * The engine's frame layout, which holds the GL view.
     */
    public static FrameLayout getAppFrameLayout() {
        // Throws NullPointerException if no activity has been created yet.
        return instance.mFrameLayout;
    }
}
