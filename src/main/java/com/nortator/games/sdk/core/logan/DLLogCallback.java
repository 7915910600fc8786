/*
 * Receives true when the log upload succeeded, otherwise false.
 */
package com.nortator.games.sdk.core.logan;

/**
 * 日志上传结果
 */
public interface DLLogCallback {

    void onResult(boolean result);
}
