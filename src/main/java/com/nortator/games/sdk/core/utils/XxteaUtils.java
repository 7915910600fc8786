/*
 * Reads the bundled assets/appconfig file and returns its contents as UTF-8 text; failures while
 * opening or reading pass to the caller.
 */
package com.nortator.games.sdk.core.utils;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets/appconfig。本工程的配置以明文 JSON 发布，这里不做 XXTEA 解密。
 */
public class XxteaUtils {

    public static String decryptAppConfig(Context context) throws Exception {
        try (InputStream in = context.getAssets().open("appconfig")) {
            return new String(PlatformUtils.readAll(in), StandardCharsets.UTF_8);
        }
    }
}
