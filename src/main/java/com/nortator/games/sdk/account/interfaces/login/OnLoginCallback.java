/*
 * Receives a login result; for wrapped logins, DLLogin has already stored any token.
 */
package com.nortator.games.sdk.account.interfaces.login;

import com.nortator.games.sdk.account.bean.account.LoginResultInfo;

/**
 * 登录结果
 */
public interface OnLoginCallback {

    void onResult(LoginResultInfo info);
}
