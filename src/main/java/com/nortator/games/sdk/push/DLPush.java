/*
 * Registers the notification channel for push messages under a fixed id, with a user-visible name
 * taken from string resources. pushInit uses the Activity only as a Context and does nothing below
 * Android 8.0. Creating a channel whose id already exists is allowed and only updates it.
 */
package com.nortator.games.sdk.push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 推送：创建推送消息使用的通知渠道
 */
public class DLPush {

    /**
     * Notifications must be posted with this id to land in the channel.
     */
    public static final String CHANNEL_ID = "dl_sdk_push";

    public void pushInit(Activity activity) {
        // 8.0 以下没有通知渠道
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                activity.getString(ResourcesUtil.getString("dl_sdk_push_channel_name")),
                NotificationManager.IMPORTANCE_DEFAULT));
        PlatformLog.i("推送通知渠道已创建");
    }

    public static DLPush sharedInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static final DLPush INSTANCE = new DLPush();
    }
}
