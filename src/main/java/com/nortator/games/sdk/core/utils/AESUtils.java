/*
 * Encrypts and decrypts text with AES using the KEY constant, Base64-encoding the ciphertext so it
 * can be stored as a string. For non-empty text, decode reverses encode. Both methods log every
 * failure and then return an empty string.
 */
package com.nortator.games.sdk.core.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密，密文为 Base64 文本
 */
public class AESUtils {

    private static final String KEY = "nortatorDLsdk_16";

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * 空内容或加密失败返回空字符串
     */
    public static String encode(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output on one line; decode uses the same flag.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            PlatformLog.e("AES 加密异常 : " + e);
            return "";
        }
    }

    /**
     * 空内容或无法解密返回空字符串
     */
    public static String decode(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            PlatformLog.e("AES 解密异常 : " + e);
            return "";
        }
    }

    /**
     * A new Cipher is made per call, since Cipher objects hold state between init and doFinal.
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
