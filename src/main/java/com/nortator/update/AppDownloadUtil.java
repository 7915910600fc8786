/*
 * Hands an apk download to the system DownloadManager, which runs it in the background and saves
 * it under the game's external files directory; this method only builds and queues the request.
 */
package com.nortator.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Downloads the new apk through the system DownloadManager, with a visible notification.
 */
public class AppDownloadUtil {

    private static final String TAG = "AppDownloadUtil";

    public static void download(String url, String appName, String desc, String notificationTitle, boolean wifiOnly) {
        // TextUtils.isEmpty is true for null as well as "", so both skip the download with only a
        // warning.
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "no apk url to download");
            return;
        }
        Context context = Cocos2dxActivity.getContext();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(notificationTitle);
        request.setDescription(desc);
        // The notification shows while the file downloads and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file lands in the app's own external Downloads directory as the app name plus
        // ".apk", so appName "game" gives game.apk.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
        // Without this flag the request keeps DownloadManager's default of any network type.
        if (wifiOnly) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
