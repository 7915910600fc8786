/*
 * A read-only view over the user JSON returned by account/user; getters use opt accessors, so
 * missing keys give 0 or an empty string, and the wrapped object is kept by reference.
 */
package com.nortator.games.sdk.account.bean.account;

import org.json.JSONObject;

/**
 * 用户信息，由服务器数据生成
 */
public class UserInfo {

    private final JSONObject data;

    public UserInfo(JSONObject data) {
        this.data = data;
    }

    public int getGender() {
        return data.optInt("gender");
    }

    public String getNick() {
        return data.optString("nick");
    }

    public long getCoin() {
        return data.optLong("coin");
    }

    public String getAvatarUrl() {
        return data.optString("avatar_url");
    }

    public String getAvatar() {
        return data.optString("avatar");
    }

    public long getTime() {
        return data.optLong("time");
    }

    public long getCost() {
        return data.optLong("cost");
    }
}
