/*
 * Hosts a web page in a full-screen Dialog over a given Activity and carries JSON messages both
 * ways between the page's script and a DLPageCallback. openPage builds the WebView, registers
 * Bridge as the script object and shows the dialog. Bridge moves each message to the main thread,
 * where dispatch decodes the method and params, records the callId for that method and calls the
 * matching callback method. The game answers through the ...Complete methods, which all go through
 * result; it converts any data with toJson and runs a script call on the page. closePage restores
 * the saved orientation, and replies that arrive after it are dropped.
 */
package com.nortator.games.sdk.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.page.bean.DLCallbackInfo;
import com.nortator.games.sdk.page.callback.DLPageCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏内页面：游戏主 Activity 上的全屏弹框 WebView。页面调用
 * window.DLPage.postMessage('{"method":"...","params":{...}}') 请求游戏，
 * 结果通过 window.onDLPageResult({method, success, callId, data}) 返回页面
 */
public class DLPage {

    /**
     * Request code for the file-chooser activity; onActivityResult ignores every other code, so
     * only results carrying this one reach the waiting WebView callback.
     */
    private static final int FILE_CHOOSER_REQUEST = 0x4450;

    private Activity activity;
    /**
     * Requested orientation saved when the page opened, put back by closePage.
     */
    private int orientation;
    /**
     * Null whenever no page is open; closePage tests it to decide whether there is anything to
     * tear down.
     */
    private Dialog dialog;
    /**
     * Null after closePage, which is how result knows to drop late replies.
     */
    private WebView webView;
    /**
     * Receiver of page requests; replaced on every openPage and left in place by closePage.
     */
    private DLPageCallback callback;
    /**
     * The WebView's pending file-chooser callback, held from onShowFileChooser until
     * onActivityResult answers it; null when none is pending.
     */
    private ValueCallback<Uri[]> fileCallback;

    /**
     * 每个方法最近一次请求带的 callId，用于回复没有 callId 参数的 ...Complete
     */
    private final Map<String, String> callIds = new HashMap<>();

