/*
 * Stores SDK values in one private SharedPreferences file: the app config text, an AES-encrypted
 * device id and several flags. The generic get and putAndApply choose the boolean or string
 * accessor from the runtime type of the default or value. Each key must therefore be read with a
 * default of the same type it was written with.
 */
package com.nortator.games.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 本地存储
 */
public class PlatformSharedUtils {

    private static final String SHARED_NAME = "DL_SDK_SHARED_NAME";

    private static final String APP_CONFIG = "DL_SDK_APP_CONFIG";
    private static final String DEVICE_ID = "DL_SDK_DEVICE_ID";
    private static final String SYNC_DEVICE_ID = "DL_SDK_SYNC_DEVICE_ID";
    private static final String ENCRYPT_HISTORY_DATA = "DL_SDK_ENCRYPT_HISTORY_DATA";
    private static final String GUEST_IS_CAN_CREATE = "DL_SDK_GUEST_IS_CAN_CREATE";

    private static SharedPreferences sp(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * 按默认值的类型读取（布尔或字符串）
     */
    public static Object get(Context context, String spName, String key, Object def) {
        SharedPreferences sp = sp(context, spName);
        // Any default that is not a Boolean is read as a string; for example an Integer default of
        // 5 becomes "5".
        if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        }
        return sp.getString(key, def == null ? null : def.toString());
    }

    /**
     * 按值的类型保存（布尔或字符串）
     */
    public static void putAndApply(Context context, String spName, String key, Object value) {
        SharedPreferences.Editor editor = sp(context, spName).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value is stored through putString with null, which SharedPreferences treats
            // as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public static String getAppConfig(Context context) {
        return (String) get(context, SHARED_NAME, APP_CONFIG, "");
    }

    public static void setAppConfig(Context context, String config) {
        putAndApply(context, SHARED_NAME, APP_CONFIG, config);
    }

    /**
     * 存储中的原始值（旧版本为明文）
     */
    public static String getDeviceId(Context context) {
        // The entry may be encrypted or plain, so use getDecryptDeviceId to get the actual id.
        return (String) get(context, SHARED_NAME, DEVICE_ID, "");
    }

    /**
     * 加密后保存
     */
    public static void setDeviceId(Context context, String deviceId) {
        putAndApply(context, SHARED_NAME, DEVICE_ID, AESUtils.encode(deviceId));
    }

    /**
     * 解密后的 deviceId，没有时为空字符串
     */
    public static String getDecryptDeviceId(Context context) {
        // Text that cannot be decrypted, including an empty entry, yields an empty string.
        return AESUtils.decode(getDeviceId(context));
    }

    public static boolean getSyncDeviceId(Context context) {
        return (boolean) get(context, SHARED_NAME, SYNC_DEVICE_ID, false);
    }

    /**
     * The flag setters only ever store true; nothing here resets them.
     */
    public static void setSyncDeviceId(Context context) {
        putAndApply(context, SHARED_NAME, SYNC_DEVICE_ID, true);
    }

    public static boolean getEncryptHistoryData(Context context) {
        return (boolean) get(context, SHARED_NAME, ENCRYPT_HISTORY_DATA, false);
    }

    public static void setEncryptHistoryData(Context context) {
        putAndApply(context, SHARED_NAME, ENCRYPT_HISTORY_DATA, true);
    }

    public static void setGuestIsCanCreate(Context context, String isCanCreate) {
        putAndApply(context, SHARED_NAME, GUEST_IS_CAN_CREATE, isCanCreate);
    }
}
