/*
 * Receives the real-name data built from DLAccount.authRealName's server reply.
 */
package com.nortator.games.sdk.account.interfaces.account;

import com.nortator.games.sdk.account.bean.account.RealNameInfo;

/**
 * 实名信息
 */
public interface OnRealNameCallback {

    void onResult(RealNameInfo info);
}
