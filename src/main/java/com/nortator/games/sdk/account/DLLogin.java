/*
 * Passes login outcomes to the game and keeps the verify token that DLAccount relies on. Callbacks
 * for channel logins are wrapped by keepToken, which stores the token in shared preferences when
 * resultCode is 0, then passes the result on. Logins go through the AbstractChannel created in
 * loginInit, so loginInit must run before any login call. The panel path keeps its wrapped
 * callback in panelCallback, which AccountActivity uses when it starts or is cancelled.
 * onAppCreate must also run first, because each preference read and write uses the saved
 * Application.
 */
package com.nortator.games.sdk.account;

import android.app.Activity;
import android.app.Application;

import com.nortator.games.sdk.account.base.AbstractChannel;
import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.account.bean.account.LoginResultInfo;
import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.account.ui.AccountActivity;
import com.nortator.games.sdk.channel.ChannelImpl;
import com.nortator.games.sdk.commonutils.fit.StartActivityManager;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 登录：所有登录结果都经过这里，登录成功时保存 verify token
 */
public class DLLogin {

    private static final String SHARED_NAME = "DL_SDK_ACCOUNT_SHARED_NAME";
    private static final String VERIFY_TOKEN = "DL_SDK_VERIFY_TOKEN";
    /**
     * A prefix: the login type is appended, so records for type 4 are stored under
     * DL_SDK_RECORD_INFO_4.
     */
    private static final String RECORD_INFO = "DL_SDK_RECORD_INFO_";

    /**
     * 渠道（小米）登录的登录方式
     */
    public static final int CHANNEL_LOGIN_TYPE = 4;

    private Application application;
    private AbstractChannel channel;
    /**
     * Set by showLoginPanel and used by startPanelLogin; cancelPanelLogin clears it after
     * reporting, so a second back press reports nothing.
     */
    private OnLoginCallback panelCallback;

    public void onAppCreate(Application application) {
        this.application = application;
    }

    public void loginInit(Activity activity) {
        // Each call replaces any earlier channel object with a new one.
        channel = new ChannelImpl();
        channel.initSdk(activity);
    }

    /**
     * 渠道自动登录
     */
    public void login(OnLoginCallback callback) {
        // Sets the shared auto-login flag before starting; nothing in this class resets it.
        AccConfig.channelAutoLogin = true;
        channel.startLogin(PlatformSdk.getGameActivity(), keepToken(callback));
    }

    public void login(int loginType, OnLoginCallback callback) {
        // Only type 4 is supported, and this path leaves the auto-login flag as it is.
        if (loginType == CHANNEL_LOGIN_TYPE) {
            channel.startLogin(PlatformSdk.getGameActivity(), keepToken(callback));
            return;
        }
        ErrorResult error = ErrorResult.LOGIN_TYPE_ERROR;
        // Any other type fails at once with resultCode 1 and code 1001, without touching the
        // channel or any stored token.
        callback.onResult(new LoginResultInfo(1, loginType, "", error.getCode(), error.getMessage()));
    }

    public void reLogin(OnLoginCallback callback) {
        // The token is cleared first, so the player stays logged out even if the panel is then
        // cancelled.
        logout();
        showLoginPanel(false, "", false, callback);
    }

    public void showLoginPanel(boolean isLoggined, String toastMessage, boolean isToast, OnLoginCallback callback) {
        Activity activity = StartActivityManager.getInstance().getTopActivity();
        if (isToast) {
            PlatformUtils.showToast(activity, toastMessage);
        }
        // Wrapped here, so a successful panel login also stores the token.
        panelCallback = keepToken(callback);
        AccountActivity.start(activity, AccountActivity.MODE_LOGIN, null);
    }

    /**
     * 登录面板发起渠道登录
     */
    public void startPanelLogin(Activity activity) {
        channel.startLogin(activity, panelCallback);
    }

    /**
     * 登录面板被返回键关闭
     */
    public void cancelPanelLogin() {
        if (panelCallback != null) {
            ErrorResult cancel = ErrorResult.LOGIN_CANCEL;
            // Reported as resultCode 2 with login type 4 and code 1002.
            panelCallback.onResult(new LoginResultInfo(2, CHANNEL_LOGIN_TYPE, "", cancel.getCode(), cancel.getMessage()));
            panelCallback = null;
        }
    }

    /**
     * 按登录方式保存游戏同步过来的登录记录
     */
    public void syncRecordInfo(ArrayList<AccountInfo> recordInfo, int loginType) {
        JSONArray records = new JSONArray();
        try {
            // One failing record aborts the whole save and leaves the list stored earlier in
            // place.
            for (AccountInfo info : recordInfo) {
                records.put(info.toJson());
            }
        } catch (JSONException e) {
            PlatformLog.e("登录记录异常 : " + e);
            return;
        }
        // Replaces the previous list for this login type instead of merging with it.
        PlatformSharedUtils.putAndApply(application, SHARED_NAME, RECORD_INFO + loginType, records.toString());
    }

    /**
     * 未登录时为空字符串
     */
    public String getVerifyToken() {
        return (String) PlatformSharedUtils.get(application, SHARED_NAME, VERIFY_TOKEN, "");
    }

    public void logout() {
        // Writes an empty token, which DLAccount's login check reads as logged out.
        PlatformSharedUtils.putAndApply(application, SHARED_NAME, VERIFY_TOKEN, "");
    }

    private OnLoginCallback keepToken(final OnLoginCallback callback) {
        return new OnLoginCallback() {
            @Override
            public void onResult(LoginResultInfo info) {
                // Only success stores the token; failures and cancels keep any earlier token, and
                // the caller's callback runs in each case.
                if (info.getResultCode() == 0) {
                    PlatformSharedUtils.putAndApply(application, SHARED_NAME, VERIFY_TOKEN, info.getVerifyToken());
                }
                callback.onResult(info);
            }
        };
    }

    private DLLogin() {
    }

    public static DLLogin sharedInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static final DLLogin INSTANCE = new DLLogin();
    }
}
