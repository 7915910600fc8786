/*
 * Checks whether any package named in config is installed and reports the first one found through
 * the callback, synchronously on the calling thread.
 */
package com.nortator.games.sdk.core.utils.Anti;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.utils.PlatformLog;

/**
 * 外挂检测：配置 dl_sdk_anti_plugging 中逗号分隔的包名，已安装的视为外挂
 */
public class AntiUtils {

    public static void checkApp(Context context, AntiPluggingCallback callback) {
        String list = ConfigImpl.getInstance().getConfigStringValue("dl_sdk_anti_plugging");
        PackageManager pm = context.getPackageManager();
        // Names are checked in config order, and the first installed one ends the scan; for
        // example "a.b, c.d" with only c.d installed reports "c.d".
        for (String packageName : list.split(",")) {
            packageName = packageName.trim();
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            try {
                pm.getPackageInfo(packageName, 0);
                PlatformLog.i("检测到外挂应用 : " + packageName);
                callback.onResult(packageName);
                return;
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装
            }
        }
        // Reached when nothing matches or the list is empty, so each scan calls the callback once.
        callback.onResult("");
    }
}
