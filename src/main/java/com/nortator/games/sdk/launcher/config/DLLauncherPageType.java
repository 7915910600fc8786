/*
 * Names the two launcher pages; declaration order fixes each constant's ordinal.
 */
package com.nortator.games.sdk.launcher.config;

/**
 * 启动器可打开的页面，脚本按声明顺序传序号；每个常量的地址在配置 dl_sdk_<小写名>_url 中
 */
public enum DLLauncherPageType {
    USER_AGREEMENT,
    PRIVACY_POLICY
}
