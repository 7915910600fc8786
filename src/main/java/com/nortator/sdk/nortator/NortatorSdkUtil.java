/*
 * Connects a Cocos2d-x game's script layer to the login, account, share, push, launcher and
 * embedded-page SDKs. Calls from script usually post a runnable to the UI thread through the
 * stored activity, and that runnable calls an SDK singleton. SDK results come back through the
 * static callback objects, which turn them into string arrays and pass them by method name to the
 * script object through PlatformFunction.onNativeCall. onCreate must run before any method that
 * uses thisActivity, and destroy clears it again. Embedded pages work in pairs: dlPageCallback
 * forwards a page request to script with its callId, and script answers through the matching
 * pageXxxComplete method, which hands the result back to DLPage.
 */
package com.nortator.sdk.nortator;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.nortator.PlatformFunction;
import com.nortator.games.sdk.account.DLAccount;
import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.account.bean.account.LoginResultInfo;
import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.interfaces.account.OnRealNameCallback;
import com.nortator.games.sdk.account.interfaces.account.OnUserInfoCallback;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.core.DLCore;
import com.nortator.games.sdk.core.interfaces.OnExitCallback;
import com.nortator.games.sdk.core.interfaces.share.OnShareCallback;
import com.nortator.games.sdk.launcher.DLLauncher;
import com.nortator.games.sdk.launcher.config.DLLauncherPageType;
import com.nortator.games.sdk.launcher.interfaces.DLDisauthorizeCallback;
import com.nortator.games.sdk.page.DLPage;
import com.nortator.games.sdk.page.bean.DLCallbackInfo;
import com.nortator.games.sdk.page.callback.DLPageCallback;
import com.nortator.games.sdk.push.DLPush;
import com.nortator.games.sdk.share.core.DLShare;
import com.nortator.games.sdk.share.core.bean.ShareInfo;
import com.nortator.guandanhd.AppConfigNative;
import com.nortator.permission.AppPermissionCallback;
import com.nortator.permission.AppPermissionObject;
import com.nortator.permission.AppPermissionUtil;
import com.nortator.sdk.mi.MiSdkUtil;
import com.umeng.commonsdk.UMConfigure;
import com.nortator.guandanhd.mi.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class bridges the game script and the Nortator SDKs. Every public entry point except
 * getCopyText and the direct config lookups posts its work to the UI thread through thisActivity.
 */
public class NortatorSdkUtil {
    /**
     * Receiver name for every onNativeCall in this class, so the script handlers named in these
     * calls must live on this object.
     */
    private static final String JS_CLASS_OBJECT = "cc.NortatorSdkUtil";
    /**
     * Values script passes as platformType; getSharePlatform turns this one into SDK platform 0.
     */
    private static final int SOCIAL_PLATFORM_WECHATSESSION = 0;//微信聊天界面
    /**
     * getSharePlatform turns this one into SDK platform 1.
     */
    private static final int SOCIAL_PLATFORM_WECHATTIMELINE = 1;//微信朋友圈界面
    /**
     * Value of shareImage's type argument that makes data a local file path.
     */
    private static final int IMAGE_TYPE_LOCAL = 0;//本地图片
    /**
     * Value of shareImage's type argument that makes data a URL; any type other than these two
     * leaves the ShareInfo with no image.
     */
    private static final int IMAGE_TYPE_URL = 1;//网络图片

    /**
     * Set in onCreate and cleared in destroy; nearly every entry point dereferences it, so a call
     * before onCreate or after destroy throws NullPointerException.
     */
    private static Cocos2dxActivity thisActivity;

    /**
     * Handed to DLLauncher.disauthorize; when the SDK reports the authorization withdrawn, script
     * is told to clear its login with the force flag "1".
     */
    private static DLDisauthorizeCallback dlDisauthorizeCallback = new DLDisauthorizeCallback() {
        @Override
        public void onDisauthorized() {
            NortatorSdkUtil.onClearLogin(true);
        }
    };

    /**
     * Shared by both login overloads, reLogin and showLoginPanel, so every login flow reports
     * through the same three script handlers. Result code 0 sends type and verify token, 1 sends
     * type, error code and message, and 2 sends a bare cancel; any other code is dropped and
     * script hears nothing.
     */
    private static OnLoginCallback dlLoginCallback = new OnLoginCallback() {

        @Override
        public void onResult(LoginResultInfo info) {
            int resultCode = info.getResultCode();
            // onNativeCall takes only strings, so the numeric login type is sent in decimal form,
            // for example 3 becomes "3".
            String loginType = String.valueOf(info.getLoginType());

            if (0 == resultCode) {
                // 登录成功
                PlatformFunction.onNativeCall(
                        JS_CLASS_OBJECT,
                        "onLoginSuccess",
                        new String[]{
                                loginType,
                                info.getVerifyToken()
                        }
                );
            } else if (1 == resultCode) {
                // 登录失败
                PlatformFunction.onNativeCall(
                        JS_CLASS_OBJECT,
                        "onLoginFailed",
                        new String[]{
                                loginType,
                                String.valueOf(info.getCode()),
                                info.getMessage()
                        }
                );
            } else if (2 == resultCode) {
                // 登录取消
                PlatformFunction.onNativeCallWithoutParams(
                        JS_CLASS_OBJECT,
                        "onLoginCancel"
                );
            }

        }
    };