    public void openPage(final Activity activity, String url, boolean isLandscape, boolean isTransparent, DLPageCallback pageCallback) {
        // Closing any current page first restores the game's orientation, so the value saved next
        // is the game's own and not the one forced for the previous page.
        closePage();
        this.activity = activity;
        callback = pageCallback;
        // Saved before forcing landscape or portrait so closePage can undo it.
        orientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(isLandscape
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        webView = new WebView(activity);
        // Scripts must run for the bridge to work; DOM storage lets the page keep local data.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                // Returning true below means the WebView waits on this callback, which
                // onActivityResult answers with the picked URI or null.
                fileCallback = filePathCallback;
                activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                        .addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), FILE_CHOOSER_REQUEST);
                return true;
            }
        });
        // Exposes Bridge as window.DLPage; the name must match what the page script calls.
        webView.addJavascriptInterface(new Bridge(), "DLPage");
        if (isTransparent) {
            // Without this the WebView paints its default opaque background over the translucent
            // dialog theme.
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        // The translucent theme lets the game show through a transparent page; otherwise the page
        // sits on black.
        dialog = new Dialog(activity, isTransparent
                ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        // 返回键关闭页面时同样通知游戏
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                closePage();
                // The page is already closed when the callback runs; a closePage request sent by
                // the page itself reaches only the callback and leaves the dialog open.
                callback.closePage();
            }
        });
        // WebView and Dialog must be used on the main thread, so openPage has to be called from
        // it.
        webView.loadUrl(url);
        dialog.show();
        PlatformLog.i("打开页面：" + url);
    }

    /**
     * 关闭页面并恢复打开前的屏幕方向
     */
    public void closePage() {
        // Repeat calls, including the one at the start of openPage, do nothing once the dialog is
        // gone.
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
        activity.setRequestedOrientation(orientation);
        // After destroy the view is nulled, and result checks for that to drop replies that come
        // later.
        webView.destroy();
        dialog = null;
        webView = null;
    }

    /**
     * 页面选择文件的结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST || fileCallback == null) {
            return;
        }
        // A cancelled pick or a missing intent yields null, which tells the WebView no file was
        // chosen; for example RESULT_CANCELED leads to onReceiveValue(null).
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so a second result with the same code is ignored.
        fileCallback = null;
    }

    public void canOpenAppComplete(boolean canOpen) {
        // Always reported as success; the answer travels in data as canOpen. A null callId makes
        // result reuse the id of the latest canOpenApp request.
        result("canOpenApp", true, null, new DLCallbackInfo().put("canOpen", canOpen));
    }

    public void getCopyTextComplete(boolean isSuccess, String text) {
        result("getCopyText", isSuccess, null, new DLCallbackInfo().put("text", text));
    }

    public void copyTextComplete(boolean isSuccess) {
        // No data, so result sends an empty object.
        result("copyText", isSuccess, null, null);
    }

    public void doInitComplete(boolean isSuccess, String callId) {
        result("doInit", isSuccess, callId, null);
    }

    public void getMainGameInfoComplete(boolean isSuccess, DLCallbackInfo info, String callId) {
        result("getMainGameInfo", isSuccess, callId, info);
    }

    public void getDeviceInfoComplete(boolean isSuccess, DLCallbackInfo info, String callId) {
        result("getDeviceInfo", isSuccess, callId, info);
    }

    public void getIsMusicOnComplete(boolean isMusicOn) {
        result("getIsMusicOn", true, null, new DLCallbackInfo().put("isMusicOn", isMusicOn));
    }

    public void getIsEffectMusicOnComplete(boolean isEffectMusicOn) {
        result("getIsEffectMusicOn", true, null, new DLCallbackInfo().put("isEffectMusicOn", isEffectMusicOn));
    }

    public void getSharingPlatformComplete(boolean isSuccess, List<String> platforms) {
        // toJson turns the list into a JSON array of the platform strings.
        result("getSharingPlatform", isSuccess, null, platforms);
    }

    public void shareImageComplete(boolean isSuccess, String callId) {
        result("shareImage", isSuccess, callId, null);
    }

    public void shareLinkComplete(boolean isSuccess, String callId) {
        result("shareLink", isSuccess, callId, null);
    }

    public void reportEventComplete(boolean isSuccess, String callId) {
        result("reportEvent", isSuccess, callId, null);
    }

    public void loginComplete(boolean isSuccess, String resultInfo, String verifyToken, String callId) {
        result("login", isSuccess, callId, new DLCallbackInfo().put("resultInfo", resultInfo).put("verifyToken", verifyToken));
    }

    public void buyCoinComplete(boolean isSuccess, String errMsg, DLCallbackInfo info, String callId) {
        // errMsg is added into the caller's info object itself, so info must not be null and is
        // changed in place.
        result("buyCoin", isSuccess, callId, info.put("errMsg", errMsg));
    }

    public void getCoinInfoComplete(boolean isSuccess, List<DLCallbackInfo> infos, String callId) {
        // Each DLCallbackInfo in the list becomes one JSON object in the data array.
        result("getCoinInfo", isSuccess, callId, infos);
    }

    public void getPayInfoComplete(boolean isSuccess, List<DLCallbackInfo> infos, String callId) {
        result("getPayInfo", isSuccess, callId, infos);
    }

    /**
     * 回复页面；callId 为 null 时用该方法最近一次请求带的 callId
     */
    private void result(String method, boolean isSuccess, String callId, Object data) {
        // A reply that comes after closePage is logged and discarded instead of being sent to a
        // destroyed view.
        if (webView == null) {
            PlatformLog.e("页面已关闭，丢弃结果：" + method);
            return;
        }
        // Example: dispatch stored "7" for getCopyText, and getCopyTextComplete passes null, so id
        // is "7". An explicit callId wins even if newer requests for the same method have arrived.
        String id = callId != null ? callId : callIds.get(method);
        try {
            JSONObject json = new JSONObject().put("method", method).put("success", isSuccess)
                    .put("callId", id == null ? "" : id).put("data", data == null ? new JSONObject() : toJson(data));
            // The JSON text of the object is also a valid JavaScript object literal; the script's
            // return value is ignored.
            webView.evaluateJavascript("window.onDLPageResult(" + json + ")", null);
        } catch (JSONException e) {
            // put throws for values JSON cannot hold, such as NaN; the page then gets no reply at
            // all.
            PlatformLog.e("页面结果格式错误：" + e);
        }
    }

    /**
     * Converts recursively: DLCallbackInfo to JSONObject, a List to a JSONArray of converted
     * items, and anything else (string, number, boolean) unchanged for JSONObject.put to accept.
     */
    private static Object toJson(Object data) {
        if (data instanceof DLCallbackInfo) {
            return ((DLCallbackInfo) data).toJson();
        }
        if (data instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) data) {
                array.put(toJson(item));
            }
            return array;
        }
        return data;
    }

    /**
     * 在主线程把页面的请求交给 DLPageCallback，参数名与接口一致
     */
    private void dispatch(String message) {
        try {
            // Malformed text or a missing method key throws JSONException, caught below, and
            // nothing is dispatched.
            JSONObject json = new JSONObject(message);
            String method = json.getString("method");
            JSONObject p = json.optJSONObject("params");
            // With no params every field takes its opt default: "" for strings, false for
            // booleans, 0 for ints.
            if (p == null) {
                p = new JSONObject();
            }
            // An absent callId gives "", which result later sends back as it is.
            String callId = p.optString("callId");
            // Recorded before the switch, even for unknown methods, and it overwrites the earlier
            // id for the same method; replies without an explicit callId use this latest one.
            callIds.put(method, callId);
            switch (method) {
                case "onInterceptURL":
                    callback.onInterceptURL(p.optString("url"));
                    break;
                case "canOpenApp":
                    callback.canOpenApp(p.optString("packageName"));
                    break;
                case "closePage":
                    // Only the callback is told; the dialog stays open until closePage is called.
                    callback.closePage();
                    break;
                case "getCopyText":
                    callback.getCopyText(p.optBoolean("isClipBoard"));
                    break;
                case "copyText":
                    callback.copyText(p.optString("text"), p.optBoolean("isClipBoard"));
                    break;
                case "getSharingPlatform":
                    callback.getSharingPlatform();
                    break;
                case "openApp":
                    callback.openApp(p.optString("packageName"), p.optString("url"));
                    break;
                case "shareImage":
                    callback.shareImage(p.optInt("platform"), p.optInt("type"), p.optString("data"), callId);
                    break;
                case "shareLink":
                    callback.shareLink(p.optInt("platform"), p.optString("title"), p.optString("desc"),
                            p.optString("link"), p.optString("imageUrl"), callId);
                    break;
                case "getIsMusicOn":
                    callback.getIsMusicOn();
                    break;
                case "getIsEffectMusicOn":
                    callback.getIsEffectMusicOn();
                    break;
                case "doInit":
                    callback.doInit(p.optString("gameId"), callId);
                    break;
                case "reportEvent":
                    callback.reportEvent(p.optString("eventId"), p.optString("data1"), p.optString("data2"),
                            p.optString("data3"), p.optInt("version"), callId);
                    break;
                case "login":
                    callback.login(callId);
                    break;
                case "buyCoin":
                    callback.buyCoin(p.optInt("payment"), p.optString("goodsId"), p.optInt("price"), callId);
                    break;
                case "getMainGameInfo":
                    callback.getMainGameInfo(callId);
                    break;
                case "getDeviceInfo":
                    callback.getDeviceInfo(callId);
                    break;
                case "getCoinInfo":
                    callback.getCoinInfo(callId);
                    break;
                case "getPayInfo":
                    callback.getPayInfo(callId);
                    break;
                default:
                    // An unknown method is only logged; the page gets no reply.
                    PlatformLog.e("页面请求了未知方法：" + method);
            }
        } catch (JSONException e) {
            PlatformLog.e("页面消息格式错误：" + message);
        }
    }

    /**
     * 页面中的 window.DLPage；WebView 在后台线程调用它
     */
    class Bridge {

        /**
         * Called on a WebView background thread, so it only posts; dispatch, callIds and the
         * callback then all run on the main thread.
         */
        @JavascriptInterface
        public void postMessage(final String message) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dispatch(message);
                }
            });
        }
    }

    /**
     * One instance per process, created on the first call through the holder-class idiom.
     */
    public static DLPage sharedInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static final DLPage INSTANCE = new DLPage();
    }
}
