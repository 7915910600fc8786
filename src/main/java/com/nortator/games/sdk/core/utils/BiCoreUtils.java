/*
 * Collects device and app facts into a JSON string for data reporting, from a single lazily
 * created instance. init must run first: it stores the context and caches the device id, the
 * product and model, and the app version in static fields. initOaid asks the UMConfigure library
 * for the OAID asynchronously and stores it when the callback fires. getJson then combines those
 * cached values with others computed on each call: OS name and version, natural screen size,
 * network type, time-zone offset, frame rate and system language. HarmonyOS is detected through
 * hidden system properties or a shell command.
 */
package com.nortator.games.sdk.core.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.nortator.games.sdk.core.DLCore;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * @Description 数据上报 sdk 相关
 */
public class BiCoreUtils {

    public static final String COMMAND_HARMONY_OS_VERSION = "getprop hw_sc.build.platform.version";
    private Context mContext;
    private static String device_id = "";
    private static String device_model = "";
    private static String app_version = "";
    /**
     * Null until the OAID callback has fired, so getJson and getOAID called before then see null.
     */
    private static String mOaid;

    public void init(Context context) {
        mContext = context;
        // 设备的唯一标识
        device_id = PlatformSdk.config().deviceId();
        // 设备型号
        device_model = PlatformUtils.getProduct() + " " + PlatformUtils.getModel();
        // app 版本
        app_version = PlatformSdk.config().getVersionName();
    }