    /**
     * Registered only by authRealName; the six strings go in a fixed order that the script handler
     * reads by position, with the adult flag as "1" or "0".
     */
    private static OnRealNameCallback dlRealNameCallback = new OnRealNameCallback() {
        @Override
        public void onResult(RealNameInfo info) {
            String status = String.valueOf(info.getStatus());
            String isAdult = info.getAdult() ? "1" : "0";
            PlatformFunction.onNativeCall(
                    JS_CLASS_OBJECT,
                    "onUpdateRealNameInfo",
                    new String[]{
                            info.getIdNumber(),
                            info.getName(),
                            status,
                            info.getDate(),
                            info.getDesc(),
                            isAdult
                    });
        }
    };

    /**
     * Shared by the four modify methods; sends seven strings in fixed order, with gender, coin,
     * time and cost converted from numbers.
     */
    private static OnUserInfoCallback dlUserInfoCallback = new OnUserInfoCallback() {
        @Override
        public void onResult(UserInfo info) {
            PlatformFunction.onNativeCall(
                    JS_CLASS_OBJECT,
                    "onUpdateUserInfo",
                    new String[]{
                            String.valueOf(info.getGender()),
                            info.getNick(),
                            String.valueOf(info.getCoin()),
                            info.getAvatarUrl(),
                            info.getAvatar(),
                            String.valueOf(info.getTime()),
                            String.valueOf(info.getCost()),
                    });
        }
    };

    /**
     * Shared by every share method, so all share outcomes end up in onShareResult.
     */
    private static OnShareCallback dlShareCallback = new OnShareCallback() {
        @Override
        public void onResult(int shareResult) {
            onShareResult(shareResult);
        }
    };


