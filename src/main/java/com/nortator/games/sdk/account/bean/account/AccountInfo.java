/*
 * An immutable login record that DLLogin.syncRecordInfo turns into JSON and stores in the list for
 * its login type.
 */
package com.nortator.games.sdk.account.bean.account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏同步过来的登录记录
 */
public class AccountInfo {

    private final String account;
    private final String password;
    private final String userId;
    private final String nickname;
    private final String avatarUrl;

    public AccountInfo(String account, String password, String userId, String nickname, String avatarUrl) {
        this.account = account;
        this.password = password;
        this.userId = userId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
    }

    /**
     * 与游戏同步时的字段名一致
     */
    public JSONObject toJson() throws JSONException {
        // Fields are renamed for storage: account is written as refid and avatarUrl as avatarurl;
        // a null value leaves its key out, because JSONObject.put with null removes the mapping.
        return new JSONObject()
                .put("refid", account)
                .put("password", password)
                .put("userid", userId)
                .put("nickname", nickname)
                .put("avatarurl", avatarUrl);
    }
}
