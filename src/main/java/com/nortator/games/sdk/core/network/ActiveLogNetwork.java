/*
 * Sends the activation log by posting the JSON text from BiCoreUtils to log/active. The outcome is
 * only written to the log; nothing is returned to the caller.
 */
package com.nortator.games.sdk.core.network;

import android.app.Activity;

import com.nortator.games.sdk.core.utils.BiCoreUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报激活日志
 */
public class ActiveLogNetwork {

    public static void upload(Activity activity) {
        try {
            // Text that does not parse as a JSON object ends in the catch, and no request is sent.
            JSONObject params = new JSONObject(BiCoreUtils.getInstance().getJson());
            HttpRequest.getInstance().post("log/active", params, new HttpRequest.RequestCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    PlatformLog.i("激活日志上报成功");
                }

                @Override
                public void onFailed(int code, String msg) {
                    PlatformLog.e("激活日志上报失败 : " + msg);
                }
            });
        } catch (JSONException e) {
            PlatformLog.e("激活日志数据异常 : " + e);
        }
    }
}
