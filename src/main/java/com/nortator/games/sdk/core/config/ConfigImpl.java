/*
 * Exposes one process-wide ConfigImpl that serves configuration values from an AppConfigParams.
 * The instance builds that object lazily through check() on the first getter call, using the last
 * context it was given. Typed getters read the shared parameter map and cast its values, falling
 * back to fixed defaults when a key is absent. The class also records a device id once per stored
 * sync flag, opens a dialog for editing the configuration, and decrypts chosen fields of a JSON
 * response. All state is static, so init, getParams and syncDeviceId affect every caller.
 */
package com.nortator.games.sdk.core.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nortator.games.sdk.core.code.Code;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.interfaces.ConfigInterface;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.ui.AppConfigDialog;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.Anti.AntiPluggingCallback;
import com.nortator.games.sdk.core.utils.Anti.AntiUtils;
import com.nortator.games.sdk.core.utils.ButtonUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ConfigImpl implements ConfigInterface {

    /**
     * Shared by all callers; check() builds it lazily when init did not supply one.
     */
    private static AppConfigParams params;
    private static String deviceId;
    private static boolean isDebug;
    public static int loginPlatform = 1;

    private static Context mContext;
    private static boolean isVertical;

    /**
     * Stores its arguments without checking them; a null params is rebuilt from this context on
     * the next getter call.
     */
    public void init(Context context, AppConfigParams params, boolean isDebug) {

        mContext = context;
        ConfigImpl.params = params;
        ConfigImpl.isDebug = isDebug;

    }

    /**
     * Replaces the stored context on every call but constructs AppConfigParams only once, so a
     * later context does not reload the configuration.
     */
    public AppConfigParams getParams(Context context) {
        mContext = context;
        if (params == null) {
            params = new AppConfigParams(mContext);
        }
        return params;
    }

    @Override
    public boolean getConfigBoolValue(String key) {

        check();

        HashMap<String, Object> hashMap = params.getHashMap();
        if (hashMap != null && hashMap.containsKey(key)) {
            // Unboxes the stored value, so a non-Boolean value throws ClassCastException; an
            // absent key yields false.
            return (boolean) hashMap.get(key);
        }
        return false;
    }

    public int getConfigAgetValue(String key) {

        check();

        HashMap<String, Object> hashMap = params.getHashMap();
        if (hashMap != null && hashMap.containsKey(key)) {
            // A stored value that is not an Integer throws ClassCastException.
            return (int) hashMap.get(key);
        }
        // An absent key yields 18, unlike the 0 returned by getConfigIntValue.
        return 18;
    }

    @Override
    public int getConfigIntValue(String key) {

        check();

        HashMap<String, Object> hashMap = params.getHashMap();
        if (hashMap != null && hashMap.containsKey(key)) {
            // The stored value must be an Integer for the cast to succeed.
            return (int) hashMap.get(key);
        }
        return 0;
    }

    @Override
    public String getConfigStringValue(String key) {

        check();

        HashMap<String, Object> hashMap = params.getHashMap();
        if (hashMap != null && hashMap.containsKey(key)) {
            // A non-String value throws ClassCastException; an absent key yields "".
            return (String) hashMap.get(key);
        }
        return "";
    }

    /**
     * 获取配置中的参数
     */
    public String channel() {

        check();

        return params.getChannel();
    }

    public String gameId() {

        check();

        return params.getGameId();
    }

    public String bizId() {

        check();

        return params.getBizId();
    }

    public String weChatAppId() {

        check();

        return params.getWeChatAppId();
    }

    public String weChatAppSecret() {

        check();

        return params.getWeChatAppSecret();
    }

    public String getChannelGroup() {

        check();

        return params.getChannelGroup();
    }

    public String getVersionName() {

        check();

        return params.getVersionName();
    }

    public String getVersionCode() {

        check();

        return params.getVersionCode();
    }

    public String getUdeskDomain() {

        check();

        return params.getUdeskDomain();
    }

    public String getUdeskAppId() {

        check();

        return params.getUdeskAppId();
    }

    public String getUdeskAppKey() {

        check();

        return params.getUdeskAppKey();
    }

    public String getCustomerServiceTip() {

        check();

        return params.getCustomerServiceTip();
    }

    public boolean isAccountEnable() {  // 账号运营开关

        check();

        return params.isAccountEnable();
    }

    public boolean isUrlAliasOpen() {

        check();

        // The flag is static in AppConfigParams; check() makes sure a constructor has run first,
        // so the flag reflects the loaded config.
        return AppConfigParams.isUrlAliasOpen();
    }

    public boolean isMustRealName() {   // 实名开关

        check();

        return params.isMustRealName();
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setIsVertical(boolean vertical) {
        isVertical = vertical;
    }

    public boolean isVertical() {
        return isVertical;
    }


    // 游戏同步deviceId
    @Override
    public void syncDeviceId(String id) {

        // When init or getParams has not stored a context, the sync is skipped and not marked as
        // done.
        if (mContext == null) {
            PlatformLog.e("mContext 为null 请初始化完成后调用");
            return;
        }

        PlatformLog.i("游戏同步过来的唯一标识=" + (TextUtils.isEmpty(id) ? "" : id));

        // An empty id from the game falls back to the local device id.
        if (TextUtils.isEmpty(id)) {
            id = PlatformUtils.getLocalDeviceId(mContext);
            deviceId = id;
        }

        // Once the stored flag is set, later calls change nothing even with a different id, and
        // the flag is set even when no id was found.
        boolean isSyncDeviceId = PlatformSharedUtils.getSyncDeviceId(mContext);
        if (!isSyncDeviceId) {
            if (!TextUtils.isEmpty(id)) {
                PlatformLog.i("游戏同步deviceId 成功：" + id);
                PlatformSharedUtils.setDeviceId(mContext, id);
                // After the id is stored, the cached deviceId is refreshed through
                // PlatformUtils.getLocalDeviceId rather than copied from id.
                setDeviceId(mContext);
            }
            PlatformSharedUtils.setSyncDeviceId(mContext);
        }

    }

    public void setDeviceId(Context context) {

        // The argument is adopted only when no context is stored yet.
        if (mContext == null) {
            mContext = context;
        }

        deviceId = PlatformUtils.getLocalDeviceId(mContext);

    }

    @Override
    public String deviceId() {

        // With nothing cached, a fixed placeholder is returned and kept until setDeviceId or
        // syncDeviceId replaces it.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "__UNKNOWN__";
        }

        return deviceId;
    }

    /**
     * 显示修改配置参数的对话框
     */
    public void setAppConfig(final Activity activity) {

        // Repeat calls within ButtonUtils' double-click window for this id are ignored.
        if (ButtonUtils.isFastDoubleClick(Code.ID_4.getId())) {
            return;
        }

        // A finishing or destroyed activity gets no dialog; the dialog itself is created on the UI
        // thread.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AppConfigDialog(activity).show();
                }
            });
        }

    }

    // 模拟器检测
    @Override
    public boolean isEmulator(Context context) {
        return PlatformSdk.isEmulator(context);
    }

    @Override
    public String AESEncrypt(String uid) {
        return AESUtils.encode(uid);
    }

    @Override
    public String AESDecrypt(String content) {
        return AESUtils.decode(content);
    }


    /********   游戏侧解析加密字段使用  ************************************/

    @Override
    public String getDecryptResponseInfo(String dataJsonKey, String str) {
        // For example, "data,list" gives [data, list], "data" gives [data], and an empty key gives
        // an empty list.
        ArrayList<String> keys = new ArrayList<>();

        if (!TextUtils.isEmpty(dataJsonKey)) {
            if (dataJsonKey.contains(",")){
                String[] jsonKeys = dataJsonKey.split(",");
                if (jsonKeys != null && jsonKeys.length > 0){
                    for (int i = 0; i < jsonKeys.length; i++) {
                        keys.add(jsonKeys[i]);
                    }
                }
            }else {
                keys.add(dataJsonKey);
            }
        }
        try {

            // Any parse or decryption failure is logged, and the input string is returned
            // unchanged.
            JSONObject info = new JSONObject(str);
            JSONObject res = HttpUtils.DecryptJson(info, keys);
            return res.toString();

        } catch (Exception e) {
            PlatformLog.e("getDecryptResponseInfo->解析数据异常 : " + e.toString());
        }

        return str;
    }

    @Override
    public void antiPlugging(Context context, AntiPluggingCallback callback){
        AntiUtils.checkApp(context, callback);
    }

    /**
     * Builds params lazily from the last stored context; every config getter calls this first.
     */
    private void check() {

        if (params == null) {
            getParams(mContext);
        }

    }

    /**
     * 禁止反射
     */
    private ConfigImpl() {
        // While SingleHolder is initializing INSTANCE, getInstance() still returns null, so the
        // first construction passes; any later one, such as through reflection, finds the instance
        // and throws.
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 ConfigImpl 对象!");
        }
    }

    /**
     * 获取实例
     */
    public static ConfigImpl getInstance() {
        // The JVM initializes SingleHolder on the first call, creating the single instance lazily.
        return ConfigImpl.SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static ConfigImpl INSTANCE = new ConfigImpl();
    }


}
