/*
 * Stand-in for the Udesk customer-service SDK (a chat server, not rebuilt here). entryChat logs the
 * chat it would open, with the user fields, under the tag "Udesk"; it refuses when no API key was set.
 */
package cn.udesk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {

    public static final String TAG = "Udesk";

    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    private String domain;
    private String appKey;
    private String appId;

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void initApiKey(Context context, String domain, String appKey, String appId) {
        this.domain = domain;
        this.appKey = appKey;
        this.appId = appId;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)) {
            Log.e(TAG, "refused: no api key");
            return;
        }
        Log.i(TAG, "chat " + domain + "/" + appId + " token=" + sdkToken + " user=" + config.defaultUserInfo
                + " fields=" + config.definedUserTextField);
    }
}
