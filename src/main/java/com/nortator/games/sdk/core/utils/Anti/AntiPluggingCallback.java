/*
 * Receives the outcome of a single cheat-app scan.
 */
package com.nortator.games.sdk.core.utils.Anti;

/**
 * 外挂检测结果：packageName 为检测到的第一个外挂包名，没有则为空字符串
 */
public interface AntiPluggingCallback {

    void onResult(String packageName);
}
