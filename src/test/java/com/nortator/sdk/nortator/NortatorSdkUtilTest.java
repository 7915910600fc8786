/*
 * Robolectric tests that drive NortatorSdkUtil's static methods the way the game's script calls
 * them and check what comes back: script calls, host calls, dialogs, toasts, stored preferences
 * and started activities. Before each test, setUp starts a local SdkServer, signs a Mi account in
 * through the Mi stub, runs the app's create step against that server and launches AppActivity
 * with a deep link; tearDown stops the server. Most replies reach the script asynchronously, so
 * tests read them in order through nextScript, which keeps a per-test read position. Calls that
 * queue work on the main looper are followed by idle() before their effects are checked.
 */
package com.nortator.sdk.nortator;

import static com.nortator.PlatformFunctionTest.scripts;
import static com.nortator.games.sdk.core.TestSdk.app;
import static com.nortator.games.sdk.core.TestSdk.await;
import static com.nortator.games.sdk.core.TestSdk.click;
import static com.nortator.games.sdk.core.TestSdk.idle;
import static com.nortator.games.sdk.core.TestSdk.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.nortator.HostNatives;
import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.account.ui.AccountActivity;
import com.nortator.games.sdk.core.TestSdk;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.push.DLPush;
import com.nortator.guandanhd.AppActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/** The script bridge, called as the game's script calls it, on the program as AppApplication and AppActivity start it. */
@RunWith(RobolectricTestRunner.class)
public class NortatorSdkUtilTest {

    /**
     * Prefix of every script call the bridge makes, so expected calls read as JS + "name(args)".
     */
    private static final String JS = "cc.NortatorSdkUtil.";

