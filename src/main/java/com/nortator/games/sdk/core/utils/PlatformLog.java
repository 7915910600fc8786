/*
 * Thin wrappers over android.util.Log that use the DLSDK tag unless a tag is given.
 */
package com.nortator.games.sdk.core.utils;

import android.util.Log;

/**
 * SDK 日志
 */
public class PlatformLog {

    public static final String TAG = "DLSDK";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text null instead of failing.
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * 严重错误，醒目标记
     */
    public static void ee(String msg) {
        Log.e(TAG, "!!! " + msg);
    }
}
