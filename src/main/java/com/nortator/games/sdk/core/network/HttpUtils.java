/*
 * Small network helpers. One reports the active connection type; the other replaces AES-encrypted
 * fields of a JSON object with their decrypted JSON values.
 */
package com.nortator.games.sdk.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nortator.games.sdk.core.utils.AESUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 网络工具
 */
public class HttpUtils {

    /**
     * 当前网络类型：wifi、mobile，没有网络时为空字符串
     */
    public static String getNetType(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // A connected network of any other type, such as ethernet, also gives an empty string.
        return "";
    }

    /**
     * 指定字段的值是 AES 加密的 JSON 文本，解密后替换为 JSON；解密失败时抛出异常
     */
    public static JSONObject DecryptJson(JSONObject info, ArrayList<String> keys) throws JSONException {
        // Modifies info in place and returns the same object; keys that are not present are
        // skipped.
        for (String key : keys) {
            if (!info.has(key)) {
                continue;
            }
            String plain = AESUtils.decode(info.getString(key));
            // When AESUtils.decode fails it returns an empty string, and tokenizing empty text
            // throws JSONException. A decrypted value can be any JSON value, not only an object.
            info.put(key, new JSONTokener(plain).nextValue());
        }
        return info;
    }
}
