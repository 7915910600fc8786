/*
 * Channel log helpers that mark messages with DLMI: info passes it as a tag, while errors put it
 * in front of the text.
 */
package com.nortator.games.sdk.channel;

import com.nortator.games.sdk.core.utils.PlatformLog;

/**
 * 小米渠道日志
 */
public class MILog {

    private static final String TAG = "DLMI";

    public static void i(String msg) {
        PlatformLog.i(TAG, msg);
    }

    public static void e(String msg) {
        PlatformLog.e(TAG + ": " + msg);
    }
}
