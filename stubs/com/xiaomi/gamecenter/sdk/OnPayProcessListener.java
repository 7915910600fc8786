/*
 * Stand-in for the Mi game center SDK's pay listener.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {

    void finishPayProcess(int code);
}
