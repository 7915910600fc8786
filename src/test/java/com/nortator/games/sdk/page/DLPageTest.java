/*
 * Tests DLPage, which shows a url in a WebView inside a dialog and talks to the page over a
 * JavaScript bridge. open() runs before each test. It opens the page in landscape, records every
 * DLPageCallback call as a method name plus a JSON array of its arguments, and takes the WebView
 * from the dialog. post() sends a message through the "DLPage" interface. assertResult checks the
 * last script the page was given, which wraps the answer in window.onDLPageResult. close() runs
 * closePage after each test.
 */
package com.nortator.games.sdk.page;

import static com.nortator.games.sdk.core.TestSdk.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nortator.games.sdk.page.bean.DLCallbackInfo;
import com.nortator.games.sdk.page.callback.DLPageCallback;

import java.lang.reflect.Proxy;
import java.util.*;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DLPageTest {

    private final DLPage page = DLPage.sharedInstance();
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private WebView webView;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A dynamic proxy stands for every DLPageCallback method, appending e.g.
        // copyText["t",true]. It writes "[]" when a method has no arguments, because args is then
        // null.
        page.openPage(activity, "http://127.0.0.1/p", true, false, (DLPageCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DLPageCallback.class}, (proxy, method, args) -> calls.add(method.getName() + new JSONArray(args == null ? List.of() : Arrays.asList(args)))));
        // The WebView is the first child of the dialog's content view.
        webView = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @After
    public void close() {
        page.closePage();
    }

    private void post(String message) {
        ((DLPage.Bridge) shadowOf(webView).getJavascriptInterface("DLPage")).postMessage(message);
        idle();
    }

    private void assertResult(String expected) throws Exception {
        // The expected text is reparsed with JSONObject, so the single-quoted shorthand in each
        // test becomes the strict JSON the page receives.
        assertEquals("window.onDLPageResult(" + new JSONObject(expected) + ")", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void eachPostMessageReachesItsCallbackWithItsParameters() throws Exception {
        // Each entry is a method name followed by its params object in relaxed JSON.
        String[] messages = {"onInterceptURL{url:'u'}", "canOpenApp{packageName:'p'}", "closePage{}",
                "getCopyText{isClipBoard:true}", "copyText{text:'t',isClipBoard:true}", "getSharingPlatform{}",
                "openApp{packageName:'p',url:'u'}", "shareImage{platform:1,type:2,data:'d',callId:'c'}",
                "shareLink{platform:1,title:'t',desc:'d',link:'l',imageUrl:'i',callId:'c'}", "getIsMusicOn{}",
                "getIsEffectMusicOn{}", "doInit{gameId:'g',callId:'c'}",
                "reportEvent{eventId:'e',data1:'1',data2:'2',data3:'3',version:4,callId:'c'}", "login{callId:'c'}",
                "buyCoin{payment:1,goodsId:'g',price:6,callId:'c'}", "getMainGameInfo{callId:'c'}",
                "getDeviceInfo{callId:'c'}", "getCoinInfo{callId:'c'}", "getPayInfo{callId:'c'}"};
        for (String message : messages) {
            // The name is the text before the first '{' and the rest is the params. The expected
            // record is the name plus the param values in key order, so
            // "copyText{text:'t',isClipBoard:true}" expects copyText["t",true]. Empty params give
            // "[]", since names() has nothing to list there.
            String method = message.substring(0, message.indexOf('{'));
            JSONObject params = new JSONObject(message.substring(method.length()));
            post("{method:'" + method + "',params:" + params + "}");
            assertEquals(method + (params.length() == 0 ? "[]" : params.toJSONArray(params.names())), calls.get(calls.size() - 1));
        }
    }

    @Test
    public void pageShowsTheUrlInLandscapeAndCloseRestoresOrientation() {
        assertEquals("http://127.0.0.1/p", shadowOf(webView).getLastLoadedUrl());
        // Opening the page requests sensor landscape; closing it dismisses the dialog and puts the
        // orientation back to unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        page.closePage();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        // After close, a complete call sends nothing to the page.
        page.doInitComplete(true, "c");
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void completesAnswerThePageWithMethodSuccessCallIdAndData() throws Exception {
        // canOpenAppComplete takes no callId, so it answers with the "k" from the page's last
        // canOpenApp message. success is true even though canOpen is false.
        post("{method:'canOpenApp',params:{packageName:'p',callId:'k'}}");
        page.canOpenAppComplete(false);
        assertResult("{method:'canOpenApp',success:true,callId:'k',data:{canOpen:false}}");
        // A failed init gives success false with an empty data object.
        page.doInitComplete(false, "c1");
        assertResult("{method:'doInit',success:false,callId:'c1',data:{}}");
        DLCallbackInfo info = new DLCallbackInfo();
        info.setGoodsId("g");
        // The coin list becomes a data array of goods objects; a failed buy gives goodsId together
        // with errMsg.
        page.getCoinInfoComplete(true, List.of(info), "c2");
        assertResult("{method:'getCoinInfo',success:true,callId:'c2',data:[{goodsId:'g'}]}");
        page.buyCoinComplete(false, "no", info, "c3");
        assertResult("{method:'buyCoin',success:false,callId:'c3',data:{goodsId:'g',errMsg:'no'}}");
    }

    @Test
    public void fileChooserGetsTheChosenFile() {
        List<Uri[]> chosen = new ArrayList<>();
        // The file chooser starts a GET_CONTENT activity for a result. Feeding that request code
        // with RESULT_OK back to the page passes the chosen Uri to the callback as a one-element
        // array.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, chosen::add, null);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Uri file = Uri.parse("content://files/1");
        page.onActivityResult(request.requestCode, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen.get(0)[0]);
    }
}
