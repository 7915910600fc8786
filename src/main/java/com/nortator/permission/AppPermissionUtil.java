/*
 * Holds at most one pending callback in a static field: request stores it and asks the system
 * using REQUEST_CODE, and onRequestPermissionsResult takes it out and answers it once. A second
 * request made before the first result replaces the stored callback, so only the newer caller
 * hears back.
 */
package com.nortator.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.ui.CustomDialog;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 运行时权限：已授权直接回调；否则（先展示说明）向游戏主 Activity 申请，
 * 结果由 Activity 转发的 onRequestPermissionsResult 回调
 */
public class AppPermissionUtil {

    private static final int REQUEST_CODE = 0x5045;

    private static AppPermissionCallback pendingCallback;

    public static void showPermissionTip(final AppPermissionObject object, final AppPermissionCallback callback) {
        final Activity activity = PlatformSdk.getGameActivity();
        // Below Android 6.0 permissions are granted at install, so the answer is true without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(object.permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted(true);
            return;
        }
        // With no tip, the system prompt appears straight away.
        if (!object.showTip) {
            request(activity, object, callback);
            return;
        }
        // Cancel answers false without asking the system; confirm goes on to the real request.
        new CustomDialog(activity)
                .setTitle(activity.getString(ResourcesUtil.getString("dl_sdk_permission_title_text")))
                .setMessage(object.tip)
                .setLeftClickListener(activity.getString(ResourcesUtil.getString("dl_sdk_core_cancel_text")), new CustomDialog.onLeftClickListener() {
                    @Override
                    public void onClick() {
                        callback.onPermissionGranted(false);
                    }
                }, true)
                .setRightClickListener(activity.getString(ResourcesUtil.getString("dl_sdk_core_confirm_text")), new CustomDialog.onRightClickListener() {
                    @Override
                    public void onClick() {
                        request(activity, object, callback);
                    }
                }, true)
                .show();
    }

    private static void request(Activity activity, AppPermissionObject object, AppPermissionCallback callback) {
        PlatformLog.i("申请权限：" + object.permission);
        // Stored before asking, so the result that comes back later through the activity can find
        // it.
        pendingCallback = callback;
        activity.requestPermissions(new String[]{object.permission}, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other codes belong to other modules; a null callback means this result was already
        // delivered.
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        AppPermissionCallback callback = pendingCallback;
        // Cleared before the call, so a callback that starts a new request keeps its own pending
        // callback.
        pendingCallback = null;
        // An empty grantResults, as when the request is interrupted, counts as denied; only the
        // first entry matters because one permission is requested.
        callback.onPermissionGranted(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
}
