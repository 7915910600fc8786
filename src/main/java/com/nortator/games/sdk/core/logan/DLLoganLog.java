/*
 * Appends timestamped lines to one log file in the app's private files directory and uploads the
 * whole file to the server on request. initLogan must run first to set the static file; until then
 * w drops each message and logs an error. Uploads go through HttpRequest, so the result callback
 * of a sent request runs on the main thread.
 */
package com.nortator.games.sdk.core.logan;

import android.app.Activity;
import android.app.Application;

import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 日志文件：写入应用私有目录，按需上传到服务器
 */
public class DLLoganLog {

    /**
     * Static and shared by every caller; null until initLogan runs.
     */
    private static File logFile;

    public void initLogan(Application application) {
        logFile = new File(application.getFilesDir(), "dl_sdk_logan.log");
    }

    /**
     * 追加一行：时间 [类型] 内容
     */
    public static synchronized void w(String msg, DLLoganType type) {
        if (logFile == null) {
            PlatformLog.e("日志未初始化");
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        // Opened in append mode, so lines build up across calls and launches; the synchronized
        // method keeps lines from different threads from interleaving.
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " [" + type + "] " + msg + "\n");
        } catch (IOException e) {
            PlatformLog.e("写日志异常 : " + e);
        }
    }

    /**
     * 上传日志文件，结果在主线程回调
     */
    public void sendByDefault(Activity activity, final DLLogCallback callback) {
        // The file is read fully into memory on the calling thread before the request starts.
        try {
            // A missing file still sends an upload, with empty content.
            String content = "";
            if (logFile != null && logFile.exists()) {
                try (FileInputStream in = new FileInputStream(logFile)) {
                    content = new String(PlatformUtils.readAll(in), StandardCharsets.UTF_8);
                }
            }
            JSONObject params = new JSONObject();
            params.put("device_id", ConfigImpl.getInstance().deviceId());
            params.put("content", content);
            HttpRequest.getInstance().post("log/upload", params, new HttpRequest.RequestCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    callback.onResult(true);
                }

                @Override
                public void onFailed(int code, String msg) {
                    callback.onResult(false);
                }
            });
        } catch (IOException | JSONException e) {
            PlatformLog.e("读取日志异常 : " + e);
            // On a read or JSON failure the callback runs at once on the calling thread, not on
            // the main thread as in the request path.
            callback.onResult(false);
        }
    }

    private DLLoganLog() {
    }

    public static DLLoganLog sharedInstance() {
        // Holder idiom: the instance is created on the first sharedInstance call, and class
        // initialisation makes that thread-safe.
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static final DLLoganLog INSTANCE = new DLLoganLog();
    }
}
