/*
 * Shows short text messages as toasts from any thread by posting the work onto the given
 * activity's UI thread. Each entry point first calls PlatformUtils.setScreenSizeAndDesign. It then
 * either shows a plain system toast, when the app is in the background on Android 11 or later, or
 * inflates a custom layout with a semi-transparent background, centres it and shifts it in
 * landscape. show and showLong build a fresh toast per call, and showOne reuses one cached view
 * and toast. makeText builds a toast into a static field that the instance show method later
 * displays.
 */
package com.nortator.games.sdk.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.games.sdk.commonutils.manager.AppMonitorManager;
import com.nortator.games.sdk.core.autosize.internal.CancelAdapt;
import com.nortator.games.sdk.core.autosize.utils.AutoScreenUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * @Description Toast展示信息
 */
public class SdkToast implements CancelAdapt {

    private static Toast toast;

    private static Toast showOneToast;
    private static TextView message;
    private static SdkToast sdkToast;
    private static View view;

    /**
     * 展示吐司
     */
    public static void show(Activity activity, String msg) {
        createToast(activity, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Activity activity, String msg) {
        createToast(activity, msg, Toast.LENGTH_LONG);
    }

    private static void createToast(Activity activity, String msg, int duration) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                PlatformUtils.setScreenSizeAndDesign(activity);
                // From Android 11 on, a custom toast view is not displayed while the app is in the
                // background, so only a plain text toast is used there.
                if (AppMonitorManager.getInstance().isAppBackground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Toast.makeText(activity, msg, duration).show();
                } else {
                    Context context = activity.getApplicationContext();
                    View view = View.inflate(context, ResourcesUtil.getLayout(context, "dl_sdk_core_toast"), null);
                    if (view != null) {
                        TextView message = view.findViewById(ResourcesUtil.getId("dl_sdk_core_toast_text"));
                        // mutate gives this view its own copy of the background drawable, so the
                        // alpha change does not spread to others loaded from the same resource;
                        // 180 of 255 is about 70% opacity.
                        message.getBackground().mutate().setAlpha(180);
                        message.setText(msg);
                        // Toast.makeText is used here only to get a toast object, and its own text
                        // view is replaced by setView below.
                        Toast toast = Toast.makeText(context, msg, duration);
                        if (toast != null) {
                            boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                            int x = 0;
                            if (isLandscape) {
                                // In landscape the toast moves left by half the status bar height;
                                // for example, a 96 px bar gives x = -48.
                                x -= AutoScreenUtils.getStatusBarHeight() / 2;
                            }
                            toast.setGravity(Gravity.CENTER, x, 0);
                            toast.setView(view);
                            toast.show();
                        }
                    }
                }
            }
        });
    }


    public static void showOne(Activity activity, String msg) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                PlatformUtils.setScreenSizeAndDesign(activity);
                if (AppMonitorManager.getInstance().isAppBackground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Context context = activity.getApplicationContext();
                    // The view and its text field are inflated once and kept in static fields, so
                    // later calls only change the text.
                    if (view == null || message == null) {
                        view = View.inflate(context, ResourcesUtil.getLayout(context, "dl_sdk_core_toast"), null);
                        message = view.findViewById(ResourcesUtil.getId("dl_sdk_core_toast_text"));
                        message.getBackground().mutate().setAlpha(180);
                    }
                    message.setText(msg);
                    // One Toast object is kept and shown again on each call, so the position
                    // computed here follows the orientation at the first call.
                    if (showOneToast == null) {
                        showOneToast = new Toast(context);
                        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                        int x = 0;
                        if (isLandscape) {
                            x -= AutoScreenUtils.getStatusBarHeight() / 2;
                        }
                        showOneToast.setGravity(Gravity.CENTER, x, 0);
                        showOneToast.setDuration(Toast.LENGTH_SHORT);
                        showOneToast.setView(view);
                    }
                    showOneToast.show();
                }
            }
        });

    }

    public static SdkToast makeText(Activity activity, String msg, int duration) {
        // A new instance is returned every time, but the toast it shows is the shared static
        // field.
        sdkToast = new SdkToast();
        // With a null activity or an empty message nothing is built, and show then displays the
        // previously built toast, if there is one.
        if (activity != null && !TextUtils.isEmpty(msg)) {
            // runOnUiThread runs the block at once only when called on the UI thread. From another
            // thread, show on the returned instance may run before the static toast is replaced.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    PlatformUtils.setScreenSizeAndDesign(activity);
                    if (AppMonitorManager.getInstance().isAppBackground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // This path ignores the duration argument, uses the short length and
                        // leaves the static toast untouched.
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Context context = activity.getApplicationContext();
                        View view = View.inflate(context, ResourcesUtil.getLayout(context, "dl_sdk_core_toast"), null);
                        if (view != null) {
                            TextView message = view.findViewById(ResourcesUtil.getId("dl_sdk_core_toast_text"));
                            message.getBackground().mutate().setAlpha(180);
                            message.setText(msg);
                            toast = Toast.makeText(context, msg, duration);
                            if (toast != null) {
                                boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                                int x = 0;
                                if (isLandscape) {
                                    x -= AutoScreenUtils.getStatusBarHeight() / 2;
                                }
                                toast.setGravity(Gravity.CENTER, x, 0);
                                toast.setView(view);
                            }
                        }
                    }
                }
            });
        }
        return sdkToast;
    }

    /**
     * Shows whatever toast makeText last stored, not one tied to this instance.
     */
    public void show() {
        if (toast != null) {
            toast.show();
        }
    }
}
