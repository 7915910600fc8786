/*
 * Single entry point to the SDK core, in the order a game uses it. onAppCreate sets up config,
 * environment, networking, monitors, logging and OAID for the application. coreInit then binds the
 * game activity, stores the device id and starts BI and the active-log upload. exit, uploadLog and
 * openAppInAppMarket respond to user actions with dialogs or intents. A Choreographer sampler
 * keeps a static FPS estimate that getFPS reads.
 */
package com.nortator.games.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Choreographer;
import android.widget.Toast;

import com.nortator.games.sdk.commonutils.fit.StartActivityManager;
import com.nortator.games.sdk.commonutils.manager.AppMonitorManager;
import com.nortator.games.sdk.core.code.Code;
import com.nortator.games.sdk.core.config.AppConfigParams;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.core.CoreLifecycleImpl;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.interfaces.ConfigInterface;
import com.nortator.games.sdk.core.interfaces.OnExitCallback;
import com.nortator.games.sdk.core.logan.DLLogCallback;
import com.nortator.games.sdk.core.logan.DLLoganLog;
import com.nortator.games.sdk.core.logan.DLLoganType;
import com.nortator.games.sdk.core.network.ActiveLogNetwork;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.ui.CustomDialog;
import com.nortator.games.sdk.core.ui.ExitGameDialog;
import com.nortator.games.sdk.core.utils.BiCoreUtils;
import com.nortator.games.sdk.core.utils.ButtonUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class DLCore {

    /**
     * ConfigImpl is set up first; the debug flag is then read from HttpRequest before
     * HttpRequest.init runs, and is applied to ConfigImpl.
     */
    public void onAppCreate(Application mApplication) {
        // Returns early whenever ButtonUtils.isFastDoubleClick is true for ID_1, which skips the
        // whole setup for that call.
        if (ButtonUtils.isFastDoubleClick(Code.ID_1.getId())) {
            return;
        }
        // The public static startTime is stamped before any setup, so it marks when this method
        // was entered.
        startTime = System.currentTimeMillis();
        //帧率测量
        listenFPS();
        // The parameters are read from the application; later their isAccountEnable value is saved
        // as the string "1" or "0".
        AppConfigParams appConfigParams = new AppConfigParams(mApplication);

        //初始化配置
        ConfigImpl.getInstance().init(mApplication, appConfigParams, false);

        //切换多语言资源
        ResourcesUtil.init(mApplication);
        //读取当前活跃研发环境
        boolean isDebugByUrl = HttpRequest.getInstance().isDebugByUrl(mApplication);

        //配置环境
        ConfigImpl.getInstance().setDebug(isDebugByUrl);

        //初始化自适应模块
        PlatformUtils.initAutoSize(mApplication);

        //初始化网络请求模块
        HttpRequest.getInstance().init(mApplication);

        //初始化弹框拦截器
        StartActivityManager.getInstance().init(mApplication);

        //初始化监听应用生命周期
        AppMonitorManager.getInstance().initialize(mApplication);

        //初始化日志log
        DLLoganLog.sharedInstance().initLogan(mApplication);

        //保存是否允许创建游客账号
        PlatformSharedUtils.setGuestIsCanCreate(mApplication, appConfigParams.isAccountEnable() ? "1" : "0");

        PlatformLog.i("当前服务器环境:" + (isDebugByUrl ? "测试" : "正式"));

        // OAID setup comes last, after logging and networking have been set up.
        BiCoreUtils.getInstance().initOaid(mApplication);

    }

    public void coreInit(final Activity mActivity, final OnExitCallback callback) {
        if (ButtonUtils.isFastDoubleClick(Code.ID_2.getId())) {
            return;
        }
        Context applicationContext = mActivity.getApplicationContext();

        // A null callback leaves any exit callback set earlier in place.
        if (callback != null) {
            PlatformSdk.setExitCallback(callback);
        }

        //切换多语言资源
        ResourcesUtil.init(applicationContext);

        PlatformSdk.setGameActivity(mActivity);

        PlatformSdk.checkEmulator(applicationContext);

        // A one-time step: while the history flag is unset, any stored device id (logged as
        // unencrypted) is read and written back through setDeviceId, and then the flag is set so
        // later calls skip this.
        if (!PlatformSharedUtils.getEncryptHistoryData(applicationContext)) {
            String deviceId = PlatformSharedUtils.getDeviceId(applicationContext);
            if (!TextUtils.isEmpty(deviceId)) {
                PlatformLog.i("本地保存的未加密deviceId = " + deviceId);
                PlatformSharedUtils.setDeviceId(applicationContext, deviceId);
            }

            PlatformSharedUtils.setEncryptHistoryData(applicationContext);
        }

        //保存device_id
        PlatformSdk.config().setDeviceId(applicationContext);

        BiCoreUtils.getInstance().init(mActivity);

        ActiveLogNetwork.upload(mActivity);
    }

    private CustomDialog uploadLogDialog;

    public void exit(final Activity mActivity) {
        // The check runs before the double-click guard, so an unusable activity always ends the
        // process at once, with no dialog and no exit callback.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            PlatformLog.ee("退出游戏时传入的Activity为空,直接杀进程退出");
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        if (ButtonUtils.isFastDoubleClick(Code.ID_3.getId())) {
            return;
        }

        // The dialog is built and shown on the UI thread, so exit may be called from any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ExitGameDialog mExitGameDialog = new ExitGameDialog(mActivity);
                mExitGameDialog.show();
            }
        });

    }

    public static CoreLifecycleImpl lifecycle() {
        return CoreLifecycleImpl.getInstance();
    }

    public static ConfigInterface config() {
        return ConfigImpl.getInstance();
    }

    /**
     * During the holder's class setup INSTANCE is still null, so the first construction succeeds;
     * any later construction, such as through reflection, throws.
     */
    private DLCore() {
        if (sharedInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 DLCore 对象!");
        }
    }

    public static DLCore sharedInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first sharedInstance call, and the JVM's class setup
     * ensures one instance even with several threads.
     */
    private static class SingleHolder {

        private static final DLCore INSTANCE = new DLCore();

    }

    private class LogSendLogCallback implements DLLogCallback {

        private Activity activity;

        public LogSendLogCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(boolean result) {
            // The loading view is always dismissed. The dialog closes only on success, so after a
            // failure it stays on screen.
            PlatformSdk.dismissLoading();
            PlatformLog.i("日志上传结果：" + (result ? "成功" : "失败"));
            String text;
            if (result) {
                // This reads the outer field, so after several uploadLog calls only the newest
                // dialog is dismissed.
                uploadLogDialog.dismiss();
                text = activity.getString(ResourcesUtil.getString("dl_sdk_acc_upload_log_success_text"));
            } else {
                text = activity.getString(ResourcesUtil.getString("dl_sdk_acc_upload_log_fail_text"));
            }
            PlatformUtils.showToastOne(activity, text);
        }

    }

    public void writeLog(String msg, DLLoganType logType) {
        DLLoganLog.w(msg, logType);
    }

    public void uploadLog(final Activity activity) {
        PlatformLog.i("展示上传日志页面");
        // Each call replaces uploadLogDialog, and any earlier dialog stops being reachable from
        // LogSendLogCallback.
        uploadLogDialog = new CustomDialog(activity)
                .setTitle("提示")
                .setMessage(activity.getString(ResourcesUtil.getString("dl_sdk_acc_upload_log_text")))
                .setLeftClickListener(activity.getString(ResourcesUtil.getString("dl_sdk_acc_upload_log_cancel_text")), new CustomDialog.onLeftClickListener() {
                    @Override
                    public void onClick() {
                        PlatformLog.i("您已取消上传日志");
                    }

                })
                .setRightClickListener(activity.getString(ResourcesUtil.getString("dl_sdk_acc_upload_log_confirm_text")), new CustomDialog.onRightClickListener() {
                    @Override
                    public void onClick() {
                        PlatformLog.i("立即上传日志");
                        PlatformSdk.showLoading(activity);
                        DLLoganLog.sharedInstance().sendByDefault(activity, new LogSendLogCallback(activity));
                    }
                }, false);
        // The dialog is still assigned when the activity is finishing; it is just not shown.
        if (!activity.isFinishing()) {
            uploadLogDialog.show();
        }
    }

    public void openAppInAppMarket(final Activity thisActivity, final String packageName, final String appMarketPackageName) {

        // An empty package name does nothing, with no toast.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // A null package lets the system choose any app that handles market URIs.
                    intent.setPackage(TextUtils.isEmpty(appMarketPackageName) ? null : appMarketPackageName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    thisActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Tried at most twice: if the chosen market app fails to start, for example
                    // because it is not installed, the call repeats once with a null market
                    // package; if that fails too, a toast is shown.
                    if (TextUtils.isEmpty(appMarketPackageName)) {
                        Toast.makeText(thisActivity, "无法打开应用市场", Toast.LENGTH_SHORT).show();
                    } else {
                        openAppInAppMarket(thisActivity, packageName, null);
                    }
                }
            }
        });
    }


    /**
     * FPS帧率监听
     */
    private static final Object frameLock = new Object();

    /**
     * Frame times in nanoseconds from two frames in a row, written under frameLock.
     */
    static long firstVsync;
    static long secondVsync;

    public static long startTime;
    /**
     * Volatile so getFPS sees the latest value written by the frame callbacks.
     */
    volatile static int fps;

    /**
     * Android平台条件下:监听FPS帧率
     */
    private void listenFPS() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            final Choreographer.FrameCallback secondCallBack = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {

                    synchronized (frameLock) {
                        secondVsync = frameTimeNanos;
                        // A gap that is zero or negative is set to 60, which also keeps the
                        // division below from dividing by zero.
                        if (secondVsync <= firstVsync) {
                            fps = 60;
                            return;
                        } else {
                            try {
                                // 1秒 = 1000000000纳秒
                                long offset = secondVsync - firstVsync;
                                // Integer division truncates: a gap of 17,000,000 ns gives 58.
                                // Gaps under 1 ms give values above 60, which are capped.
                                long targetFPS = 1000000000 / (offset);
                                if (targetFPS > 60) {
                                    fps = 60;
                                } else {
                                    fps = (int) targetFPS;
                                }
                            } catch (Exception e) {
                                fps = 60;
                            }
                            return;
                        }
                    }
                }
            };

            final Choreographer.FrameCallback firstCallBack = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    synchronized (frameLock) {
                        firstVsync = frameTimeNanos;
                        Choreographer.getInstance().postFrameCallback(secondCallBack);
                    }
                }
            };

            // Handler() binds to the looper of the thread that calls onAppCreate, and it throws if
            // that thread has none; Choreographer.getInstance() has the same need.
            final Handler mainHandler = new Handler();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // It reschedules itself before posting, so sampling repeats every 500 ms for
                    // the life of the process and is never stopped.
                    mainHandler.postDelayed(this, 500);
                    Choreographer.getInstance().postFrameCallback(firstCallBack);
                }
            }, 500);

        }

    }

    public static int getFPS() {
        // Before the first sample fps is 0, so 60 is stored and returned.
        if (fps == 0) {
            fps = 60;
        }
        return fps;
    }

}
