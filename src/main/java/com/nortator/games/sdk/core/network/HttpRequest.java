/*
 * Posts JSON bodies to the SDK server and turns each reply into a success or failure callback on
 * the main thread. init must run before post: it picks the debug or release base URL from config,
 * and post appends the path to it. Each post starts its own thread, performs a blocking
 * HttpURLConnection exchange, parses the reply envelope and hands the result to the main looper.
 */
package com.nortator.games.sdk.core.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * SDK 服务器请求：POST JSON 到 url/path，应答 {"code":0,"msg":"","data":{...}}，code 非 0 为失败
 */
public class HttpRequest {

    public interface RequestCallback {
        void onSuccess(JSONObject data);

        void onFailed(int code, String msg);
    }

    /**
     * Code reported for transport errors, unparsable replies and replies without a code.
     */
    private static final int NETWORK_ERROR = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Empty until init. A post before then uses only the path as the URL, so URL parsing throws
     * and the callback gets NETWORK_ERROR.
     */
    private String baseUrl = "";

    /**
     * 配置了测试地址 dl_sdk_debug_url 即为测试环境
     */
    public boolean isDebugByUrl(Context context) {
        return !TextUtils.isEmpty(ConfigImpl.getInstance().getConfigStringValue("dl_sdk_debug_url"));
    }

    public void init(Context context) {
        ConfigImpl config = ConfigImpl.getInstance();
        // baseUrl is cached, so a change to isDebug only takes effect on the next init.
        baseUrl = config.getConfigStringValue(config.isDebug() ? "dl_sdk_debug_url" : "dl_sdk_url");
        PlatformLog.i("服务器地址 : " + baseUrl);
    }

    public String getUrl(String path) {
        return baseUrl + path;
    }

    /**
     * 在工作线程请求，在主线程回调
     */
    public void post(final String path, final JSONObject params, final RequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                JSONObject data = null;
                try {
                    // Any exception here, including a body that is not JSON, falls into the catch.
                    JSONObject response = new JSONObject(request(baseUrl + path, params.toString()));
                    // A reply without a code counts as a failure; for example {"msg":"x"} gives
                    // -1.
                    code = response.optInt("code", NETWORK_ERROR);
                    msg = response.optString("msg");
                    data = response.optJSONObject("data");
                } catch (Exception e) {
                    code = NETWORK_ERROR;
                    msg = "网络异常 : " + e.getMessage();
                }
                PlatformLog.i("请求 " + path + " 结果 : code = " + code + " ,msg = " + msg);
                final int resultCode = code;
                final String resultMsg = msg;
                // onSuccess never receives null: a missing data object becomes an empty one.
                final JSONObject resultData = data == null ? new JSONObject() : data;
                // Callbacks are delivered on the main thread so that they can touch the UI.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 0) {
                            callback.onSuccess(resultData);
                        } else {
                            callback.onFailed(resultCode, resultMsg);
                        }
                    }
                });
            }
        }).start();
    }

    private static String request(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // For status 400 and above the error stream is read, so a server error body carrying
            // its own code and msg is still parsed.
            try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                return new String(PlatformUtils.readAll(in), StandardCharsets.UTF_8);
            }
        } finally {
            // The finally block disconnects even when writing or reading throws.
            conn.disconnect();
        }
    }

    private HttpRequest() {
    }

    public static HttpRequest getInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static final HttpRequest INSTANCE = new HttpRequest();
    }
}
