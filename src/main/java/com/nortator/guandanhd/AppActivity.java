package com.nortator.guandanhd;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.nortator.PlatformFunction;
import com.nortator.update.AppUpdatePlatformAndroid;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts the Java bridges and forwards the lifecycle to them.
 */
public class AppActivity extends Cocos2dxActivity {

    private static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        PlatformFunction.init(this);
        AppUpdatePlatformAndroid.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformFunction.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformFunction.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformFunction.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        PlatformFunction.destroy();
        AppUpdatePlatformAndroid.destroy();
        super.onDestroy();
    }

    /**
     * The engine's frame layout, which holds the GL view.
     */
    public static FrameLayout getAppFrameLayout() {
        return instance.mFrameLayout;
    }
}
