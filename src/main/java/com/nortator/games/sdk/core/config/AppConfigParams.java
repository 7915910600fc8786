/*
 * Builds the SDK configuration by decrypting the bundled app config, overlaying any key-value
 * overrides stored locally, and copying selected keys into typed fields plus a map of every key.
 * All fields are static, so each construction overwrites state shared by every instance and read
 * by the static isUrlAliasOpen. updateAppConfig merges new keys into the stored override object
 * and into the in-memory json and map. The typed fields such as channel are refreshed only when a
 * new instance is constructed.
 */
package com.nortator.games.sdk.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.nortator.games.sdk.core.utils.JsonUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.XxteaUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigParams {

    /**
     * Merged configuration: bundled values first, with stored overrides replacing them key by key.
     */
    private static JSONObject json = new JSONObject();
    private static String channel = "";
    private static String gameId = "";
    private static String bizId = "";
    private static String weChatAppId = "";
    private static String weChatAppSecret = "";
    private static String channelGroup = "";
    private static String versionName = "";
    private static String versionCode = "";
    /**
     * Filled from json in the constructor and updated key by key in updateAppConfig; ConfigImpl's
     * typed getters read it and cast its values.
     */
    private static HashMap<String, Object> hashMap = new HashMap<>(); //所有的参数
    private static String UdeskDomain = "";
    private static String UdeskAppId = "";
    private static String UdeskAppKey = "";

    private static String customerServiceTip = "无法使用该功能";//默认值

    private static boolean urlAliasSwitch = false; // 默认值【默认为关闭状态】

    // 账号运营开关
    private static boolean accountEnable = true;

    // 实名开关
    private static boolean isMustRealName = true;

    /**
     * If decryption or parsing throws, the exception is only logged and every field keeps the
     * value it held before, including values set by an earlier instance.
     */
    public AppConfigParams(Context mContext) {
        // 解密后的appconfig数据，保存到json中
        try {
            String readAppConfig = XxteaUtils.decryptAppConfig(mContext); //获取appconfig的相应参数，保存到json中。
            json = new JSONObject(readAppConfig);

            // Holds the override object that updateAppConfig persists; an empty value means no
            // override was saved.
            String configs = PlatformSharedUtils.getAppConfig(mContext);
            if (!TextUtils.isEmpty(configs)) {

                PlatformLog.i("修改过的配置参数 : " + configs);
                //如果本地存储了修改配置参数，保存到json中
                JSONObject configJson = new JSONObject(configs);
                if (configJson.length() > 0) {
                    Iterator<String> cacheKeys = configJson.keys();
                    while (cacheKeys.hasNext()) {
                        String key = cacheKeys.next();
                        // An override wins over the bundled value: bundled {"channel":"a"} with
                        // stored {"channel":"b"} gives channel "b".
                        json.put(key, configJson.get(key));
                    }
                }
            }
            PlatformLog.i("配置参数内容 : " + json);
            // With an empty merged object the typed fields keep their defaults and hashMap stays
            // empty.
            if (json != null && json.length() > 0) {

                //获取所有参数
                hashMap = JsonUtils.jsonToMap(json);

                channel = JsonUtils.getJsonString(json, "channel");
                gameId = JsonUtils.getJsonString(json, "dl_sdk_gameid");
                bizId = JsonUtils.getJsonString(json, "dl_sdk_bizid");
                weChatAppId = JsonUtils.getJsonString(json, "dl_sdk_wechat_appid");
                weChatAppSecret = JsonUtils.getJsonString(json, "dl_sdk_wechat_appsecret");
                channelGroup = JsonUtils.getJsonString(json, "channel_group");

                versionName = JsonUtils.getJsonString(json, "app_version");
                versionCode = JsonUtils.getJsonString(json, "app_version_code");

                UdeskDomain = JsonUtils.getJsonString(json, "dl_sdk_udesk_domain");
                UdeskAppId = JsonUtils.getJsonString(json, "dl_sdk_udesk_appid");
                UdeskAppKey = JsonUtils.getJsonString(json, "dl_sdk_udesk_appkey");
                // False is passed as the fallback, matching the field's default.
                urlAliasSwitch = JsonUtils.getJsonBoolean(json, "dl_sdk_url_alias", false);

                String info = JsonUtils.getJsonString(json, "dl_sdk_customer_service_tip_text");
                // A blank or absent tip text keeps the current tip, so the default text survives.
                if (!TextUtils.isEmpty(info)){
                    customerServiceTip = info;
                }

                //是否开启账号运营，默认为true
                accountEnable = JsonUtils.getJsonBoolean(json, "dl_sdk_account_enable",true);

                // This key drives isMustRealName, with true passed as the fallback as for the
                // account switch.
                isMustRealName = JsonUtils.getJsonBoolean(json, "dl_sdk_realname_version",true);
            }
        } catch (Exception e) {
            PlatformLog.e("参数初始化解析异常:"+e.toString());
        }
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * 保存appConfig信息
     */
    public void updateAppConfig(Context mContext, JSONObject jsonObject) {
        // The iterator comes from the caller's object, so only the newly supplied keys are copied
        // into memory below, while the persisted object may also hold earlier overrides.
        Iterator<String> newKeys = jsonObject.keys();
        try {
            JSONObject oldjson = getOldCacheJson(mContext, jsonObject);

            //保存完整的json数据
            PlatformSharedUtils.setAppConfig(mContext, oldjson.toString());

            //更新 hashmap 和 json
            while (newKeys.hasNext()) {
                String key = newKeys.next();
                // Values keep their JSON type, so typed reads such as getConfigIntValue still work.
                hashMap.put(key, oldjson.get(key));
                json.put(key, oldjson.get(key));
            }

        } catch (JSONException e) {
            PlatformLog.e("保存appConfig参数异常 : " + e);
        }
    }

    /**
     * 将新的参数合并到本地缓存的配置中，解析失败时返回新的参数
     */
    public JSONObject getOldCacheJson(Context mContext, JSONObject jsonObject) {

        JSONObject old = null;

        try {
            String value = PlatformSharedUtils.getAppConfig(mContext);
            // An empty or unparsable stored value throws here, and the new object is returned
            // alone, as it is for a stored empty object, so the first update persists only the
            // new keys.
            old = new JSONObject(value);  //以前的json
            // Value is non-empty whenever this line is reached, because an empty string already
            // failed to parse above.
            if (!TextUtils.isEmpty(value)) {
                if (old.length() > 0) {

                    Iterator<String> newKeys = jsonObject.keys();
                    while (newKeys.hasNext()) {
                        String key = newKeys.next();
                        old.put(key, jsonObject.get(key));
                    }
                }
            }
            // With stored {"a":1,"b":2} and new {"b":3}, the result is {"a":1,"b":3}; a stored {}
            // returns the new object itself.
            return old.length() > 0 ? old : jsonObject;

        } catch (JSONException e) {
            return jsonObject;
        }
    }

    /**
     * Returns the shared static map itself rather than a copy, so changes made through it reach
     * every reader.
     */
    public HashMap<String, Object> getHashMap() {
        return hashMap;
    }

    public String getChannel() {
        return channel;
    }

    public String getGameId() {
        return gameId;
    }

    public String getBizId() {
        return bizId;
    }

    public String getWeChatAppId() {
        return weChatAppId;
    }

    public String getWeChatAppSecret() {
        return weChatAppSecret;
    }

    public String getChannelGroup() {
        return channelGroup;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getUdeskDomain() { return UdeskDomain; }

    public String getUdeskAppId() { return UdeskAppId; }

    public String getUdeskAppKey() { return UdeskAppKey; }

    public String getCustomerServiceTip() {
        return customerServiceTip;
    }

    public boolean isAccountEnable() {
        return accountEnable;
    }

    public boolean isMustRealName() { return isMustRealName; }

    /**
     * Static; reads the flag set by the most recent construction and is false before any
     * construction.
     */
    public static boolean isUrlAliasOpen() {
        return urlAliasSwitch;
    }

    @Override
    public String toString() {
        // Built from the static fields, so every instance prints the same text.
        return "Param{" +
                "jsonParam='" + json + '\'' +
                ", HashMap='" + hashMap.toString() + '\'' +
                ", channel='" + channel + '\'' +
                ", gameId='" + gameId + '\'' +
                ", bizId='" + bizId + '\'' +
                ", weChatAppId='" + weChatAppId + '\'' +
                ", weChatAppSecret='" + weChatAppSecret + '\'' +
                ", channelGroup='" + channelGroup + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", UdeskDomain='" + UdeskDomain + '\'' +
                ", UdeskAppId='" + UdeskAppId + '\'' +
                ", UdeskAppKey='" + UdeskAppKey + '\'' +
                ", customerServiceTip='" + customerServiceTip + '\'' +
                ", urlAlias='" + urlAliasSwitch + '\'' +
                ", accountEnable='" + accountEnable + '\'' +
                '}';
    }
}
