/*
 * Wraps the channel SDK's payment and exit calls and reports order delivery results to the SDK
 * server. init stores the Activity that doSdkPay later passes to miUniPay, so init must run before
 * any payment. Payment codes are mapped to OnXiaoMiPayCallback, and exit forwards only a confirmed
 * exit to the game's OnExitCallback.
 */
package com.nortator.games.sdk.channel;

import android.app.Activity;

import com.nortator.games.sdk.channel.callback.OnXiaoMiPayCallback;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.interfaces.OnExitCallback;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米 SDK：支付、订单上报与退出
 */
public class DLXiaoMiSdk {

    private static Activity mActivity;

    /**
     * 同一个 Activity 只初始化一次，保存支付使用的 Activity
     */
    public static void init(Activity activity) {
        // A repeat call with the same Activity returns early, while a different Activity replaces
        // the stored one.
        if (mActivity == activity) {
            return;
        }
        mActivity = activity;
        MILog.i("小米SDK初始化");
    }

    public static void doSdkPay(final String orderId, String userInfo, String productCode, int count, final OnXiaoMiPayCallback callback) {
        MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId(orderId);
        buyInfo.setProductCode(productCode);
        buyInfo.setCount(count);
        buyInfo.setCpUserInfo(userInfo);
        MiCommplatform.getInstance().miUniPay(mActivity, buyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                MILog.i("支付结果 : orderId = " + orderId + " ,code = " + code);
                // Only MI_SUCCESS counts as paid; each other code goes to onFail with the number
                // in the message.
                if (code == MiErrorCode.MI_SUCCESS) {
                    callback.onSuccess(orderId, "支付成功");
                } else {
                    callback.onFail("支付失败,code = " + code);
                }
            }
        });
    }

    /**
     * 上报订单的发货结果
     */
    public static void reportOrder(String orderId, boolean isSuccess, String msg) {
        JSONObject params = new JSONObject();
        try {
            // The body holds order_id, success and msg, and a JSON error stops the report before
            // sending.
            params.put("order_id", orderId).put("success", isSuccess).put("msg", msg);
        } catch (JSONException e) {
            MILog.e("订单上报参数异常 : " + e);
            return;
        }
        // The outcome is only logged, and the caller gets no result.
        HttpRequest.getInstance().post("order/report", params, new HttpRequest.RequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                MILog.i("订单上报成功 : " + data);
            }

            @Override
            public void onFailed(int code, String msg) {
                MILog.e("订单上报失败 : " + msg);
            }
        });
    }

    public static void exit(Activity activity) {
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                OnExitCallback callback = PlatformSdk.getExitCallback();
                // The game callback runs only when the SDK reports MI_EXIT and a callback is
                // registered; other codes are ignored.
                if (code == MiErrorCode.MI_EXIT && callback != null) {
                    callback.onExit();
                }
            }
        });
    }
}
