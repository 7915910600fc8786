/*
 * Account operations for a logged-in player: real-name lookup, profile edits, account web pages,
 * account deletion and customer-service chat. Server calls go through request. It takes the top
 * activity and stops with a not-logged-in toast when DLLogin holds no verify token; otherwise it
 * posts the token plus at most one key/value to HttpRequest. An Answer subclass turns the success
 * JSON into a bean for the caller's callback and shows the server message as a toast on failure.
 * Custom avatars take two steps: modifyCustomAvatar stores the callback and opens
 * AccountActivity's picker, and AccountActivity later calls uploadCustomAvatar with the chosen
 * image.
 */
package com.nortator.games.sdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.interfaces.account.OnRealNameCallback;
import com.nortator.games.sdk.account.interfaces.account.OnUserInfoCallback;
import com.nortator.games.sdk.account.ui.AccountActivity;
import com.nortator.games.sdk.commonutils.fit.StartActivityManager;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.ui.CustomDialog;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号管理：实名、用户信息、账号页面、注销与客服反馈。除反馈外都需要先登录。
 */
public class DLAccount {

    /**
     * Set by modifyCustomAvatar and read later by uploadCustomAvatar, so it holds the callback of
     * the latest picker request; a second request before the first upload replaces it.
     */
    private OnUserInfoCallback customAvatarCallback;

