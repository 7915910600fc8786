package com.nortator.games.sdk.core.code;

/**
 * SDK 回调给游戏的结果码与描述
 */
public enum ErrorResult {

    LOGIN_SUCCESS(0, "登录成功");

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
