/*
 * Robolectric tests that drive PlatformFunction, MiSdkUtil and AppUpdatePlatformAndroid and check
 * what they cause: scripts sent to the engine (read back from the "Cocos2dxJS" log tag), calls
 * into the HostNatives shadows, started intents, system services and requests to the SdkServer.
 * Each test gets a fresh SdkServer and AppActivity. setUp first resets static state
 * (HostNatives.calls, the paid flag, the signed-in account), because it would otherwise carry over
 * between tests. Steps usually call idle() before asserting because the code posts its work to be
 * run later.
 */
package com.nortator;

import static com.nortator.games.sdk.core.TestSdk.app;
import static com.nortator.games.sdk.core.TestSdk.await;
import static com.nortator.games.sdk.core.TestSdk.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.widget.FrameLayout;

import com.nortator.games.sdk.core.TestSdk;
import com.nortator.guandanhd.AppActivity;
import com.nortator.sdk.mi.MiSdkUtil;
import com.nortator.update.AppUpdatePlatformAndroid;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformFunctionTest {

    private SdkServer server;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // The resets happen before the activity starts, so nothing it does at launch sees values
        // left over from an earlier test.
        HostNatives.calls.clear();
        MiCommplatform.setPaid(false);
        UMShareAPI.setSignInAccount(null);
        server = SdkServer.start();
        activity = TestSdk.start(server, AppActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The scripts the Java side asked the engine to run. */
    public static List<String> scripts() {
        // Only messages logged under Cocos2dxJS count as scripts; ShadowLog.clear empties them, as
        // the update test does between cases.
        return ShadowLog.getLogsForTag("Cocos2dxJS").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Registering a package named com.tencent.mm makes the package manager report it as installed.
     */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void nativeCallsRunEscapedScriptsOnTheGlThread() {
        // Quotes and backslashes get escaped: a"b becomes "a\"b" and c\d becomes "c\\d", each
        // argument quoted and the arguments joined by commas.
        PlatformFunction.onNativeCall("cc.Class", "method", new String[]{"a\"b", "c\\d"});
        // Nothing is logged before idle(), which shows the script is posted for later rather than
        // run inline.
        assertTrue(scripts().isEmpty());
        idle();
        PlatformFunction.onNativeCallWithoutParams("cc.Class", "none");
        idle();
        assertEquals(List.of("cc.Class.method(\"a\\\"b\",\"c\\\\d\")", "cc.Class.none()"), scripts());
    }

    @Test
    public void miPayReportAndQuit() throws Exception {
        MiSdkUtil.doSdkLazyInit();
        // While unpaid, the first payment fails with code -18; the second order, after
        // setPaid(true), succeeds.
        MiSdkUtil.doSdkPay("order-1", "user", "coin_6", 1);
        idle();
        MiCommplatform.setPaid(true);
        MiSdkUtil.doSdkPay("order-2", "user", "coin_6", 1);
        idle();
        assertEquals(List.of("cc.MiSdkUtil.onPayFailed(\"支付失败,code = -18\")",
                "cc.MiSdkUtil.onPayComplete(\"order-2\",\"支付成功\")"), scripts());
        MiSdkUtil.doSdkReportOrder("order-2");
        // The report goes to the server off the looper, so the test waits for the request instead
        // of idling.
        await(() -> server.lastRequest("order/report") != null);
        MiSdkUtil.doSdkQuit();
        idle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * Static fields let the server handler, running on the HttpServer's thread, read the answer to
     * serve and store the request body it got.
     */
    private static String updateAnswer;
    private static String updateRequest;

    @Test
    public void updateCheckReportsTheServersAnswer() throws Exception {
        HttpServer updateServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        updateServer.createContext("/apk/check", exchange -> {
            updateRequest = new String(exchange.getRequestBody().readAllBytes());
            byte[] body = updateAnswer.getBytes("UTF-8");
            // An empty answer is served as status 500 with length -1, which tells HttpServer there
            // is no body; any other answer is a 200 with its exact byte length.
            exchange.sendResponseHeaders(updateAnswer.isEmpty() ? 500 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        updateServer.start();
        // The port goes through a system property because the handler installed below may come
        // from an earlier sandbox and must look up the current port at call time.
        System.setProperty("test.update.port", String.valueOf(updateServer.getAddress().getPort()));
        try {
            // A JVM accepts only one factory. This one reroutes https URLs for
            // update.vendor.example to the local server, keeping the path and query; it fails any
            // other https host, and returns null for other protocols so they keep their default
            // handlers.
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!"update.vendor.example".equals(url.getHost())) {
                        throw new IOException("no network here: " + url);
                    }
                    return new URL("http", "127.0.0.1", Integer.getInteger("test.update.port"), url.getFile()).openConnection();
                }
            } : null);
        } catch (Error alreadySet) {
            // another sandbox of this JVM set it; it reads the port from the system property
        }
        DownloadManager downloads = app().getSystemService(DownloadManager.class);
        AppUpdatePlatformAndroid.doConfirmUpdate();
        // Confirming before any check has answered is expected to queue no download.
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // Each row pairs a server answer with the one script it should produce; code 1 and a body
        // that is not JSON both count as no update.
        String[][] cases = {
                {"{\"code\":0,\"version_name\":\"2.0\",\"update_log\":\"log\",\"apk_url\":\"http://127.0.0.1/g.apk\"}",
                        "cc.AppResConfig.onCheckUpdateResultWithUpdate(\"2.0\",\"log\")"},
                {"{\"code\":1}", "cc.AppResConfig.onCheckUpdateResultWithoutUpdate()"},
                {"not json", "cc.AppResConfig.onCheckUpdateResultWithoutUpdate()"}};
        for (String[] row : cases) {
            updateAnswer = row[0];
            AppUpdatePlatformAndroid.doCheckUpdate();
            // Waiting for exactly one script and then clearing the log keeps each row from seeing
            // another row's script.
            await(() -> scripts().size() == 1);
            assertEquals(row[1], scripts().get(0));
            ShadowLog.clear();
        }
        // The last request body must carry the game id, channel and version code from
        // AppConfigNatives.
        assertTrue(updateRequest.contains("gameid=6") && updateRequest.contains("channel=mi") && updateRequest.contains("version_code=100"));
        updateAnswer = "";
        updateRequest = null;
        AppUpdatePlatformAndroid.doCheckUpdate();
        await(() -> updateRequest != null);
        // The 500 answer should yield no script, so there is nothing to await; the sleep and idle
        // give a late script time to appear.
        Thread.sleep(200);
        idle();
        assertTrue(scripts().isEmpty());
        updateServer.stop(0);

        // The download is expected to use the first row's apk_url, although three answers without
        // an update followed it.
        AppUpdatePlatformAndroid.doConfirmUpdate();
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("http://127.0.0.1/g.apk", shadowOf(request).getUri().toString());
        assertEquals("掼蛋HD更新", shadowOf(request).getTitle());
    }

    @Test
    public void batteryAndEmulator() {
        // Level 45 out of scale 100 should read as 0.45, and a temperature of 250 should not mark
        // an emulator.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 250));
        idle();
        assertEquals(0.45f, PlatformFunction.getBatteryLevel(), 0.001f);
        assertFalse(PlatformFunction.isEmulator());
        // This broadcast has temperature 0 and no level: it should mark an emulator, while the
        // earlier level of 0.45 is kept.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
        idle();
        assertTrue(PlatformFunction.isEmulator());
        assertEquals(0.45f, PlatformFunction.getBatteryLevel(), 0.001f);
    }

    @Test
    public void urlsAppsAndClipboard() {
        PlatformFunction.openURL("http://127.0.0.1/news");
        idle();
        assertEquals("http://127.0.0.1/news", shadowOf(activity).getNextStartedActivity().getDataString());

        ComponentName other = new ComponentName("com.other.game", "com.other.game.Main");
        // canOpenApplication needs a MAIN/LAUNCHER activity for the package; a package without
        // one, like com.missing, reports false.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(other, launcher);
        assertTrue(PlatformFunction.canOpenApplication("com.other.game"));
        assertFalse(PlatformFunction.canOpenApplication("com.missing"));
        // When the package can't be opened, the second argument is opened as a URL instead.
        PlatformFunction.openApplication("com.missing", "http://127.0.0.1/market");
        idle();
        assertEquals("http://127.0.0.1/market", shadowOf(activity).getNextStartedActivity().getDataString());
        PlatformFunction.copyText("copied");
        idle();
        assertEquals("copied", app().getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        // Opening an installed package starts its launcher component, then finishes the game
        // activity and kills the process.
        PlatformFunction.openApplication("com.other.game", "http://127.0.0.1/market");
        idle();
        assertEquals(other, shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void feedbackOpensUdeskWithTheUserFields() {
        PlatformFunction.showFeedback();
        idle();
        // The chat call starts with the HostNatives domain "d" and app id "i", then the token from
        // SysUtil.getMobileID.
        String chat = ShadowLog.getLogsForTag("Udesk").get(0).msg;
        assertTrue(chat, chat.startsWith("chat d/i token=" + com.nortator.util.SysUtil.getInstance().getMobileID()));
        assertTrue(chat, chat.contains("nick_name=在线用户u1@揼蛋") && chat.contains("TextField_1871=掼蛋HD/")
                && chat.contains("TextField_1872=mi/unknown"));
    }

    @Test
    public void sharesAndWeChatAuthReachTheNativeSide() {
        // Four share calls in this test are expected to yield exactly the three reports asserted
        // below, in that order.
        PlatformFunction.sharePage(0, 0, "text", "", "");
        idle();
        installWeChat();
        PlatformFunction.sharePage(1, 0, "text", "", "");
        idle();
        // Once com.tencent.mm is installed, the second line of the shared text is the share link
        // from HostNatives.
        assertEquals("http://127.0.0.1/share", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).split("\n")[1]);
        PlatformFunction.shareImage(0, app().getCacheDir() + "/missing.png");
        idle();
        PlatformFunction.sharePage(0, 0, "", "", "");
        idle();
        assertEquals(List.of("onShareFinish false", "onShareFinish true", "onShareFinish true"), HostNatives.calls);
        assertTrue(PlatformFunction.isInstallWeChat());
    }

    @Test
    public void policyAgreementStartsTheLazySdksOnce() {
        UMShareAPI.setSignInAccount(Map.of("accessToken", "at", "refreshToken", "rt", "openid", "oid"));
        // Before agreement, onResume leaves no MobClick log and the auth reports an empty result.
        PlatformFunction.onResume();
        PlatformFunction.doWeChatAuth();
        idle();
        installWeChat();
        assertTrue(ShadowLog.getLogsForTag("MobClick").isEmpty());

        // Called twice, yet the init log, the DLMI log and the web view each show up only once.
        PlatformFunction.launchWithPolicyAgreed();
        PlatformFunction.launchWithPolicyAgreed();
        idle();
        PlatformFunction.onPause();
        PlatformFunction.doWeChatAuth();
        idle();
        // Without a signed-in account the auth again reports an empty result.
        UMShareAPI.setSignInAccount(null);
        PlatformFunction.doWeChatAuth();
        idle();
        assertEquals(List.of("init um-key mi", "resume AppActivity", "pause AppActivity"),
                ShadowLog.getLogsForTag("MobClick").stream().map(log -> log.msg).collect(Collectors.toList()));
        assertEquals(List.of("onAuthFinish    true", "onAuthFinish at rt oid false", "onAuthFinish    true"), HostNatives.calls);
        FrameLayout layout = AppActivity.getAppFrameLayout();
        // The X5 web view is added last; a count of two shows the second agreement added no second
        // view.
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof WebView);
        assertEquals(2, layout.getChildCount());
        assertEquals(1, ShadowLog.getLogsForTag("DLMI").size());
    }
}
