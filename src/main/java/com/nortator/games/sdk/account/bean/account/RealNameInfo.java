/*
 * A read-only view over the server's real-name JSON; each getter reads one key with an opt
 * accessor, so a missing key gives 0, false or an empty string instead of throwing.
 */
package com.nortator.games.sdk.account.bean.account;

import org.json.JSONObject;

/**
 * 实名信息，由服务器数据生成
 */
public class RealNameInfo {

    private final JSONObject data;

    public RealNameInfo(JSONObject data) {
        this.data = data;
    }

    public int getStatus() {
        return data.optInt("status");
    }

    public boolean getAdult() {
        return data.optBoolean("adult");
    }

    public String getIdNumber() {
        return data.optString("id_number");
    }

    public String getName() {
        return data.optString("name");
    }

    public String getDate() {
        return data.optString("date");
    }

    public String getDesc() {
        return data.optString("desc");
    }
}
