/*
 * Result codes and messages sent to the game: 0 for success, and 1001 to 1003 for a bad login
 * type, a cancel, or no login; DLLogin and DLAccount read code and message from these constants.
 */
package com.nortator.games.sdk.core.code;

/**
 * SDK 回调给游戏的结果码与描述
 */
public enum ErrorResult {

    LOGIN_SUCCESS(0, "登录成功"),
    LOGIN_TYPE_ERROR(1001, "不支持的登录方式"),
    LOGIN_CANCEL(1002, "已取消登录"),
    NOT_LOGIN(1003, "请先登录");

    private final int code;
    private final String message;

    ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