    /**
     * The single callback passed to DLPage.openPage. Some requests are answered at once in Java
     * (canOpenApp, getCopyText, copyText, doInit, getMainGameInfo, getDeviceInfo). The rest are
     * forwarded to script, which must answer through the matching pageXxxComplete method, passing
     * the same callId where there is one.
     */
    private static DLPageCallback dlPageCallback = new DLPageCallback() {
        @Override
        public void onInterceptURL(String url) {
            PlatformFunction.onNativeCall(
                    JS_CLASS_OBJECT,
                    "pageInterceptUrl",
                    new String[] {
                            url
                    }
            );
        }

        @Override
        public void canOpenApp(String packageName) {
            // Answered synchronously, on whatever thread DLPage called this on.
            boolean isOk = PlatformFunction.canOpenApplication(packageName);
            DLPage.sharedInstance().canOpenAppComplete(isOk);
        }

        @Override
        public void closePage() {
            // Closes the page on the UI thread first, then tells script with an empty argument
            // array.
            pageClose();
            PlatformFunction.onNativeCall(
                    JS_CLASS_OBJECT,
                    "onPageClosed",
                    new String[] {
                    }
            );
        }

        @Override
        public void getCopyText(boolean isClipBoard) {
            // Always reports success, whatever text comes back; the flag is passed on as the clear
            // argument of getCopyText.
            String copyText = NortatorSdkUtil.getCopyText(isClipBoard);
            DLPage.sharedInstance().getCopyTextComplete(true, copyText);
        }

        @Override
        public void copyText(String text, boolean isClipBoard) {
            // The SDK's isClipBoard flag is passed unchanged as the third argument of
            // DLLauncher.copyText.
            boolean isCopy = DLLauncher.copyText(thisActivity, text, isClipBoard);
            DLPage.sharedInstance().copyTextComplete(isCopy);
        }

        @Override
        public void getSharingPlatform() {
            // Script answers through pageGetSharingPlatformComplete with a comma-separated
            // platform list.
            PlatformFunction.onNativeCall(
                    JS_CLASS_OBJECT,
                    "pageGetSharingPlatform",
                    new String[] {
                    }
            );
        }

        @Override
        public void openApp(String packageName, String url) {
            // Nothing is reported back to DLPage for this request.
            PlatformFunction.openApplication(packageName, url);
        }

        @Override
        public void shareImage(int platform, int type, String data, String callId) {
            // Script answers through pageShareImageComplete with this callId.
            PlatformFunction.onNativeCall(
                    JS_CLASS_OBJECT,
                    "pageShareImage",
                    new String[] {
                            String.valueOf(platform),
                            String.valueOf(type),
                            data,
                            callId
                    }
            );
        }

        @Override
        public void shareLink(int platform, String title, String desc, String link, String imageUrl, String callId) {
            // Script answers through pageShareLinkComplete with this callId.
            PlatformFunction.onNativeCall(
                    JS_CLASS_OBJECT,
                    "pageShareLink",
                    new String[] {
                            String.valueOf(platform),
                            title,
                            desc,
                            link,
                            imageUrl,
                            callId
                    }
            );
        }
        @Override
        public void getIsMusicOn() {
            // This request carries no callId; script answers through pageGetIsMusicOnComplete.
            PlatformFunction.onNativeCall(
                    JS_CLASS_OBJECT,
                    "pageGetIsMusicOn",
                    new String[] {

                    }
            );
        }

        @Override
        public void getIsEffectMusicOn() {
            // No callId either; script answers through pageGetIsEffectMusicOnComplete.
            PlatformFunction.onNativeCall(
                    JS_CLASS_OBJECT,
                    "pageGetIsEffectMusicOn",
                    new String[] {

                    }
            );
        }

        @Override
        public void doInit(String gameId, String callId) {
            // Acknowledged at once with success; gameId is not used.
            DLPage.sharedInstance().doInitComplete(true, callId);
        }

        @Override
        public void reportEvent(String eventId, String data1, String data2, String data3, int version, String callId) {
            // Script answers through pageReportEventComplete, which always reports success.
            PlatformFunction.onNativeCall(
                    JS_CLASS_OBJECT,
                    "pageReportEvent",
                    new String[] {
                            eventId,
                            data1,
                            data2,
                            data3,
                            String.valueOf(version),
                            callId
                    }
            );
        }

        @Override
        public void login(String callId) {
            // Script answers through pageLoginComplete with the result, verify token and this
            // callId.
            PlatformFunction.onNativeCall(
                    JS_CLASS_OBJECT,
                    "pageLogin",
                    new String[] {
                            callId
                    }
            );
        }

        @Override
        public void buyCoin(int payment, String goodsId, int price, String callId) {
            // Script answers through pageBuyCoinComplete, which also carries the coin totals.
            PlatformFunction.onNativeCall(
                    JS_CLASS_OBJECT,
                    "pageBuyCoin",
                    new String[] {
                            String.valueOf(payment),
                            goodsId,
                            String.valueOf(price),
                            callId
                    }
            );
        }

        @Override
        public void getMainGameInfo(String callId) {
            // Built entirely from AppConfigNative values, with the report-event version fixed at
            // "1", and returned at once as a success.
            DLCallbackInfo info = new DLCallbackInfo();
            info.setChannel(AppConfigNative.getChannelType());
            info.setLogicVersion(AppConfigNative.getVersionLogic());
            info.setNortatorGameId(AppConfigNative.getGameId());
            info.setAppName(AppConfigNative.getAppName());
            info.setReportEventVersion("1");
            info.setClientVersion(AppConfigNative.getVersionName());
            DLPage.sharedInstance().getMainGameInfoComplete(true, info, callId);
        }

        @Override
        public void getDeviceInfo(String callId) {
            // Uses the same device id that getDeviceId returns, plus the Build model and device
            // strings.
            DLCallbackInfo info = new DLCallbackInfo();
            info.setDevice(DLCore.config().deviceId());
            info.setModel(Build.MODEL);
            info.setDeviceName(Build.DEVICE);
            info.setEmulator(DLCore.config().isEmulator(thisActivity));
            DLPage.sharedInstance().getDeviceInfoComplete(true, info, callId);
        }

        @Override
        public void getCoinInfo(String callId) {
            // Script answers through pageGetCoinInfoComplete with a JSON array of goods.
            PlatformFunction.onNativeCall(
                    JS_CLASS_OBJECT,
                    "pageGetCoinInfo",
                    new String[] {
                            callId
                    }
            );
        }

        @Override
        public void getPayInfo(String callId) {
            // Script answers through pageGetPayInfoComplete with a JSON array of payment methods.
            PlatformFunction.onNativeCall(
                    JS_CLASS_OBJECT,
                    "pageGetPayInfo",
                    new String[] {
                            callId
                    }
            );
        }
    };



    // 应用启动
    public static void onAppCreate(Application application){
        // SDK-Core-应用启动
        DLCore.sharedInstance().onAppCreate(application);
        // SDK-Account-应用启动
        DLLogin.sharedInstance().onAppCreate(application);
        // SDK-Share-应用启动
        DLShare.sharedInstance().onAppCreate(application);
        // SDK-Statistic-预初始化统计
        UMConfigure.preInit(application, AppConfigNative.getUmengKey(), AppConfigNative.getChannelType());
    }

    // 应用启动
    public static void attachBaseContext(Context context){
        // Gives the share SDK the base context before any activity-level setup in onCreate.
        DLShare.sharedInstance().attachBaseContext(context);
    }

