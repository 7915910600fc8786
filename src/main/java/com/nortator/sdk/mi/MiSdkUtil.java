/*
 * Bridges the script layer's payment calls to the channel SDK. init stores the activity, and the
 * lazy-init, pay and quit calls post their SDK work to that activity's UI thread, so init must run
 * first. Pay results come back through one shared callback, which forwards them to the script
 * object "cc.MiSdkUtil" as onPayComplete or onPayFailed. destroy clears the stored activity.
 */
package com.nortator.sdk.mi;

import com.nortator.PlatformFunction;
import com.nortator.games.sdk.channel.DLXiaoMiSdk;
import com.nortator.games.sdk.channel.callback.OnXiaoMiPayCallback;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MiSdkUtil {

    private static Cocos2dxActivity thisActivity = null;

    private static final String JS_CLASS_OBJECT = "cc.MiSdkUtil";

    public static void init(Cocos2dxActivity activity) {
        thisActivity = activity;
    }

    public static void destroy() {
        thisActivity = null;
    }

    /**
     * Called once the player agreed to the privacy policy; the SDK init is posted to the UI thread.
     */
    public static void doSdkLazyInit() {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLXiaoMiSdk.init(thisActivity);
            }
        });
    }

    public static void doSdkPay(final String orderId, final String userInfo, final String productCode, final int count) {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLXiaoMiSdk.doSdkPay(orderId, userInfo, productCode, count, dlOnXiaoMiPayCallback);
            }
        });
    }

    public static void doSdkReportOrder(String orderId) {
        // Unlike the other SDK calls, this runs on the caller's thread and does not use the stored
        // activity. It always reports the order with a success flag and a fixed message.
        DLXiaoMiSdk.reportOrder(orderId, true, "发货成功");
    }

    public static void doSdkQuit() {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLXiaoMiSdk.exit(thisActivity);
            }
        });
    }

    /**
     * One callback instance serves every doSdkPay call. On success the script receives the order
     * id and message; on failure it receives only the message.
     */
    private static OnXiaoMiPayCallback dlOnXiaoMiPayCallback = new OnXiaoMiPayCallback() {
        @Override
        public void onSuccess(String orderId, String msg) {
            PlatformFunction.onNativeCall(JS_CLASS_OBJECT, "onPayComplete", new String[]{orderId, msg});
        }

        @Override
        public void onFail(String msg) {
            PlatformFunction.onNativeCall(JS_CLASS_OBJECT, "onPayFailed", new String[]{msg});
        }
    };
}
