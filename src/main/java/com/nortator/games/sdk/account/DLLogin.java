package com.nortator.games.sdk.account;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;

/**
 * 登录模块（占位：只有登录状态的读取与清除，账号模块合入时由完整的 DLLogin 替换）
 */
public class DLLogin {

    private static final String SHARED_NAME = "DL_SDK_ACCOUNT_SHARED_NAME";
    private static final String VERIFY_TOKEN = "DL_SDK_VERIFY_TOKEN";

    /**
     * 未登录时为空字符串
     */
    public String getVerifyToken() {
        return (String) PlatformSharedUtils.get(PlatformSdk.getGameActivity(), SHARED_NAME, VERIFY_TOKEN, "");
    }

    /**
     * 忘记当前登录
     */
    public void logout() {
        PlatformSharedUtils.putAndApply(PlatformSdk.getGameActivity(), SHARED_NAME, VERIFY_TOKEN, "");
    }

    public static DLLogin sharedInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static final DLLogin INSTANCE = new DLLogin();
    }
}
