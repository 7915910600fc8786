/*
 * Bridges a Cocos2d-x game to Android services through static methods: battery readings, launching
 * other apps, the clipboard, customer-service chat, social sharing and WeChat login. Most methods
 * use the activity stored by init, and destroy clears it again. launchWithPolicyAgreed runs the
 * deferred analytics, sharing, SDK and web-view setup once, and onResume and onPause forward to
 * analytics only after that. UI work is posted to the activity's UI thread. Results going back to
 * the game are posted to the GL thread: share and login outcomes go through native callbacks, and
 * script calls go through onNativeCall. Keys, links and channel names come from native getters.
 */
package com.nortator;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.util.Log;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.nortator.guandanhd.AppActivity;
import com.nortator.guandanhd.mi.R;
import com.nortator.sdk.mi.MiSdkUtil;
import com.nortator.sdk.x5.X5WebViewUtil;
import com.nortator.util.SysUtil;
import com.umeng.analytics.mobclick.game.MobClickCppHelper;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * All members are static, so the class serves one activity at a time: the one most recently passed
 * to init.
 */
public class PlatformFunction {
    //友盟分析和分享功能是否延迟初始化完毕
    private static boolean lazyInited = false;
    //Activity的引用
    private static Cocos2dxActivity thisActivity;
    //电池电量
    private static float batteryLevel;
    //温度
    private static int temperature;
    //电池变化广播接收者实例
    private static BroadcastReceiver batteryChangedReceiver;

    //以下几个常量的值要与cpp文件中的保持同步
    //社交平台
    private static final int SOCIAL_PLATFORM_WECHATSESSION = 0;//微信会话
    private static final int SOCIAL_PLATFORM_WECHATTIMELINE = 1;//微信朋友圈
    private static final int SOCIAL_PLATFORM_QQ = 2;//QQ好友
    private static final int SOCIAL_PLATFORM_QZONE = 3;//QQ空间
    /**
     * Codes outside 0 to 4 are not rejected; both share methods map them to Sina Weibo through
     * their default branch.
     */
    private static final int SOCIAL_PLATFORM_SINA = 4;//新浪微博
    //社交页面的类型
    private static final int SOCIAL_PAGE_CATEGORY_COMMON = 0;//普通的分享页面
    private static final int SOCIAL_PAGE_CATEGORY_MOBILEFEE = 1;//电信计费点的分享页面
    private static final int SOCIAL_PAGE_CATEGORY_ACTIVITY = 2;//活动页面（签到、邮件等）