    public void initOaid(Context context) {
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                mOaid = oaid;
            }
        });
    }


    public String getJson() {
        JSONObject jsonObject = new JSONObject();
        // Any exception stops filling the object, but the fields already put are still returned,
        // so a failure yields partial JSON. Before init, mContext is null, so getDeviceSize throws
        // from its fallback and control ends up in this catch.
        try {
            //操作系统版本
            jsonObject.put("os_version", getOSVersion());
            //操作系统
            jsonObject.put("os", getOS());
            //设备ID
            jsonObject.put("device_id", device_id);
            //设备型号
            jsonObject.put("device_model", device_model);
            //oaid
            jsonObject.put("oaid", AESUtils.encode(mOaid));
            //屏幕宽高
            int[] size = getDeviceSize(mContext);
            jsonObject.put("screen_width", size[0]);
            jsonObject.put("screen_height", size[1]);
            //App 版本
            jsonObject.put("app_version", app_version);
            //包名
            jsonObject.put("package_name", mContext != null ? mContext.getPackageName() : "");
            //SDK 库类型
            jsonObject.put("sdk_lib", "Android");
            //SDK 库版本
            jsonObject.put("sdk_version", "1.5.1");
            // 网络
            jsonObject.put("network_type", getNetwork());
            // 时区
            jsonObject.put("zone_offset", getZoneOffset());
            // 帧率
            jsonObject.put("fps", DLCore.getFPS());
            // 系统语言
            String systemLanguage = getSystemLanguage();
            jsonObject.put("system_language", systemLanguage);
        } catch (Exception e) {
            PlatformLog.e("BiCoreUtils -> getJson() 异常：" + e);
            return jsonObject.toString();

        }
        return jsonObject.toString();
    }

    private double getZoneOffset() {
        // The offset now, daylight saving included, in hours: UTC+8 gives 8.0, and UTC+5:30 gives
        // 5.5.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 60 * 1000.0);
    }


    public static int[] getDeviceSize(Context context) {
        // Returns the width and height as in the device's natural orientation, whatever the
        // current rotation. Index 0 is width and index 1 is height; both stay 0 if nothing below
        // succeeds.
        int[] size = new int[2];
        try {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // 获得屏幕的宽高
            int width = 0;
            int height = 0;
            Display defaultDisplay = manager.getDefaultDisplay();
            int rotationLandMode = defaultDisplay.getRotation();
            Point point = new Point();
            // getRealSize includes the areas taken by system bars, while the older getSize and
            // getWidth/getHeight paths leave them out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                defaultDisplay.getRealSize(point);
                width = point.x;
                height = point.y;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                defaultDisplay.getSize(point);
                width = point.x;
                height = point.y;
            } else {
                width = defaultDisplay.getWidth();
                height = defaultDisplay.getHeight();
            }
            // For ROTATION_90 or ROTATION_270 the measured sides are swapped back; for example, a
            // 2400 x 1080 reading in landscape yields width 1080 and height 2400.
            size[0] = getNaturalWidth(rotationLandMode, width, height);
            size[1] = getNaturalHeight(rotationLandMode, width, height);

        } catch (Exception e) {
            // This fallback uses the display metrics as they are, without the rotation swap, so in
            // landscape it reports the current width and height.
            if (context.getResources() != null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                size[0] = dm.widthPixels;
                size[1] = dm.heightPixels;
            }
        }
        return size;
    }


    private static int getNaturalHeight(int rotationLandMode, int width, int height) {
        if (rotationLandMode == Surface.ROTATION_0 || rotationLandMode == Surface.ROTATION_180) {
            return height;
        }
        return width;
    }

    private static int getNaturalWidth(int rotationLandMode, int width, int height) {
        if (rotationLandMode == Surface.ROTATION_0 || rotationLandMode == Surface.ROTATION_180) {
            return width;
        }
        return height;
    }


    public String getNetwork() {
        // A null or empty net type becomes an empty string, so the JSON field never holds null.
        String netType = HttpUtils.getNetType(mContext);
        if (TextUtils.isEmpty(netType)) {
            return "";
        }
        return netType;

    }


    public String getOAID() {
        return mOaid;
    }


    /**
     * 获取当前系统语言
     */
    private String getSystemLanguage() {
        // On Android 7.0 and later the first entry of the user's locale list is used. The result
        // is a language code such as zh or en.
        Locale defaultLocale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault();
        return defaultLocale.getLanguage();
    }

    // 操作系统版本
    private String getOSVersion() {
        // getOS and getOSVersion each run the HarmonyOS check on their own, so one getJson call
        // may do it, and possibly run the shell command, twice.
        String harmonyOSVersion = getHarmonyOSVersion();
        if (TextUtils.isEmpty(harmonyOSVersion)) {
            return Build.VERSION.RELEASE;
        } else {
            return harmonyOSVersion;
        }
    }

    private String getOS() {
        String harmonyOSVersion = getHarmonyOSVersion();
        if (TextUtils.isEmpty(harmonyOSVersion)) {
            return "Android";
        } else {
            return "HarmonyOS";
        }
    }


    // 获取鸿蒙版本号
    private String getHarmonyOSVersion() {
        // Returns null when the device is not HarmonyOS. Otherwise it returns the system property,
        // or the shell command's output when the property is empty. That output may itself be null
        // or empty, and then the callers report Android.
        if (isHarmonyOS()) {
            String version = getProp("hw_sc.build.platform.version", "");
            if (!TextUtils.isEmpty(version)) {
                return version;
            }

            return exec(COMMAND_HARMONY_OS_VERSION);
        }

        return null;
    }

    // 获取属性
    private static String getProp(String property, String defaultValue) {
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. get is
            // static, so the object passed to invoke is ignored, and any failure gives the default
            // value.
            Class spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            String value = (String) method.invoke(spClz, property);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            } else {
                return value;
            }
        } catch (Throwable t) {
            PlatformLog.i("TA.SystemProperties", t.getMessage());
            return defaultValue;
        }
    }


    /**
     * 执行命令并返回其输出
     */
    public static String exec(String cmd) {
        InputStreamReader ir = null;
        BufferedReader input = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            ir = new InputStreamReader(process.getInputStream());
            input = new BufferedReader(ir);
            StringBuilder output = new StringBuilder();
            String line = "";
            // Lines are joined with no separator, so multi-line output comes back as a single
            // line.
            while ((line = input.readLine()) != null) {
                output.append(line);
            }
            return output.toString();
        } catch (Throwable e) {
            PlatformLog.i("TDExec", e.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable e) {
                    PlatformLog.i("TDExec", e.getMessage());
                }
            }
            if (ir != null) {
                try {
                    ir.close();
                } catch (IOException e) {
                    PlatformLog.i("TDExec", e.getMessage());
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }


    // 判断是否鸿蒙操作系统
    private boolean isHarmonyOS() {
        try {
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is called as a static method. On devices without the BuildEx class or its
            // method this throws, and the catch treats that as not HarmonyOS.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            if (osBrand == null) {
                return false;
            }
            return "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            PlatformLog.i("HasHarmonyOS", e.getMessage());
        }
        return false;
    }

    private BiCoreUtils() {
        // While SingleHolder is first initialising, getInstance returns null on this same thread,
        // so the first construction passes. Any later construction, such as one by reflection,
        // finds the instance and throws.
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 BiUtils 对象!");
        }
    }

    /**
     * The JVM initialises this holder on the first getInstance call, so the instance is created
     * once, on first use.
     */
    private static class SingleHolder {
        private static BiCoreUtils INSTANCE = new BiCoreUtils();
    }

    public static BiCoreUtils getInstance() {
        return SingleHolder.INSTANCE;
    }

}
