/*
 * An immutable login outcome for OnLoginCallback: resultCode gives success, failure or cancel,
 * loginType the method, and code and message carry the ErrorResult values shown to the game.
 */
package com.nortator.games.sdk.account.bean.account;

/**
 * 登录结果：resultCode 0 成功，1 失败，2 取消
 */
public class LoginResultInfo {

    private final int resultCode;
    private final int loginType;
    /**
     * Only meaningful on success: the failure and cancel results built in DLLogin pass an empty
     * string, and keepToken stores it only when resultCode is 0.
     */
    private final String verifyToken;
    private final int code;
    private final String message;

    public LoginResultInfo(int resultCode, int loginType, String verifyToken, int code, String message) {
        this.resultCode = resultCode;
        this.loginType = loginType;
        this.verifyToken = verifyToken;
        this.code = code;
        this.message = message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
