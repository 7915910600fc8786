package com.nortator.guandanhd;

/**
 * The game's config, read from its native side, like PlatformFunction's native getters.
 */
public class AppConfigNative {

    public static native String getChannelType();

    public static native String getVersionCode();

    public static native String getVersionName();

    public static native String getVersionLogic();

    public static native String getGameId();

    public static native String getAppName();

    public static native String getUmengKey();

    public static native String getConfigStringValue(String key);
}
