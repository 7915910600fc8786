/*
 * Stand-in for the Mi game center SDK's result codes (the values this stand-in answers with).
 */
package com.xiaomi.gamecenter.sdk;

public class MiErrorCode {

    public static final int MI_SUCCESS = 0;
    public static final int MI_ERROR_LOGIN_CANCEL = -12;
    public static final int MI_ERROR_NOT_AGREED = -102;
    public static final int MI_ERROR_PAY_FAILURE = -18;
    public static final int MI_EXIT = 10001;
}