    //友盟分享接口
    private static UMShareListener umShareListener = new UMShareListener() {
        // Start events are ignored; only the end of a share reaches the game.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(final SHARE_MEDIA share_media) {
            // Share listener calls arrive on an Android thread, so each outcome is posted to the
            // GL thread before calling the native onShareFinish. Only onResult reports true; error
            // and cancel both report false.
            thisActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onShareFinish(true);
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            thisActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onShareFinish(false);
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            thisActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onShareFinish(false);
                }
            });
        }
    };

    //友盟授权接口
    private static UMAuthListener umAuthListener = new UMAuthListener() {
        // Only logs; the game hears nothing until the flow ends.
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.i("UMAuthListener", "onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> mapData) {
            // Any exception from posting or from the posted code is caught and dropped, and then
            // the game gets no onAuthFinish for this login.
            try {
                thisActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            System.out.println("umAuth callback onComplete");
                            // A null map is reported as an empty result. Otherwise the three
                            // tokens are read by these keys, and a missing key passes null rather
                            // than an empty string.
                            if (mapData != null) {
                                onAuthFinish(mapData.get("accessToken"), mapData.get("refreshToken"), mapData.get("openid"), false);
                            } else {
                                onAuthFinish("", "", "", true);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(SHARE_MEDIA media, int action, Throwable throwable) {
            // The throwable is never read, which is why onCancel can pass null. Every error
            // reports empty strings with emptyResult true.
            try {
                thisActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("umAuth callback onError");
                        onAuthFinish("", "", "", true);
                    }
                });
            } catch (Exception e) {
            }
        }

        // Cancel reports an empty result, as an error does.
        @Override
        public void onCancel(SHARE_MEDIA media, int action) {
            System.out.println("umAuth callback onCancel");
            onError(media, action, null);
        }
    };

    /**
     * Keep the activity for every later call, then listen for battery broadcasts so batteryLevel
     * and temperature stay current. The battery-changed broadcast is sticky, so the current
     * reading arrives as soon as the receiver is registered.
     */
    public static void init(final Cocos2dxActivity thisActivity) {
        PlatformFunction.thisActivity = thisActivity;
        batteryChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                // Level and scale default to -1 when missing. A level of 45 with a scale of 100
                // stores 0.45. If either value is invalid, the last stored level is kept.
                if (level >= 0 && scale > 0) {
                    batteryLevel = (float) level / scale;
                }
                // Android reports this in tenths of a degree Celsius. A missing extra stores
                // 99999, which isEmulator treats as a real device.
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 99999);
            }
        };
        PlatformFunction.thisActivity.registerReceiver(batteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Undoes init in order. The receiver is unregistered and the share API released while the
     * activity is still set, because both calls use it. After this, methods that dereference the
     * activity fail until init runs again.
     */
    public static void destroy() {
        thisActivity.unregisterReceiver(batteryChangedReceiver);
        batteryChangedReceiver = null;
        //反注册各个SDK挂载监听
        UMShareAPI.get(thisActivity).release();
        thisActivity = null;
    }

    public static void openURL(final String url) {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The URL is parsed as given and handed to whichever app handles ACTION_VIEW for
                // it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                thisActivity.startActivity(intent);
            }
        });
    }

    /**
     * 打开指定的应用,如果该APP未安装，则打开下载链接
     * @param sPackageName 	包名
     * @param sMarketName   下载链接
     */
    public static void openApplication(final String sPackageName, final String sMarketName) {
        // Scans the launcher activities. On the first one whose package matches, it starts that
        // activity, closes the game activity and ends the process. If nothing matches, the market
        // link goes to openURL, which posts a second UI task.
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = thisActivity.getPackageManager();
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                boolean isPackageExist = false;
                List<ResolveInfo> appList = pm.queryIntentActivities(mainIntent, 0);
                // Sorting by display name only decides which launcher activity is found first when
                // a package has several.
                Collections.sort(appList, new ResolveInfo.DisplayNameComparator(pm));
                for (ResolveInfo ri : appList) {
                    if (ri.activityInfo.packageName.contentEquals(sPackageName)) {
                        String className = ri.activityInfo.name;
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(sPackageName, className));
                        thisActivity.startActivity(intent);
                        //退出游戏，等待重新进入
                        thisActivity.finish();
                        Cocos2dxHelper.terminateProcess();
                        isPackageExist = true;
                        break;
                    }
                }
                if (!isPackageExist) {
                    openURL(sMarketName);
                }
            }
        });
    }

    /**
     * 判断某个包名是否可以被打开
     * @param sPackageName 	包名
     */
    public static boolean canOpenApplication(final String sPackageName) {
        // Uses the same launcher scan as openApplication, but on the calling thread and without
        // starting anything. An installed package with no launcher activity returns false.
        PackageManager pm = thisActivity.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        boolean isPackageExist = false;
        List<ResolveInfo> appList = pm.queryIntentActivities(mainIntent, 0);
        // The sort has no effect on the boolean returned here.
        Collections.sort(appList, new ResolveInfo.DisplayNameComparator(pm));
        for (ResolveInfo ri : appList) {
            if (ri.activityInfo.packageName.contentEquals(sPackageName)) {
                isPackageExist = true;
                break;
            }
        }
        return isPackageExist;
    }

    /**
     * A fraction from 0 to 1 taken from the last battery broadcast, or 0 if none has arrived yet.
     */
    public static float getBatteryLevel() {
        return batteryLevel;
    }

    //显示反馈
    public static void showFeedback() {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The device id is used three times: as sdk_token in the user info, as a custom
                // field, and as the token passed to entryChat.
                String sdkToken = SysUtil.getInstance().getMobileID();
                String userId = PlatformFunction.getFeedbackUserId();
                String nickName = "";
                // A user id of 1001 gives 在线用户1001@揼蛋. A null or empty id gives the offline form,
                // since TextUtils.isEmpty covers both.
                if (!TextUtils.isEmpty(userId)) {
                    nickName = String.format("在线用户%s@%s", userId, "揼蛋");
                } else {
                    nickName = String.format("离线用户@%s", "揼蛋");
                }
                // Joins the app name, version name and version code with slashes; the channel text
                // below always ends in /unknown.
                String appVersionName = String.format("%s/%s/%d", thisActivity.getString(R.string.app_name), SysUtil.getInstance().getVersionName(), SysUtil.getInstance().getVersionCode());
                String channelType = String.format("%s/%s", PlatformFunction.getChannelType(), "unknown");
                Map<String, String> defaultUserInfo = new HashMap<>();
                defaultUserInfo.put("sdk_token", sdkToken);
                defaultUserInfo.put("nick_name", nickName);
                Map<String, String> defined = new HashMap<>();
                defined.put("TextField_1871", appVersionName);// 游戏版本信息
                defined.put("TextField_1872", channelType);// 游戏渠道信息
                defined.put("TextField_1873", sdkToken); // 设备标识
                // The chat SDK is initialised with the native domain, key and id on every call,
                // before the config is built and the chat opened.
                UdeskSDKManager.getInstance().initApiKey(thisActivity, PlatformFunction.getUdeskDomain(), PlatformFunction.getUdeskAppKey(), PlatformFunction.getUdeskAppId());
                UdeskConfig.Builder config = new UdeskConfig.Builder();
                // 设置id
                config.setDefualtUserInfo(defaultUserInfo);
                // Each map is set both as the default value and as the update value.
                config.setUpdateDefualtUserInfo(defaultUserInfo);
                // 上传自定义用户信息
                config.setDefinedUserTextField(defined);
                config.setUpdatedefinedUserTextField(defined);
                UdeskSDKManager.getInstance().entryChat(thisActivity.getApplicationContext(), config.build(), sdkToken);
            }
        });
    }

    //分享页面
    public static void sharePage(final int platform, final int category, final String text, final String title, final String url) {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null or empty text returns before any callback is attached, so the game receives
                // no onShareFinish for this call.
                if (text == null || text.equals("")) {
                    return;
                }
                String shareTitle = title;
                // An empty title falls back to the app name, and an empty URL falls back to the
                // native share link.
                if (shareTitle == null || shareTitle.equals("")) {
                    shareTitle = thisActivity.getString(R.string.app_name);
                }
                String shareUrl = url;
                if (shareUrl == null || shareUrl.equals("")) {
                    shareUrl = PlatformFunction.getShareLink();
                }
                SHARE_MEDIA shareTarget = SHARE_MEDIA.GENERIC;
                // For example, platform 1 picks the WeChat timeline and replaces the title with
                // the text, while platform 9 reaches the default and shares to Sina Weibo.
                switch (platform) {
                    case SOCIAL_PLATFORM_WECHATSESSION:
                        shareTarget = SHARE_MEDIA.WEIXIN;
                        break;
                    case SOCIAL_PLATFORM_WECHATTIMELINE:
                        shareTarget = SHARE_MEDIA.WEIXIN_CIRCLE;
                        shareTitle = text;//微信朋友圈需要将标题设置为正文内容
                        break;
                    case SOCIAL_PLATFORM_QQ:
                        shareTarget = SHARE_MEDIA.QQ;
                        break;
                    case SOCIAL_PLATFORM_QZONE:
                        shareTarget = SHARE_MEDIA.QZONE;
                        break;
                    case SOCIAL_PLATFORM_SINA:
                    default:
                        shareTarget = SHARE_MEDIA.SINA;
                        break;
                }
                // Every page share decodes the same bundled thumbnail from resources.
                int thumbId = R.drawable.socialpage_thumb_common;
                Resources res = thisActivity.getResources();
                Bitmap thumb = BitmapFactory.decodeResource(res, thumbId);
                UMImage image = new UMImage(thisActivity, thumb);
                ShareAction share = new ShareAction(thisActivity);
                share.setPlatform(shareTarget)
                        .setCallback(umShareListener);

                //新浪微博分享必须只能包含文字、图片和表情
                if (shareTarget == SHARE_MEDIA.SINA) {
                    //微博可以一次分享比较长的内容
                    String weiboText = text + shareUrl;
                    // The link is appended straight after the text with no separator, so text
                    // "Join" and link "L" give "JoinL". The thumbnail goes as a plain image, not
                    // as a web card.
                    share.withText(weiboText).withMedia(image);
                } else {
                    // Other platforms get a web card: the URL, the chosen title, the text as the
                    // description and the thumbnail.
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle(shareTitle);
                    web.setDescription(text);
                    web.setThumb(image);
                    share.withMedia(web);
                }
                // The outcome returns through umShareListener, which posts it to onShareFinish on
                // the GL thread.
                share.share();
            }
        });
    }

    public static void shareImage(final int platform, final String absoluteImagePath) {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty path returns without sharing and without any callback.
                if (absoluteImagePath == null || absoluteImagePath.equals("")) {
                    return;
                }
                SHARE_MEDIA shareTarget = SHARE_MEDIA.GENERIC;
                switch (platform) {
                    case SOCIAL_PLATFORM_WECHATSESSION:
                        shareTarget = SHARE_MEDIA.WEIXIN;
                        break;
                    case SOCIAL_PLATFORM_WECHATTIMELINE:
                        shareTarget = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case SOCIAL_PLATFORM_QQ:
                        shareTarget = SHARE_MEDIA.QQ;
                        break;
                    case SOCIAL_PLATFORM_QZONE:
                        shareTarget = SHARE_MEDIA.QZONE;
                        break;
                    case SOCIAL_PLATFORM_SINA:
                    default:
                        shareTarget = SHARE_MEDIA.SINA;
                        break;
                }
                // The whole image is decoded from the absolute path into memory before the share
                // is built.
                Bitmap imageFile = BitmapFactory.decodeFile(absoluteImagePath);
                UMImage image = new UMImage(thisActivity, imageFile);
                ShareAction share = new ShareAction(thisActivity);
                share.setPlatform(shareTarget)
                        .setCallback(umShareListener);
                //新浪微博分享必须只能包含文字、图片和表情
                if (shareTarget == SHARE_MEDIA.SINA) {
                    // Weibo gets a fixed caption with the image; other platforms get the image
                    // alone.
                    String weiboText = "分享图片";
                    share.withText(weiboText);
                }
                share.withMedia(image).share();
            }
        });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes activity results to the share API, so login and share flows that open another app
        // can report back to their listeners.
        UMShareAPI.get(thisActivity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts to the UI thread and replaces the primary clip with the given text under a null label.
     */
    public static void copyText(final String sText) {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) thisActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText(null, sText);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
            }
        });
    }

    //获取App的版本名
    private static String getAppVersionName() {
        // Falls back to "Unknown" when the package lookup throws.
        String appVersionName = "Unknown";
        try {
            PackageManager packageManager = thisActivity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(thisActivity.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersionName;
    }
    private static int getAppVersionCode(){
        // Falls back to 0 when the package lookup throws.
        int versionCode = 0;
        try {
            PackageManager packageManager = thisActivity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(thisActivity.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //判断是否是模拟器
    public static boolean isEmulator() {
        //温度为0的就是模拟器
        return temperature == 0;
    }

    //调出微信授权登录
    public static void doWeChatAuth() {
        // Starts a WeChat profile request. The outcome arrives in umAuthListener, which calls
        // onAuthFinish on the GL thread. The WeChat keys are set in launchWithPolicyAgreed.
        UMShareAPI.get(thisActivity).getPlatformInfo(thisActivity, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    public static boolean isInstallWeChat() {
        // Asks the share API whether WeChat is installed. This runs on the calling thread.
        return UMShareAPI.get(thisActivity).isInstall(thisActivity, SHARE_MEDIA.WEIXIN);
    }

    //启动：在用户同意了隐私协议之后调用这个函数进行剩余SDK的初始化
    public static void launchWithPolicyAgreed() {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is read and set only inside this UI-thread task, so repeated calls run
                // the setup once.
                if (lazyInited) {
                    return;
                }
                Log.d("PlatformDebug", "UM 初始化");
                lazyInited = true;
                //友盟分析初始化
                MobClickCppHelper.init(thisActivity, getUmengAppKey(), getUmengChannelId());
                // Called by hand because the activity resumed before consent, when onResume
                // skipped analytics.
                MobClickCppHelper.onResume(thisActivity);
                //米SDK具体的初始化函数
                MiSdkUtil.doSdkLazyInit();
                //分享模块和授权模块初始化
                PlatformConfig.setWeixin(PlatformFunction.getWXAppId(), PlatformFunction.getWXAppSecret());
                PlatformConfig.setQQZone(PlatformFunction.getQQZoneAppId(), PlatformFunction.getQQZoneAppKey());
                PlatformConfig.setSinaWeibo(
                        PlatformFunction.getSinaAppKey(),
                        PlatformFunction.getSinaAppSecret(),
                        "http://sns.whalecloud.com/sina2/callback");
                //手动触发
                UMShareAPI.get(thisActivity);
                //X5浏览器初始化
                X5WebViewUtil.init(thisActivity, AppActivity.getAppFrameLayout());
            }
        });
    }

    public static void onResume() {
        // Before consent, lifecycle events are dropped so the deferred SDKs are never touched.
        if (lazyInited) {
            MobClickCppHelper.onResume(thisActivity);
            X5WebViewUtil.onResume();
        }
    }

    public static void onPause() {
        // Pauses analytics only once it has been initialised.
        if (lazyInited) {
            MobClickCppHelper.onPause(thisActivity);
        }
    }

    /**
     * Calls the script method, e.g. cc.NortatorSdkUtil.onLoginSuccess("4","tok"), on the GL thread;
     * each argument goes as a quoted string with quotes, backslashes and line breaks escaped.
     */
    public static void onNativeCall(String jsClass, String method, String[] args) {
        // For example, class a, method b and args {null, x"y} build a.b("","x\"y"). A null
        // argument becomes an empty string, and a null array throws here.
        StringBuilder script = new StringBuilder(jsClass).append('.').append(method).append('(');
        for (int i = 0; i < args.length; i++) {
            String arg = args[i] == null ? "" : args[i];
            script.append(i > 0 ? ",\"" : "\"")
                    .append(arg.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r"))
                    .append('"');
        }
        // The script is built on the calling thread; only its evaluation is posted to the GL
        // thread.
        final String js = script.append(')').toString();
        thisActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public static void onNativeCallWithoutParams(String jsClass, String method) {
        // Produces jsClass.method() with no arguments.
        onNativeCall(jsClass, method, new String[]{});
    }

    //================================Java原生函数===================================
    //获取配置参数
    public static native String getFeedbackUserId();

    /**
     * These getters and the callbacks below are implemented in native code. Calling one before its
     * library is loaded throws UnsatisfiedLinkError.
     */
    public static native String getUmengAppKey();

    /**
     * Passed with the app key to analytics init in launchWithPolicyAgreed.
     */
    public static native String getUmengChannelId();

    /**
     * Used by sharePage when the caller gives no URL.
     */
    public static native String getShareLink();

    /**
     * The Udesk key, id and domain are read by showFeedback before each chat entry.
     */
    public static native String getUdeskAppKey();

    public static native String getUdeskAppId();

    public static native String getUdeskDomain();

    /**
     * Becomes the first half of the channel text sent with feedback.
     */
    public static native String getChannelType();

    /**
     * The WeChat id and secret are registered with the share config once consent is given.
     */
    public static native String getWXAppId();

    public static native String getWXAppSecret();

    /**
     * The QQ Zone id and key are registered alongside WeChat in launchWithPolicyAgreed.
     */
    public static native String getQQZoneAppId();

    public static native String getQQZoneAppKey();

    /**
     * The Sina key and secret go to the share config together with a fixed callback address.
     */
    public static native String getSinaAppKey();

    public static native String getSinaAppSecret();


    //分享完毕的回调函数
    public static native void onShareFinish(boolean success);

    //登录
    public static native void onAuthFinish(String accessToken, String refreshToken, String openID, boolean emptyResult);

    //保存启动链接（URL Scheme）的数据
    public static native void saveSchemesData(String path, String query);
    //================================Java原生函数===================================
}
