/*
 * Helpers that read values out of an org.json object, using defaults instead of throwing.
 */
package com.nortator.games.sdk.core.utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * JSON 读取工具
 */
public class JsonUtils {

    /**
     * 按 JSON 中的原始类型（Boolean、Integer、String、JSONObject ...）放入 map
     */
    public static HashMap<String, Object> jsonToMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A JSON null is kept as JSONObject.NULL, not as Java null.
            map.put(key, json.opt(key));
        }
        return map;
    }

    /**
     * 缺少或为 null 时返回空字符串
     */
    public static String getJsonString(JSONObject json, String key) {
        if (json.isNull(key)) {
            return "";
        }
        // Non-string values are converted, so {"n":5} gives "5".
        return json.optString(key, "");
    }

    public static boolean getJsonBoolean(JSONObject json, String key, boolean def) {
        return json.optBoolean(key, def);
    }
}
