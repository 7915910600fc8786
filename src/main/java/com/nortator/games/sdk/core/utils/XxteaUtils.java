package com.nortator.games.sdk.core.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets/appconfig。本工程的配置以明文 JSON 发布，这里不做 XXTEA 解密。
 */
public class XxteaUtils {

    public static String decryptAppConfig(Context context) throws Exception {
        try (InputStream in = context.getAssets().open("appconfig")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
