/*
 * The payment result from DLXiaoMiSdk.doSdkPay: success carries the order id, and failure carries
 * a message with the SDK code.
 */
package com.nortator.games.sdk.channel.callback;

/**
 * 小米支付结果
 */
public interface OnXiaoMiPayCallback {

    void onSuccess(String orderId, String msg);

    void onFail(String msg);
}