    /**
     * Order matters here: the activity is stored first because the splash runnable and every init
     * below read it. The splash overlay is posted to the UI thread. Core, login and share are
     * initialised before scheme data is saved, then the Mi SDK and push follow.
     */
    public static void onCreate(Cocos2dxActivity activity, Bundle savedInstanceState){
        thisActivity = activity;

        // SDK-Core-主活动生命周期回调
        DLCore.lifecycle().onCreate(thisActivity, savedInstanceState);
        // SDK-Core-加载闪屏页
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This overlay stays up until script calls removeLaunchView.
                DLLauncher.showShadeImageView(thisActivity);
            }
        });
        // SDK-Core-初始化
        DLCore.sharedInstance().coreInit(activity, new OnExitCallback() {
            @Override
            public void onExit() {
                // When the core SDK asks to exit, the whole process is ended rather than just the
                // activity.
                Cocos2dxHelper.terminateProcess();
            }
        });
        // SDK-Login-初始化
        DLLogin.sharedInstance().loginInit(thisActivity);
        // SDK-Share-初始化
        DLShare.sharedInstance().shareInit(thisActivity);
        // 保存URL Scheme数据
        onSaveSchemesData();
        // Mi-SDK初始化
        MiSdkUtil.init(thisActivity);
        // SDK-Push-初始化
        DLPush.sharedInstance().pushInit(thisActivity);
    }

    public static void lazyInit() {
    }

    public static void onResume(){
        DLCore.lifecycle().onResume();
    }

    public static void onPause(){
        DLCore.lifecycle().onPause();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        DLCore.lifecycle().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    public static void onDestroy(){
        DLCore.lifecycle().onDestroy();
    }

    /**
     * After this, any entry point that dereferences thisActivity throws until onCreate runs again.
     */
    public static void destroy(){
        thisActivity = null;
    }

    /**
     * The core lifecycle sees each activity result first, then DLPage gets the same request code,
     * result code and data.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        DLCore.lifecycle().onActivityResult(requestCode,resultCode,data);
        DLPage.sharedInstance().onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Scheme data is saved before the core handles the intent; onSaveSchemesData reads the
     * launcher intent held by DLLauncher, not this intent argument.
     */
    public static void onNewIntent(Intent intent){
        onSaveSchemesData();
        DLCore.lifecycle().onNewIntent(intent);
    }

    public static void onStart(){
        DLCore.lifecycle().onStart();
    }

    public static void onRestart(){
        DLCore.lifecycle().onRestart();
    }

    public static void onStop(){
        DLCore.lifecycle().onStop();
    }

    public static void onConfigurationChanged(Configuration newConfig){
        DLCore.lifecycle().onConfigurationChanged(newConfig);
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState){
        DLCore.lifecycle().onRestoreInstanceState(savedInstanceState);
    }

    public static void onSaveInstanceState(Bundle outState){
        DLCore.lifecycle().onSaveInstanceState(outState);
    }


    /*
    保存URL Scheme数据
     */
    private static void onSaveSchemesData() {
        // The intent comes from DLLauncher rather than from the activity, so a new intent is only
        // seen if DLLauncher's stored intent reflects it.
        Intent intent = DLLauncher.getLauncherIntent();

        Uri data = intent.getData();

        // With no data URI nothing is saved, and earlier saved data is left as it was.
        if (data != null) {
            PlatformFunction.saveSchemesData(data.getPath(), data.getQuery());
        }
    }

    /**
     * These config lookups run on the caller's thread with no UI-thread post.
     */
    public static void syncDeviceId(String deviceId) {
        DLCore.config().syncDeviceId(deviceId);
    }

    public static String getDeviceId() {
        return DLCore.config().deviceId();
    }

    public static boolean isEmulator() {
        // Runs on the caller's thread, but still needs thisActivity to be set.
        return DLCore.config().isEmulator(thisActivity.getApplicationContext());
    }

    /**
     * Removes the splash overlay that onCreate showed.
     */
    public static void removeLaunchView(){
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLLauncher.removeShadeImageView();
            }
        });
    }

    public static void showPage(int pageType) {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // pageType is an ordinal into DLLauncherPageType, so 0 selects the first constant;
                // a value outside the range throws ArrayIndexOutOfBoundsException on the UI
                // thread.
                DLLauncherPageType type = DLLauncherPageType.values()[pageType];
                DLLauncher.showPage(thisActivity, type);
            }
        });
    }

    public static void openCustomerService() {

    }

    public static void disauthorize() {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outcome arrives through dlDisauthorizeCallback, which tells script to clear
                // login with the force flag.
                DLLauncher.disauthorize(thisActivity, dlDisauthorizeCallback);
            }
        });
    }

    public static void showPermissions(){
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLLauncher.showPermissionView(thisActivity);
            }
        });
    }


    /**
     * No UI-thread post; the clear flag is passed straight to DLLauncher.getCopyText.
     */
    public static String getCopyText(boolean clear) {
        return DLLauncher.getCopyText(thisActivity, clear);
    }
 /*
    * 复制
     */
    public static void copyText(String text,String message,boolean silent) {
        // message is shown only when the copy succeeds, and onShowNativeMessage drops an empty
        // message, so passing "" copies without any notice.
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                 boolean isCopy = DLLauncher.copyText(thisActivity, text, silent);
                // Logs the copy result to standard output.
                System.out.println("copyText"+isCopy);
                if (isCopy){
                    onShowNativeMessage(message);
                }

            }
        });

    }

    /*
     * 清除登录信息
     */
    private static void onClearLogin(boolean isForce) {
        // The flag goes to script as "1" or "0"; the only caller, dlDisauthorizeCallback, passes
        // true.
        PlatformFunction.onNativeCall(JS_CLASS_OBJECT, "clearLogin", new String[]{
                isForce ? "1" : "0"
        });
    }

    /*
     * 显示消息
     */
    private static void onShowNativeMessage(String msg) {
        // An empty message sends nothing to script.
        if (msg.length() > 0) {
            PlatformFunction.onNativeCall(JS_CLASS_OBJECT, "showNativeMessage", new String[]{msg});
        }
    }

    /****************************************************************************************
     * 同步重要登录信息
     ****************************************************************************************/
    public static void syncRecordInfo(final String params,final int loginType) {
        // params must be a JSON array of objects, each with the string keys refid, password,
        // userid, nickname and avatarurl, which become AccountInfo entries in array order. For
        // example, [{"refid":"a","password":"p","userid":"1","nickname":"n","avatarurl":"u"}]
        // yields one AccountInfo("a","p","1","n","u"). A missing key or malformed JSON throws
        // JSONException before the sync call, so no record is synced at all.
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray jsonArray = new JSONArray(params);
                    ArrayList<AccountInfo> recordInfo = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // The refid key supplies the account argument of AccountInfo.
                        String account = jsonObject.getString("refid");
                        String password = jsonObject.getString("password");
                        String user_id = jsonObject.getString("userid");
                        String nickname = jsonObject.getString("nickname");
                        String avatar_url = jsonObject.getString("avatarurl");
                        AccountInfo info = new AccountInfo(account, password, user_id, nickname, avatar_url);
                        recordInfo.add(info);
                    }
                    // Reached only after every element has parsed; "[]" syncs an empty list.
                    DLLogin.sharedInstance().syncRecordInfo(recordInfo, loginType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /****************************************************************************************
     * 登录
     ****************************************************************************************/
    public static void login() {
        // The result arrives through dlLoginCallback. The runnable runs later on the UI thread, so
        // exceptions thrown inside it are outside this try.
        try {
            thisActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DLLogin.sharedInstance().login(dlLoginCallback);
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * loginType is passed to the SDK unchanged; the result still comes through dlLoginCallback.
     */
    public static void login(int loginType){
        try {
            thisActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DLLogin.sharedInstance().login(loginType,dlLoginCallback);
                }
            });
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }


    /****************************************************************************************
     * 注销并重新登录
     ****************************************************************************************/
    public static void reLogin(){
        // The SDK logs out and starts a new login, whose result is reported through
        // dlLoginCallback.
        try {
            thisActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DLLogin.sharedInstance().reLogin(dlLoginCallback);
                }
            });
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }


    /****************************************************************************************
     * 显示登录界面
     ****************************************************************************************/
    public static void showLoginPanel(boolean isLoggined,String toastMessage,boolean isToast){
        // All three arguments go to the SDK unchanged, and any login made from the panel is
        // reported through dlLoginCallback.
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLLogin.sharedInstance().showLoginPanel(isLoggined, toastMessage, isToast, dlLoginCallback);
            }
        });
    }


    /****************************************************************************************
     * 授权实名制认证
     ****************************************************************************************/
    public static void authRealName(){
        // The result reaches script as onUpdateRealNameInfo through dlRealNameCallback.
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLAccount.sharedInstance().authRealName(dlRealNameCallback);
            }
        });
    }


    /**************************
     * 游客升级
     **************************/
    public static void upgradeGuest() {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No callback is passed, so no result is reported to script.
                DLAccount.sharedInstance().upgradeGuest();
            }
        });
    }


    /**************************
     * 打开账户安全管理
     **************************/
    public static void openAccountSafety() {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No callback is passed, so nothing is reported to script.
                DLAccount.sharedInstance().openAccountSafety();
            }
        });
    }



    /**************************
     * 设置系统头像
     **************************/
    public static void modifySystemAvatar(String avatar){
        // The updated profile reaches script as onUpdateUserInfo through dlUserInfoCallback.
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLAccount.sharedInstance().modifySystemAvatar(avatar,dlUserInfoCallback);
            }
        });
    }


    /**************************
     * 设置用户自定义头像
     **************************/
    public static void modifyCustomAvatar(){
        // Same callback as the other modify methods, so script sees the new avatar in
        // onUpdateUserInfo.
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLAccount.sharedInstance().modifyCustomAvatar(dlUserInfoCallback);
            }
        });
    }


    /**************************
     * 设置用户性别
     **************************/
    public static void modifyUserGender(int gender){
        // gender is passed as given; the updated profile comes back through dlUserInfoCallback.
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLAccount.sharedInstance().modifyUserGender(gender,dlUserInfoCallback);
            }
        });
    }


    /**************************
     * 设置用户昵称
     **************************/
    public static void modifyUserNick(){
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is always true here; the result comes through dlUserInfoCallback.
                DLAccount.sharedInstance().modifyUserNick(true,dlUserInfoCallback);
            }
        });
    }


    /**************************
     * 注销账号
     **************************/
    public static void unregisterAccount(){
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No callback; any follow-up such as clearing login is left to the SDK.
                DLAccount.sharedInstance().unregister();
            }
        });
    }


    /**************************
     * 反馈
     **************************/
    public static void feedback(){
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLAccount.sharedInstance().feedback();
            }
        });
    }




    public static void syncWeChatInfo(){}



    /**************************
     * 保存图片
     **************************/
    public static void onSaveImage(String sPath) {
        // A null or empty path returns at once and sends no onSaveImageFinish. Otherwise, once the
        // storage permission is answered, exactly one result is sent. The image is decoded,
        // written as a JPEG into the public DCIM directory, announced to the media scanner, and
        // success is judged by the file existing.
        if (TextUtils.isEmpty(sPath)) return;
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppPermissionUtil.showPermissionTip(AppPermissionObject.build(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                "为了提供保存图片功能，请您允许使用存储权限",
                                true),
                        new AppPermissionCallback() {
                            @Override
                            public void onPermissionGranted(boolean isGranted) {
                                // Denied permission reports failure without touching storage.
                                if (!isGranted) {
                                    onSaveImageResult(isGranted);
                                    return;
                                }
                                // isGranted == true
                                Bitmap bitmap = BitmapFactory.decodeFile(sPath);
                                if (bitmap == null) {
                                    onSaveImageResult(false);
                                    return;
                                }

                                // 首先保存图片到SD卡
                                File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                if (!appDir.exists()) {
                                    appDir.mkdir();
                                }
                                // The name is the current time in milliseconds, such as
                                // 123456789.jpg.
                                String fileName = System.currentTimeMillis() + ".jpg";

                                File file = new File(appDir, fileName);
                                try {
                                    FileOutputStream fos = new FileOutputStream(file);
                                    // Quality 100 is the highest JPEG quality; when compress
                                    // returns false the file is deleted, so the existence check
                                    // reports failure.
                                    boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    fos.flush();
                                    fos.close();
                                    if (!written) {
                                        file.delete();
                                    }
                                } catch (FileNotFoundException e) {
                                    // If the stream could not be opened, no file was created and
                                    // the existence check reports false.
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    file.delete();
                                }
                                // 最后通知图库更新
                                Uri uri = Uri.fromFile(file);
                                // The scan broadcast is sent even when the file was deleted or
                                // never written.
                                thisActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                                // Success is judged by whether the file exists after the write; a
                                // failed write deletes it.
                                boolean isSaved = false;
                                try {
                                    isSaved = file.exists();
                                } catch (Exception e) {
                                    isSaved = false;
                                }
                                onSaveImageResult(isSaved);
                            }

                        });
            }
        });
    }

    /**
     * Sends "1" or "0" to script; it is public, so other code can report a save result directly.
     */
    public static void onSaveImageResult(boolean isFinish) {
        PlatformFunction.onNativeCall(JS_CLASS_OBJECT, "onSaveImageFinish", new String[]{
                isFinish ? "1" : "0"
        });
    }


    /**
     * A null or empty desc returns without sending onShareFinish. Otherwise a web-page share is
     * built from title, text, link and image, on the platform chosen by getSharePlatform.
     */
    public static void sharePage(final int platformType, final String desc, final String imageUrl, final String title_, final String link_) {
        if (TextUtils.isEmpty(desc)) return;
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty title falls back to the app_name string resource, and an empty link
                // falls back to the share link that the native side gives.
                String title = TextUtils.isEmpty(title_) ? thisActivity.getString(R.string.app_name) : title_;
                String link = TextUtils.isEmpty(link_) ? PlatformFunction.getShareLink() : link_;
                ShareInfo info = new ShareInfo();
                info.setTitle(title);
                info.setText(desc);
                info.setUrl(link);
                info.setImageUrl(imageUrl);
                // 网页
                info.setShareContentType(3);
                // The outcome goes through dlShareCallback to onShareResult.
                DLShare.sharedInstance().share(getSharePlatform(platformType), info, dlShareCallback);
            }
        });
    }


    /**
     * An empty data argument returns at once. data is a file path when type is 0 and a URL when
     * type is 1, following the IMAGE_TYPE constants.
     */
    public static void shareImage(int platformType, final String data, final int type) {
        if (TextUtils.isEmpty(data)) return;
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppPermissionUtil.showPermissionTip(AppPermissionObject.build(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        "为了提供分享图片功能，请您允许使用存储权限",
                        true), new AppPermissionCallback() {
                    @Override
                    public void onPermissionGranted(boolean isGranted) {
                        // A denied permission ends the share silently, with no onShareFinish to
                        // script.
                        if (!isGranted) return;
                        ShareInfo info = new ShareInfo();
                        if (type == IMAGE_TYPE_LOCAL) {
                            // 设置本地路径
                            info.setImagePath(data);
                        } else if (type == IMAGE_TYPE_URL) {
                            // 设置网络路径
                            info.setImageUrl(data);

                        }
                        // 图片
                        info.setShareContentType(2);
                        // With an unknown type the ShareInfo still goes out, with no image set.
                        DLShare.sharedInstance().share(getSharePlatform(platformType), info, dlShareCallback);
                    }
                });
            }
        });
    }

    /**
     * An empty desc returns without sending anything; otherwise a text-only share goes out on the
     * mapped platform.
     */
    public static void shareText(int platformType, final String desc) {
        if (TextUtils.isEmpty(desc)) return;
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareInfo info = new ShareInfo();
                info.setText(desc);
                // 文本
                info.setShareContentType(1);
                DLShare.sharedInstance().share(getSharePlatform(platformType), info, dlShareCallback);
            }
        });
    }

    /**
     * Builds a mini-program share with type 0 and the share-ticket flag on. There is no empty
     * check, so every argument goes through unchanged.
     */
    public static void shareMini(String userName, String path,String desc, String imageUrl, String link, String title) {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ShareInfo info = new ShareInfo();
                info.setText(desc);
                info.setTitle(title);
                info.setUrl(link);
                info.setImageUrl(imageUrl);
                // 小程序
                info.setShareContentType(4);
                info.setUserName(userName);
                info.setPath(path);
                info.setMiniProgramType(0);
                info.setWithShareTicket(true);
                // Platform 0 is fixed here rather than mapped, which is the value getSharePlatform
                // gives for the chat-session constant.
                DLShare.sharedInstance().share(0, info, dlShareCallback);
            }
        });
    }

    /**
     * Sends "1" or "0"; a null Boolean would fail on unboxing.
     */
    private static void onShareFinish(Boolean isFinish) {
        PlatformFunction.onNativeCall(JS_CLASS_OBJECT, "onShareFinish", new String[]{
                isFinish ? "1" : "0"
        });
    }

    /**
     * Only 0 counts as success; 1, 2 and 3 all report failure, and any other code sends nothing,
     * so script gets no finish event for it.
     */
    private static void onShareResult(int result) {
        if (0 == result) {
            // 分享成功
           onShareFinish(true);
        } else if (2 == result) {
            onShareFinish(false);
        } else if (1 == result) {
            onShareFinish(false);
        } else if (3 == result) {
            onShareFinish(false);
        }
    }

    /**
     * 1 maps to 1, and 0 or any other value maps to 0; for example 5 becomes 0.
     */
    private static int getSharePlatform(int type) {
        int platform;
        switch (type) {
            case SOCIAL_PLATFORM_WECHATTIMELINE:
                platform = 1;
                break;
            case SOCIAL_PLATFORM_WECHATSESSION:
            default:
                platform = 0;
                break;
        }
        return platform;
    }


    /**************************
     * 新版页面
     **************************/
    public static void pageOpen(final String url, final boolean isLandscape){
        // The fourth argument is always false, and every request the page makes goes to
        // dlPageCallback.
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLPage.sharedInstance().openPage(thisActivity, url, isLandscape, false, dlPageCallback);
            }
        });
    }

    public static void pageClose() {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After the page closes, the Cocos2d-x GL surface view is asked to take focus
                // again so the game view regains input.
                DLPage.sharedInstance().closePage();
                thisActivity.getGLSurfaceView();
                Cocos2dxGLSurfaceView.requestGLSurfaceViewFocus();
            }
        });
    }


    /**
     * Answer to pageGetIsMusicOn; passed to DLPage on the UI thread.
     */
    public static void pageGetIsMusicOnComplete(boolean isMusicOn){
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLPage.sharedInstance().getIsMusicOnComplete(isMusicOn);
            }
        });
    }


    /**
     * Answer to pageGetIsEffectMusicOn.
     */
    public static void pageGetIsEffectMusicOnComplete(boolean isEffectMusicOn){
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLPage.sharedInstance().getIsEffectMusicOnComplete(isEffectMusicOn);
            }
        });
    }


    /**
     * plats is a comma-separated list, so "0,1" becomes ["0","1"] and "0,,1" keeps an empty middle
     * entry. A failure or an empty string sends an empty list.
     */
    public static void pageGetSharingPlatformComplete(final boolean isSuccess, final String plats){
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> arrayList = new ArrayList<> ();
                if (isSuccess && !plats.isEmpty()) {
                    Collections.addAll(arrayList, plats.split(","));
                }
                DLPage.sharedInstance().getSharingPlatformComplete(isSuccess, arrayList);
            }
        });
    }


    /**
     * Answer to pageShareImage; callId must match the one script received.
     */
    public static void pageShareImageComplete(final boolean isSuccess,final String callId){
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLPage.sharedInstance().shareImageComplete(isSuccess, callId);
            }
        });
    }


    /**
     * Answer to pageShareLink, matched by callId.
     */
    public static void pageShareLinkComplete(final boolean isSuccess,final String callId){
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLPage.sharedInstance().shareLinkComplete(isSuccess, callId);
            }
        });
    }


    public static void pageReportEventComplete(String callId){
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Always reports success; script only supplies the callId.
                DLPage.sharedInstance().reportEventComplete(true, callId);
            }
        });
    }

    /**
     * Answer to pageLogin; the four values are passed through unchanged.
     */
    public static void pageLoginComplete(final boolean isSuccess,final String resultInfo,final String verifyToken,final String callId){
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLPage.sharedInstance().loginComplete(isSuccess, resultInfo, verifyToken, callId);
            }
        });
    }

    /**
     * Answer to pageBuyCoin; only goods id, payment, coin and coin change go into the info object,
     * while errMsg travels beside it.
     */
    public static void pageBuyCoinComplete(final boolean isSuccess, final String errMsg, final String goodsId, final int payment, final int coin,int coinChg, String callId) {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLCallbackInfo info = new DLCallbackInfo();
                info.setGoodsId(goodsId);
                info.setPayment(payment);
                info.setCoin(coin);
                info.setCoinChg(coinChg);
                DLPage.sharedInstance().buyCoinComplete(isSuccess, errMsg, info, callId);
            }
        });
    }

    /**
     * jsonValue must be an array of objects with goodsid, pricefen, price and goodsname. For
     * example, [{"goodsid":"g1","pricefen":600,"price":6,"goodsname":"coins"}] yields one entry
     * with price 6 and priceFen 600. Parsing happens inside the runnable, so a failure is caught
     * there and DLPage gets no completion for this callId.
     */
    public static void pageGetCoinInfoComplete(final String jsonValue ,final String callId) throws JSONException {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<DLCallbackInfo> arrayList = new ArrayList<> ();
                    JSONArray jsonArray = new JSONArray(jsonValue);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is turned into text and parsed again, so an element that is
                        // not an object fails and ends the whole request.
                        String info = jsonArray.get(i).toString();
                        JSONObject jsonObject = new JSONObject(info);
                        String goodsid = jsonObject.getString("goodsid");
                        // getInt also accepts a numeric string such as "600"; a non-numeric value
                        // throws and the list is not sent.
                        int pricefen = jsonObject.getInt("pricefen");
                        int price = jsonObject.getInt("price");
                        String goodsname = jsonObject.getString("goodsname");
                        DLCallbackInfo dlCallbackInfo = new DLCallbackInfo();
                        dlCallbackInfo.setGoodsId(goodsid);
                        dlCallbackInfo.setPrice(price);
                        dlCallbackInfo.setPriceFen(pricefen);
                        dlCallbackInfo.setGoodsName(goodsname);
                        arrayList.add(dlCallbackInfo);
                    }
                    DLPage.sharedInstance().getCoinInfoComplete(true, arrayList, callId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * jsonValue must be an array of objects with a string name and an integer payment, for example
     * [{"name":"card","payment":2}]. Any parse failure is caught inside the runnable and nothing
     * is reported for this callId.
     */
    public static void pageGetPayInfoComplete(final String jsonValue ,final String callId) throws JSONException {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<DLCallbackInfo> arrayList = new ArrayList<> ();
                    JSONArray jsonArray = new JSONArray(jsonValue);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String info = jsonArray.get(i).toString();
                        JSONObject jsonObject = new JSONObject(info);
                        String name = jsonObject.getString("name");
                        int payment = jsonObject.getInt("payment");
                        DLCallbackInfo dlCallbackInfo = new DLCallbackInfo();
                        dlCallbackInfo.setPayment(payment);
                        dlCallbackInfo.setName(name);
                        arrayList.add(dlCallbackInfo);
                    }
                    // Reached only when every element parsed; "[]" reports success with an empty
                    // list.
                    DLPage.sharedInstance().getPayInfoComplete(true, arrayList, callId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
