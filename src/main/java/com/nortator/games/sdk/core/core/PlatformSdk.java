/*
 * Holds SDK-wide static state: the game's main Activity, the exit callback, a cached emulator
 * verdict and one loading dialog. The setters just swap the static references, so the latest value
 * set wins and nothing is cleared automatically. The emulator flag is computed on first use.
 * showLoading and dismissLoading share one dialog reference, so at most one loading dialog is
 * tracked at a time.
 */
package com.nortator.games.sdk.core.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.widget.ProgressBar;

import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.interfaces.OnExitCallback;
import com.nortator.games.sdk.core.utils.PlatformLog;

/**
 * SDK 全局状态：游戏主 Activity、退出回调、模拟器检测与加载框
 */
public class PlatformSdk {

    private static OnExitCallback exitCallback;
    private static Activity gameActivity;
    /**
     * Null means not yet checked; isEmulator relies on that to run the check only once.
     */
    private static Boolean emulator;
    private static Dialog loading;

    public static void setExitCallback(OnExitCallback callback) {
        exitCallback = callback;
    }

    public static OnExitCallback getExitCallback() {
        return exitCallback;
    }

    public static void setGameActivity(Activity activity) {
        gameActivity = activity;
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static ConfigImpl config() {
        return ConfigImpl.getInstance();
    }

    /**
     * 检测一次并缓存结果
     */
    public static void checkEmulator(Context context) {
        // Any single matching Build value marks the device as an emulator; calling this again
        // recomputes and overwrites the cached value.
        emulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
        PlatformLog.i("模拟器检测结果 : " + emulator);
    }

    public static boolean isEmulator(Context context) {
        if (emulator == null) {
            checkEmulator(context);
        }
        return emulator;
    }

    public static void showLoading(Activity activity) {
        // Closes the dialog from any previous call first, so an old one is not left on screen
        // without a reference.
        dismissLoading();
        loading = new Dialog(activity);
        loading.setContentView(new ProgressBar(activity));
        loading.setCancelable(false);
        loading.show();
    }

    public static void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showLoading starts fresh.
        loading = null;
    }
}
