/*
 * Mixed helpers the SDK calls from several places: toasts, the persisted device id, stream
 * reading, device model strings and screen density adjustment.
 */
package com.nortator.games.sdk.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.nortator.games.sdk.core.autosize.utils.AutoScreenUtils;
import com.nortator.games.sdk.core.ui.SdkToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * SDK 通用工具
 */
public class PlatformUtils {

    public static void showToast(Activity activity, String msg) {
        SdkToast.show(activity, msg);
    }

    public static void showToastOne(Activity activity, String msg) {
        SdkToast.showOne(activity, msg);
    }

    /**
     * 本地保存的 deviceId，没有时生成一个 UUID 并保存
     */
    public static String getLocalDeviceId(Context context) {
        String deviceId = PlatformSharedUtils.getDecryptDeviceId(context);
        // Empty also covers a stored id that fails to decrypt, so such an id is replaced by a new
        // UUID; later calls return the saved one.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            PlatformSharedUtils.setDeviceId(context, deviceId);
        }
        return deviceId;
    }

    /**
     * 读完输入流（不关闭）
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Reads 4096-byte chunks until the end of the stream; closing is left to the caller, as
        // the callers here do with try-with-resources.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static void initAutoSize(Application application) {
        AutoScreenUtils.init(application);
    }

    /**
     * SDK 的弹框与吐司不做屏幕适配（CancelAdapt）：展示前恢复系统的屏幕密度
     */
    public static void setScreenSizeAndDesign(Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Writes into the Activity's display metrics object, so the change applies to everything
        // that uses those resources afterwards; pixel sizes are left as they are.
        metrics.density = system.density;
        metrics.densityDpi = system.densityDpi;
        metrics.scaledDensity = system.scaledDensity;
    }
}
