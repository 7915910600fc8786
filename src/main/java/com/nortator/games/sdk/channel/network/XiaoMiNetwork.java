/*
 * Trades a channel login for an SDK verify token by posting channel, game, device and real-name
 * data to login/channel.
 */
package com.nortator.games.sdk.channel.network;

import android.app.Activity;
import android.os.Bundle;

import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.network.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米渠道的服务器请求
 */
public class XiaoMiNetwork {

    /**
     * 用小米账号向 SDK 服务器换取 verify token，成功时放入 bundle 的 VERIFY_TOKEN
     */
    public static void requestLogin(Activity activity, String uid, String sessionId, final Bundle bundle, final OnRequestCallback callback) {
        ConfigImpl config = ConfigImpl.getInstance();
        JSONObject params = new JSONObject();
        try {
            // The real-name and adult flags come from the caller's Bundle, and a missing key reads
            // as false.
            params.put("channel", config.channel())
                    .put("game_id", config.gameId())
                    .put("uid", uid)
                    .put("session_id", sessionId)
                    .put("is_real_name", bundle.getBoolean("IS_REAL_NAME"))
                    .put("is_adult", bundle.getBoolean("IS_ADULT"))
                    .put("device_id", config.deviceId());
        } catch (JSONException e) {
            // A JSON build error is reported as code -1 without sending.
            callback.onRequestFailed(-1, e.toString());
            return;
        }
        HttpRequest.getInstance().post("login/channel", params, new HttpRequest.RequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // optString gives an empty string when the reply has no verify_token.
                bundle.putString("VERIFY_TOKEN", data.optString("verify_token"));
                // The same Bundle is returned with the token added, so the caller reads it under
                // VERIFY_TOKEN.
                callback.onRequestSuccess(data, bundle);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onRequestFailed(code, msg);
            }
        });
    }
}
