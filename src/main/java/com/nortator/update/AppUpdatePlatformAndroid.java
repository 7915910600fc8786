/*
 * Checks a remote server for a newer APK and downloads it when asked. doCheckUpdate posts
 * form-encoded app identity fields from a background thread and parses the JSON reply. It tells
 * the script object "cc.AppResConfig" whether an update exists and keeps the APK URL in shared
 * static state. doConfirmUpdate reads that URL, so it only has a real target after a check has
 * reported an update; before then it passes an empty string.
 */
package com.nortator.update;

import com.nortator.PlatformFunction;
import com.nortator.guandanhd.AppConfigNative;
import com.nortator.util.SysUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class AppUpdatePlatformAndroid {

    private static Cocos2dxActivity thisActivity = null;

    private static String s_apkUrl = "";

    private static final String JS_CLASS_OBJECT = "cc.AppResConfig";

    public static void init(Cocos2dxActivity activity) {
        thisActivity = activity;
    }

    public static void destroy() {
        thisActivity = null;
    }

    /**
     * Returns at once and does the network work on a new thread, so the result handlers run on
     * that worker thread. The connect and read timeouts are fifteen seconds each.
     */
    public static void doCheckUpdate() {
        Thread workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    HashMap<String, String> props = new HashMap<String, String>();
                    props.put("gameid", "6");
                    props.put("channel", AppConfigNative.getChannelType());
                    props.put("version_code", AppConfigNative.getVersionCode());
                    props.put("package_name", SysUtil.getInstance().getPackageName());
                    props.put("apk_signature", SysUtil.getInstance().getApkSignatureMd5());

                    // Pairs come out in HashMap iteration order, so the order of fields in the
                    // body is not fixed.
                    String params = generateHttpRequestParams(props);

                    URL httpUrl = new URL("https://update.vendor.example/apk/check");
                    conn = (HttpURLConnection) httpUrl.openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);

                    // disable cache
                    conn.setUseCaches(false);
                    // we will send data via POST
                    conn.setDoOutput(true);
                    // we will get response
                    conn.setDoInput(true);
                    // follow server redirects
                    conn.setInstanceFollowRedirects(true);
                    // set http method
                    conn.setRequestMethod("POST");
                    // set request header
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.connect();

                    // write http parameters
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    // URLEncoder output is ASCII, so the default charset used by getBytes() does
                    // not change the bytes sent.
                    out.write(params.getBytes());
                    out.flush();
                    out.close();

                    // get http response code
                    int code = conn.getResponseCode();
                    // Any status other than 200 is treated as a failed check.
                    if (code == HttpURLConnection.HTTP_OK) {
                        // get result string
                        String data = convertStreamToString(conn.getInputStream());

                        onCheckUpdateResult(true, data);

                    } else {
                        // http request failed
                        onCheckUpdateResult(false, "");
                    }
                    // disconnect http connection
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Any exception from building, sending or reading the request ends here and is
                    // reported as a failed check.
                    onCheckUpdateResult(false, "");
                }
            }
        });

        workerThread.start();
    }

    public static void doConfirmUpdate() {
        String appName = AppConfigNative.getConfigStringValue("app_name");
        String notificationTitle = appName + "更新";

        // The notification title is the app name with a fixed suffix. The URL is whatever the last
        // successful check stored.
        AppDownloadUtil.download(s_apkUrl, appName, "正在下载新版本", notificationTitle, false);
    }

    /**
     * 将hashMap数据用post格式提交
     */
    private static String generateHttpRequestParams( HashMap<String, String> props ) {
        StringBuffer renderString = new StringBuffer();
        // If encoding throws, the exception is caught and the pairs built so far are returned.
        try {
            Iterator<String> iter = props.keySet().iterator();
            // i only decides where to put '&': it goes between pairs and never before the first,
            // as in "a=1&b=2". Only values are URL-encoded, not keys.
            for (int i =0;iter.hasNext();i++) {
                String key = iter.next();
                if ( i > 0 ) {
                    renderString.append("&");
                }
                renderString.append( String.format("%s=%s", key, URLEncoder.encode(props.get(key), "UTF-8")) );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return renderString.toString();
    }

    /**
     * 将输入流转换成字符串
     */
    private static String convertStreamToString(InputStream is) {
        // Stays "" if reading fails. onCheckUpdateResult(true, "") then fails to parse and reports
        // no update.
        String result = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);   //循环读入字节数据
            }
            baos.close();  //关闭流

            //把字节内容转为字符串
            result = new String(baos.toByteArray());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 检查更新回调
     */
    private static void onCheckUpdateResult(boolean isOk, String result) {
        // A failed request (isOk false) sends nothing to the script layer, so the script receives
        // no callback in that case.
        if ( isOk ) {
            try {
                JSONObject resMap = new JSONObject(result);
                // Only code 0 means an update is available. Any other code, a missing key or
                // invalid JSON falls through to the without-update notice.
                int resultCode = resMap.getInt("code");

                if (resultCode == 0) {
                    String versionName = resMap.getString("version_name");
                    String changelog = resMap.getString("update_log");
                    // Stored before the script is notified, so a doConfirmUpdate triggered by that
                    // notice sees the new URL. A later check that finds no update leaves the old
                    // URL in place.
                    s_apkUrl = resMap.getString("apk_url");
                    onNativeCheckUpdateResultWithUpdate(versionName, changelog);
                    return;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            onNativeCheckUpdateResultWithoutUpdate();
        }
    }

    /**
     * 将检查更新结果通知游戏层
     */
    private static void onNativeCheckUpdateResultWithUpdate(String versionName, String updateDesc) {
        PlatformFunction.onNativeCall(JS_CLASS_OBJECT, "onCheckUpdateResultWithUpdate", new String[]{ versionName, updateDesc });
    }
    private static void onNativeCheckUpdateResultWithoutUpdate() {
        PlatformFunction.onNativeCallWithoutParams(JS_CLASS_OBJECT, "onCheckUpdateResultWithoutUpdate");
    }

}
