/*
 * Receives the updated profile returned after a DLAccount profile change.
 */
package com.nortator.games.sdk.account.interfaces.account;

import com.nortator.games.sdk.account.bean.account.UserInfo;

/**
 * 修改后的用户信息
 */
public interface OnUserInfoCallback {

    void onResult(UserInfo info);
}
