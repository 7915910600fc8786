/*
 * The result of a channel server request; success passes the response data along with the caller's
 * Bundle.
 */
package com.nortator.games.sdk.account.interfaces;

import android.os.Bundle;

/**
 * 账号请求结果
 */
public interface OnRequestCallback {

    void onRequestSuccess(Object o, Bundle bundle);

    void onRequestFailed(int code, String msg);
}
