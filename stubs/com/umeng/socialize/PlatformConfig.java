/*
 * Stand-in for Umeng's platform keys (Umeng share SDK, not available here): keeps each platform's
 * keys; a sign-in needs its platform's app id.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<SHARE_MEDIA, String[]> KEYS = new HashMap<>();

    static boolean hasKeys(SHARE_MEDIA platform) {
        String[] keys = KEYS.get(platform);
        return keys != null && keys[0] != null && !keys[0].isEmpty();
    }

    public static void setWeixin(String appId, String secret) {
        KEYS.put(SHARE_MEDIA.WEIXIN, new String[]{appId, secret});
    }

    public static void setQQZone(String appId, String appKey) {
        KEYS.put(SHARE_MEDIA.QQ, new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        KEYS.put(SHARE_MEDIA.SINA, new String[]{key, secret, redirectUrl});
    }
}
