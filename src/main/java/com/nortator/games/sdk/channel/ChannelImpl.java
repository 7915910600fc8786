/*
 * Connects the MiCommplatform login to this SDK's account flow. initSdk records the user's
 * agreement once in shared preferences, then initializes DLXiaoMiSdk. startLogin saves the
 * caller's callback in a static field and opens the Mi login. On success, requestLogin trades the
 * uid and session id for a token through XiaoMiNetwork and reports it on the handler. Each failure
 * path, and a 3-second timer started with the request, sets AccConfig.channelAutoLogin to false.
 */
package com.nortator.games.sdk.channel;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.account.base.AbstractChannel;
import com.nortator.games.sdk.account.bean.account.LoginResultInfo;
import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.account.ui.AccountActivity;
import com.nortator.games.sdk.channel.network.XiaoMiNetwork;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class ChannelImpl extends AbstractChannel {

    /**
     * Static, so each startLogin call replaces the callback of any earlier call. A server reply
     * that arrives late is delivered to whichever callback was stored last.
     */
    private static OnLoginCallback loginCallback;

    private final String SHARED_NAME = "DL_MI_CHANNEL_SHARED_NAME";

    private final String PRIVACY = "DL_MI_CHANNEL_PRIVACY";

    @Override
    public void initSdk(Activity mainActivity) {
        // The default is false when nothing is stored, so onUserAgreed runs only until the true
        // flag has been saved on an earlier launch.
        boolean agree = (boolean) PlatformSharedUtils.get(mainActivity, SHARED_NAME, PRIVACY, false);
        if (!agree) {
            MiCommplatform.getInstance().onUserAgreed(mainActivity);
            PlatformSharedUtils.putAndApply(mainActivity, SHARED_NAME, PRIVACY, true);
        }
        DLXiaoMiSdk.init(mainActivity);
    }

    @Override
    public void startLogin(final Activity activity, final OnLoginCallback resultCallback) {
        MILog.i("调用startLogin()接口,activity = " + activity.getClass() + " ,channelAutoLogin= " + AccConfig.channelAutoLogin);
        // The callback is stored before miLogin starts, because requestLogin reads it only when
        // the server reply arrives.
        loginCallback = resultCallback;
        MiCommplatform.getInstance().miLogin(activity,
                new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo info) {
                        switch (code) {
                            // 登录成功
                            case MiErrorCode.MI_SUCCESS:
                                // A success code with a null info, or an empty uid or session id,
                                // is treated as a failure: no request is sent and loginCallback is
                                // never called.
                                if (info == null || TextUtils.isEmpty(info.getUid()) || TextUtils.isEmpty(info.getSessionId())) {
                                    AccConfig.channelAutoLogin = false;
                                    MILog.e("登录成功，小米返回的参数异常" + info);
                                } else {
                                    requestLogin(activity, info.getUid(), info.getSessionId());
                                }
                                break;
                            // 登录取消
                            case MiErrorCode.MI_ERROR_LOGIN_CANCEL:
                                AccConfig.channelAutoLogin = false;
                                MILog.e("登录取消");
                                break;
                            default:
                                AccConfig.channelAutoLogin = false;
                                MILog.e("登录失败,code = " + code);
                                break;

                        }
                    }
                });
    }

    private void requestLogin(final Activity activity, String uid, String sessionId) {
        Bundle bundle = new Bundle();
        // Both flags are always set to true, whatever the account is.
        bundle.putBoolean("IS_REAL_NAME", true);
        bundle.putBoolean("IS_ADULT", true);

        XiaoMiNetwork.requestLogin(activity, uid, sessionId, bundle, new OnRequestCallback() {
            @Override
            public void onRequestSuccess(Object o, final Bundle bundle) {
                // The work is posted to getHandler(), so the game callback and activity.finish()
                // run on that handler's thread and not on the network callback's thread.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        MILog.i("回调给游戏登录成功 ,channelAutoLogin= " + AccConfig.channelAutoLogin + " ,Bundle= " + bundle.toString());
                        AccConfig.channelAutoLogin = false;
                        if (loginCallback != null) {
                            // The token is taken from the VERIFY_TOKEN key of the reply bundle;
                            // Bundle.getString gives null if that key is absent.
                            loginCallback.onResult(new LoginResultInfo(
                                    0,
                                    DLLogin.CHANNEL_LOGIN_TYPE,
                                    bundle.getString("VERIFY_TOKEN"),
                                    ErrorResult.LOGIN_SUCCESS.getCode(),
                                    ErrorResult.LOGIN_SUCCESS.getMessage()));
                        }

                        // Only the SDK's own AccountActivity is closed; any other activity that
                        // started the login stays open.
                        if (activity instanceof AccountActivity) {
                            activity.finish();
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                MILog.e("登录请求回调失败:" + msg);
                AccConfig.channelAutoLogin = false;
                PlatformUtils.showToast(activity, msg);
            }
        });

        // Scheduled right after the request is sent, whatever its outcome, so after 3000 ms the
        // flag is false even if the reply is still pending.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MILog.i("倒计时结束,关闭自动登录限制,channelAutoLogin = " + AccConfig.channelAutoLogin);
                AccConfig.channelAutoLogin = false;
            }
        }, 3000L);

    }

    @Override
    public void exit(Activity activity) {
        DLXiaoMiSdk.exit(activity);
    }

}