    private SdkServer server;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server is started before appCreate because appCreate is given it; tearDown stops it
        // after every test.
        server = SdkServer.start();
        // A signed-in Mi account makes logins succeed by default; loginResultsReachTheScript
        // clears it to get a cancel.
        MiCommplatform.setSignedInAccount(new MiAccountInfo("mi-1", "session-1"));
        // Cleared before the app starts so startRunsTheSdksAndShadesUntilRemoved sees only the
        // host calls this start makes.
        HostNatives.calls.clear();
        TestSdk.appCreate(server, new JSONObject());
        // Deep link with path /room and query id=7, which the start passes on as the host call
        // "saveSchemesData /room id=7".
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("guandan://open/room?id=7"));
        activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Index of the first script call not yet returned; JUnit builds a new instance per test
     * method, so it starts at 0 in each test.
     */
    private int read;

    /** Waits for the next script call not yet read and gives it. */
    private String nextScript() throws InterruptedException {
        // Blocks until the list has grown past the read position; the post-increment then hands
        // out each call exactly once, in order.
        await(() -> scripts().size() > read);
        return scripts().get(read++);
    }

    private AccountActivity loginPanel() {
        // getNextStartedActivity consumes the intent AppActivity last started, which is built here
        // as the login panel, so call it only after idle() has run the queued launch.
        return Robolectric.buildActivity(AccountActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /**
     * Registers WeChat's package so the share stub's install check finds it.
     */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void startRunsTheSdksAndShadesUntilRemoved() throws Exception {
        assertEquals(List.of("saveSchemesData /room id=7"), HostNatives.calls);
        await(() -> server.lastRequest("log/active") != null);
        assertTrue((boolean) PlatformSharedUtils.get(activity, "DL_MI_CHANNEL_SHARED_NAME", "DL_MI_CHANNEL_PRIVACY", false));
        assertEquals("游戏通知", app().getSystemService(NotificationManager.class).getNotificationChannel(DLPush.CHANNEL_ID).getName());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 is the game's own view and child 1 the launch image; after removeLaunchView and
        // idle only one child remains.
        assertTrue(content.getChildAt(1) instanceof ImageView);
        NortatorSdkUtil.removeLaunchView();
        idle();
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void loginResultsReachTheScript() throws Exception {
        NortatorSdkUtil.login();
        // A login with no type answers type "4", with a token that starts with the first 8
        // characters of DLLogin's verify token.
        assertTrue(nextScript().startsWith(JS + "onLoginSuccess(\"4\",\"" + DLLogin.sharedInstance().getVerifyToken().substring(0, 8)));
        NortatorSdkUtil.login(1);
        // Type 1 is refused with code 1001 rather than being tried.
        assertEquals(JS + "onLoginFailed(\"1\",\"1001\",\"不支持的登录方式\")", nextScript());
        NortatorSdkUtil.login(4);
        assertTrue(nextScript().startsWith(JS + "onLoginSuccess(\"4\""));

        // With no Mi account the re-login shows the panel; pressing back on it reports
        // onLoginCancel.
        MiCommplatform.setSignedInAccount(null);
        NortatorSdkUtil.reLogin();
        idle();
        loginPanel().onBackPressed();
        assertEquals(JS + "onLoginCancel()", nextScript());
        MiCommplatform.setSignedInAccount(new MiAccountInfo("mi-1", "session-1"));
        NortatorSdkUtil.showLoginPanel(false, "请登录", true);
        idle();
        // The account is back, so just opening the panel is enough for a success to reach the
        // script.
        loginPanel();
        assertTrue(nextScript().startsWith(JS + "onLoginSuccess(\"4\""));
    }

    @Test
    public void recordsSyncOnlyWhenComplete() {
        // Only the first record has all five fields (refid, password, userid, nickname,
        // avatarurl); the second lacks three, so nothing is stored under suffix 3.
        NortatorSdkUtil.syncRecordInfo("[{\"refid\":\"r\",\"password\":\"p\",\"userid\":\"u\",\"nickname\":\"n\",\"avatarurl\":\"a\"}]", 2);
        NortatorSdkUtil.syncRecordInfo("[{\"refid\":\"r\",\"password\":\"p\"}]", 3);
        idle();
        String name = "DL_SDK_ACCOUNT_SHARED_NAME";
        assertTrue(((String) PlatformSharedUtils.get(app(), name, "DL_SDK_RECORD_INFO_2", "")).contains("\"userid\":\"u\""));
        assertEquals("", PlatformSharedUtils.get(app(), name, "DL_SDK_RECORD_INFO_3", ""));
    }

    @Test
    public void accountCallsReachTheScript() throws Exception {
        NortatorSdkUtil.login();
        // Drops the login's success call so the next read is the real-name reply.
        nextScript();
        NortatorSdkUtil.authRealName();
        // The fourth argument may be any integer, negative included, so the regex allows [-0-9]+.
        assertTrue(nextScript().matches(JS + "onUpdateRealNameInfo\\(\"\",\"\",\"1\",\"[-0-9]+\",\"渠道已实名\",\"1\"\\)"));
        NortatorSdkUtil.modifyUserGender(2);
        // Gender 2 comes back first, and the nickname is built from the Mi account id mi-1.
        assertTrue(nextScript().matches(JS + "onUpdateUserInfo\\(\"2\",\"玩家mi-1\",\"0\",\"\",\"\",\"[0-9]+\",\"0\"\\)"));
        NortatorSdkUtil.modifySystemAvatar("avatar_3");
        assertTrue(nextScript().contains("\"avatar_3\""));
        NortatorSdkUtil.upgradeGuest();
        idle();
        // The upgrade page is opened as an activity whose url extra points at the test server's
        // page/upgrade.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").startsWith(server.url() + "page/upgrade"));

        NortatorSdkUtil.unregisterAccount();
        idle();
        // Pressing the dialog's right button confirms; the toast is awaited because the result
        // arrives after the server answers.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dl_sdk_core_custom_dialog_right");
        await(() -> "账号已注销".equals(toastText()));
        NortatorSdkUtil.feedback();
        idle();
        assertEquals("无法使用该功能", toastText());
    }

    @Test
    public void deviceLauncherAndClipboard() throws Exception {
        // The id the game syncs is the one getDeviceId returns.
        NortatorSdkUtil.syncDeviceId("game-1");
        assertEquals("game-1", NortatorSdkUtil.getDeviceId());
        assertFalse(NortatorSdkUtil.isEmulator());
        // Page 1 has no configured address, so a toast appears and no page opens.
        NortatorSdkUtil.showPage(1);
        idle();
        assertEquals("页面地址未配置", toastText());
        NortatorSdkUtil.showPermissions();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        NortatorSdkUtil.disauthorize();
        idle();
        // Confirming the dialog makes the script clear the login with "1".
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dl_sdk_core_custom_dialog_right");
        assertEquals(JS + "clearLogin(\"1\")", nextScript());
        // With false, the message is sent to the script to show instead of being shown natively.
        NortatorSdkUtil.copyText("abc", "已复制", false);
        assertEquals(JS + "showNativeMessage(\"已复制\")", nextScript());
        // getCopyText(true) returns the clipboard text; with false it returns an empty string.
        assertEquals("abc", NortatorSdkUtil.getCopyText(true));
        assertEquals("", NortatorSdkUtil.getCopyText(false));
    }

    /**
     * Writes a 4x4 PNG when decodable is true; otherwise it writes plain text bytes that no bitmap
     * decoder accepts.
     */
    private static File image(String name, boolean decodable) throws Exception {
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (decodable) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write("not an image".getBytes());
            }
        }
        return file;
    }

    @Test
    public void savedImagesGoToDcim() throws Exception {
        // Makes Robolectric's BitmapFactory reject bytes that are not a real image, so b.png fails
        // to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        String path = image("a.png", true).getPath();
        NortatorSdkUtil.onSaveImage(path);
        // The first save asks for storage permission through a dialog; denying the request that
        // follows reports "0".
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dl_sdk_core_custom_dialog_right");
        int request = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(request, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(JS + "onSaveImageFinish(\"0\")", nextScript());

        // With the permission already granted no dialog appears: the undecodable file reports "0"
        // and the PNG reports "1".
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NortatorSdkUtil.onSaveImage(image("b.png", false).getPath());
        assertEquals(JS + "onSaveImageFinish(\"0\")", nextScript());
        NortatorSdkUtil.onSaveImage(path);
        assertEquals(JS + "onSaveImageFinish(\"1\")", nextScript());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        // Exactly one file, because the failed saves wrote nothing; it is JPEG, checked by its
        // .jpg name and its FF D8 start-of-image marker.
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        assertTrue(saved[0].getName().endsWith(".jpg") && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
    }

    @Test
    public void sharesReportTheirResult() throws Exception {
        // Before WeChat is installed this share fails with "0"; once installed, the next shares
        // report "1".
        NortatorSdkUtil.shareText(0, "hello");
        assertEquals(JS + "onShareFinish(\"0\")", nextScript());
        installWeChat();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NortatorSdkUtil.sharePage(1, "desc", "", "", "");
        assertEquals(JS + "onShareFinish(\"1\")", nextScript());
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("http://127.0.0.1/share"));
        NortatorSdkUtil.shareImage(0, image("c.png", true).getPath(), 0);
        assertEquals(JS + "onShareFinish(\"1\")", nextScript());
        NortatorSdkUtil.shareMini("gh_1", "pages/index", "desc", "", "http://127.0.0.1/m", "title");
        assertEquals(JS + "onShareFinish(\"1\")", nextScript());
        NortatorSdkUtil.shareText(0, "");
        idle();
        // The share with empty text makes no script call, so the count stays at the four earlier
        // results.
        assertEquals(4, scripts().size());
    }

    private void post(WebView webView, String message) throws Exception {
        // Calls postMessage on the "DLPage" JavaScript interface as the page would; setAccessible
        // lets the reflective call succeed even if the bridge's class is not public.
        Object bridge = shadowOf(webView).getJavascriptInterface("DLPage");
        java.lang.reflect.Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, message);
    }

    @Test
    public void pageRequestsGoToTheScriptAndRepliesBackToThePage() throws Exception {
        NortatorSdkUtil.pageOpen("http://127.0.0.1/page", true);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Page messages carry a method name and params; the bridge passes callId through so the
        // script's reply can be matched.
        post(webView, "{method:'login',params:{callId:'c1'}}");
        assertEquals(JS + "pageLogin(\"c1\")", nextScript());
        post(webView, "{method:'buyCoin',params:{payment:1,goodsId:'g',price:6,callId:'c2'}}");
        // Numbers in the page message reach the script as strings: payment 1 and price 6 become
        // "1" and "6".
        assertEquals(JS + "pageBuyCoin(\"1\",\"g\",\"6\",\"c2\")", nextScript());

        // Each *Complete call answers the page through window.onDLPageResult, echoing the callId.
        NortatorSdkUtil.pageLoginComplete(true, "info", "tok", "c1");
        idle();
        JSONObject reply = lastReply(webView);
        assertEquals("c1 tok", reply.getString("callId") + " " + reply.getJSONObject("data").getString("verifyToken"));
        NortatorSdkUtil.pageBuyCoinComplete(true, "", "g", 1, 100, 10, "c2");
        idle();
        assertEquals(100, lastReply(webView).getJSONObject("data").getInt("coin"));
        NortatorSdkUtil.pageGetCoinInfoComplete("[{goodsid:'g',pricefen:600,price:6,goodsname:'n'}]", "c3");
        idle();
        // The coin list's pricefen 600 reaches the page under the key priceFen.
        assertEquals(600, lastReply(webView).getJSONArray("data").getJSONObject(0).getInt("priceFen"));
        NortatorSdkUtil.pageGetPayInfoComplete("[{name:'n',payment:2}]", "c4");
        idle();
        assertEquals("c4", lastReply(webView).getString("callId"));
        // An item missing its fields and a body that is not JSON send no reply, so the last reply
        // is still c4's.
        NortatorSdkUtil.pageGetCoinInfoComplete("[{goodsid:'g'}]", "c5");
        NortatorSdkUtil.pageGetPayInfoComplete("bad", "c6");
        idle();
        assertEquals("c4", lastReply(webView).getString("callId"));

        // Closing the page dismisses the dialog that holds the web view.
        NortatorSdkUtil.pageClose();
        idle();
        assertFalse(dialog.isShowing());
    }

    private static JSONObject lastReply(WebView webView) throws Exception {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Keeps only the argument, e.g. "window.onDLPageResult({...})" gives "{...}" by cutting
        // the prefix and the final ")".
        return new JSONObject(js.substring("window.onDLPageResult(".length(), js.length() - 1));
    }
}
