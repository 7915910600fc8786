/*
 * Contract the configuration module exposes to the game: typed lookups of config values by key,
 * device id access, emulator detection, AES text encryption and decryption, response decryption
 * and cheat-app detection.
 */
package com.nortator.games.sdk.core.interfaces;

import android.content.Context;

import com.nortator.games.sdk.core.utils.Anti.AntiPluggingCallback;

/**
 * 配置模块对游戏开放的接口
 */
public interface ConfigInterface {

    boolean getConfigBoolValue(String key);

    int getConfigIntValue(String key);

    String getConfigStringValue(String key);

    void syncDeviceId(String id);

    String deviceId();

    boolean isEmulator(Context context);

    String AESEncrypt(String uid);

    String AESDecrypt(String content);

    String getDecryptResponseInfo(String dataJsonKey, String str);

    void antiPlugging(Context context, AntiPluggingCallback callback);
}