    public void authRealName(final OnRealNameCallback callback) {
        // No extra key is passed, so the body holds only verify_token; the server's data object is
        // wrapped as it is in RealNameInfo.
        request("account/realname", null, null, new Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onResult(new RealNameInfo(data));
            }
        });
    }

    public void upgradeGuest() {
        // Opens the page in AccountActivity's WebView with the verify token in the query string;
        // when not logged in, only a toast appears.
        openPage("page/upgrade");
    }

    public void openAccountSafety() {
        openPage("page/safety");
    }

    public void modifySystemAvatar(String avatar, OnUserInfoCallback callback) {
        // Sent under the key avatar, while a picked image is uploaded under avatar_data instead.
        updateUser("avatar", avatar, callback);
    }

    public void modifyUserGender(int gender, OnUserInfoCallback callback) {
        // Goes into the JSON body as a number, since updateUser takes Object and JSONObject.put
        // keeps the boxed type.
        updateUser("gender", gender, callback);
    }

    /**
     * 输入昵称后提交，空昵称只提示
     */
    public void modifyUserNick(boolean cancelable, final OnUserInfoCallback callback) {
        // The login check runs before the dialog, so a logged-out player sees the toast instead of
        // an input box; request checks again when the call is built.
        final Activity activity = topActivity();
        if (!isLogin(activity)) {
            return;
        }
        final EditText input = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle(ResourcesUtil.getString("dl_sdk_acc_nick_title_text"))
                .setView(input)
                .setCancelable(cancelable)
                .setNegativeButton(ResourcesUtil.getString("dl_sdk_core_cancel_text"), null)
                .setPositiveButton(ResourcesUtil.getString("dl_sdk_core_confirm_text"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so input of only spaces counts as empty and the dialog closes
                        // with a toast and no request.
                        String nick = input.getText().toString().trim();
                        if (TextUtils.isEmpty(nick)) {
                            PlatformUtils.showToast(activity, activity.getString(ResourcesUtil.getString("dl_sdk_acc_nick_empty_text")));
                        } else {
                            updateUser("nick", nick, callback);
                        }
                    }
                })
                .show();
    }

    /**
     * 从相册选择图片作为头像
     */
    public void modifyCustomAvatar(OnUserInfoCallback callback) {
        Activity activity = topActivity();
        if (!isLogin(activity)) {
            return;
        }
        // Stored before the picker opens because the image comes back through
        // AccountActivity.onActivityResult, which has no reference to the caller's callback.
        customAvatarCallback = callback;
        AccountActivity.start(activity, AccountActivity.MODE_AVATAR, null);
    }

    /**
     * 上传选中的图片
     */
    public void uploadCustomAvatar(Context context, Uri uri) {
        // try-with-resources closes the stream even when reading fails; the whole image is read
        // into memory and Base64-encoded without line breaks, so it fits in one JSON string.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            updateUser("avatar_data", Base64.encodeToString(PlatformUtils.readAll(in), Base64.NO_WRAP), customAvatarCallback);
        } catch (Exception e) {
            // Read errors are only logged, and the callback gets no call in that case.
            PlatformLog.e("读取头像异常 : " + e);
        }
    }

    public void unregister() {
        final Activity activity = topActivity();
        if (!isLogin(activity)) {
            return;
        }
        // The request is sent only after the player presses the right button; the left button just
        // closes the dialog.
        new CustomDialog(activity)
                .setTitle(activity.getString(ResourcesUtil.getString("dl_sdk_acc_unregister_title_text")))
                .setMessage(activity.getString(ResourcesUtil.getString("dl_sdk_acc_unregister_text")))
                .setLeftClickListener(activity.getString(ResourcesUtil.getString("dl_sdk_core_cancel_text")), null, true)
                .setRightClickListener(activity.getString(ResourcesUtil.getString("dl_sdk_core_confirm_text")), new CustomDialog.onRightClickListener() {
                    @Override
                    public void onClick() {
                        request("account/unregister", null, null, new Answer() {
                            @Override
                            public void onSuccess(JSONObject data) {
                                // On server success the local verify token is cleared, so each
                                // later login check treats the player as logged out.
                                DLLogin.sharedInstance().logout();
                                PlatformUtils.showToast(activity, activity.getString(ResourcesUtil.getString("dl_sdk_acc_unregister_success_text")));
                            }
                        });
                    }
                }, true)
                .show();
    }

    /**
     * 配置了 Udesk 时打开客服会话，否则提示
     */
    public void feedback() {
        // Unlike the other operations, this needs no login, only the three chat settings.
        Activity activity = topActivity();
        ConfigImpl config = ConfigImpl.getInstance();
        // If any of domain, app key or app id is empty, the configured tip is shown instead of
        // opening chat.
        if (TextUtils.isEmpty(config.getUdeskDomain()) || TextUtils.isEmpty(config.getUdeskAppKey()) || TextUtils.isEmpty(config.getUdeskAppId())) {
            PlatformUtils.showToast(activity, config.getCustomerServiceTip());
            return;
        }
        // The device id is used both in the default user info and as the token for entryChat, so
        // the chat user is identified by device, not by account.
        String sdkToken = config.deviceId();
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put("sdk_token", sdkToken);
        UdeskConfig.Builder builder = new UdeskConfig.Builder();
        builder.setDefualtUserInfo(userInfo);
        UdeskSDKManager.getInstance().initApiKey(activity, config.getUdeskDomain(), config.getUdeskAppKey(), config.getUdeskAppId());
        UdeskSDKManager.getInstance().entryChat(activity.getApplicationContext(), builder.build(), sdkToken);
    }

    private void openPage(String path) {
        Activity activity = topActivity();
        if (isLogin(activity)) {
            // Uri.encode escapes the token for use in the query; page/safety becomes the
            // HttpRequest URL for that path followed by ?verify_token= and the encoded token.
            String url = HttpRequest.getInstance().getUrl(path) + "?verify_token=" + Uri.encode(DLLogin.sharedInstance().getVerifyToken());
            AccountActivity.start(activity, AccountActivity.MODE_PAGE, url);
        }
    }

    private void updateUser(String key, Object value, final OnUserInfoCallback callback) {
        // Each profile edit posts to account/user with exactly one changed field, and the returned
        // data becomes a UserInfo.
        request("account/user", key, value, new Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onResult(new UserInfo(data));
            }
        });
    }

    /**
     * 带上 verify token 请求服务器，失败时提示服务器的信息
     */
    private void request(String path, String key, Object value, Answer answer) {
        // Attached before the login check so that onFailed has an activity for its toast.
        answer.activity = topActivity();
        if (!isLogin(answer.activity)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // Put first, so a caller key named verify_token would overwrite it.
            params.put("verify_token", DLLogin.sharedInstance().getVerifyToken());
            // key is null for calls that send only the token, such as account/realname and
            // account/unregister.
            if (key != null) {
                params.put(key, value);
            }
        } catch (JSONException e) {
            PlatformLog.e("请求参数异常 : " + e);
            // A JSON error stops the call before sending, and the Answer is never invoked.
            return;
        }
        HttpRequest.getInstance().post(path, params, answer);
    }

    private boolean isLogin(Activity activity) {
        // Login state depends only on a non-empty stored verify token; DLLogin returns an empty
        // string when none is stored.
        if (TextUtils.isEmpty(DLLogin.sharedInstance().getVerifyToken())) {
            PlatformUtils.showToast(activity, ErrorResult.NOT_LOGIN.getMessage());
            return false;
        }
        return true;
    }

    private Activity topActivity() {
        // Falls back to the game activity when no live resumed activity is tracked.
        return StartActivityManager.getInstance().getTopActivity();
    }

    /**
     * Base for request callbacks: subclasses supply onSuccess, and each failure shows the server
     * message on the activity that request set.
     */
    private abstract static class Answer implements HttpRequest.RequestCallback {

        Activity activity;

        @Override
        public void onFailed(int code, String msg) {
            PlatformUtils.showToast(activity, msg);
        }
    }

    private DLAccount() {
    }

    public static DLAccount sharedInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * The holder class delays creating the instance until the first sharedInstance call, and class
     * loading makes it one per process.
     */
    private static class SingleHolder {
        private static final DLAccount INSTANCE = new DLAccount();
    }
}
