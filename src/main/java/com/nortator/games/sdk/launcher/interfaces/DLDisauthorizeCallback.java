/*
 * Declares one no-argument method for the caller to implement.
 */
package com.nortator.games.sdk.launcher.interfaces;

/**
 * 取消授权完成（登录已清除）
 */
public interface DLDisauthorizeCallback {

    void onDisauthorized();
}
