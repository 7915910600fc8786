package com.nortator.games.sdk.account.config;

/**
 * 账号模块的运行状态
 */
public class AccConfig {

    /**
     * 渠道自动登录进行中
     */
    public static boolean channelAutoLogin = false;
}
