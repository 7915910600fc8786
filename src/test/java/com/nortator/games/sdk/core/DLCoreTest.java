/*
 * Tests DLCore and its config, logging, dialog, toast, market and AES helpers under Robolectric,
 * with a local SdkServer that is started before each test and stopped after it. Most tests begin
 * with start(), which stores config overrides through TestSdk.appCreate, builds a plain Activity
 * and runs coreInit with a callback that records "exit". That list therefore shows which exit
 * callback ran. Tests drive dialogs with ShadowDialog and TestSdk.click and drain the main looper
 * with idle. They use await to poll until work from other threads shows up, such as a server
 * request or a toast.
 */
package com.nortator.games.sdk.core;

import static com.nortator.games.sdk.core.TestSdk.app;
import static com.nortator.games.sdk.core.TestSdk.await;
import static com.nortator.games.sdk.core.TestSdk.click;
import static com.nortator.games.sdk.core.TestSdk.idle;
import static com.nortator.games.sdk.core.TestSdk.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.widget.EditText;

import com.nortator.games.sdk.core.config.AppConfigParams;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.logan.DLLoganType;
import com.nortator.games.sdk.core.ui.AppConfigDialog;
import com.nortator.games.sdk.core.ui.CustomDialog;
import com.nortator.games.sdk.core.ui.ExitGameDialog;
import com.nortator.games.sdk.core.ui.SdkToast;
import com.nortator.games.sdk.core.utils.BiCoreUtils;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class DLCoreTest {

    /**
     * A new server is made for each test, and server.lastRequest(path) returns the last body the
     * SDK posted to that path, or null if none arrived.
     */
    private SdkServer server;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time and holds
     * only what this test's exit callbacks added.
     */
    private final List<String> exits = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server must be running before start(), because appCreate writes server.url() into
        // the stored config as dl_sdk_url.
        server = SdkServer.start();
    }

    @After
    public void tearDown() {
        // The server is stopped after every test so the next test gets a fresh one with no
        // recorded requests.
        server.stop();
    }

    /**
     * Stores "channel" = "stored" and "dl_sdk_int" = 3 as overrides before onAppCreate. The tests
     * read these back to show that a stored key wins over the bundled value while other bundled
     * keys stay.
     */
    private Activity start() throws Exception {
        TestSdk.appCreate(server, new JSONObject().put("channel", "stored").put("dl_sdk_int", 3));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The exit callback only appends "exit", so a test can tell whether it, or one given by a
        // later coreInit, was the one that ran.
        DLCore.sharedInstance().coreInit(activity, () -> exits.add("exit"));
        return activity;
    }

    @Test
    public void coreStartMergesConfigStoresDeviceIdAndPostsActivation() throws Exception {
        start();
        // "stored" comes from the override, while gameId "6" was not overridden, so merging keeps
        // the keys that were not overridden.
        assertEquals("stored", DLCore.config().getConfigStringValue("channel"));
        assertEquals("6", ConfigImpl.getInstance().gameId());
        String deviceId = DLCore.config().deviceId();
        assertNotEquals("__UNKNOWN__", deviceId);
        // The decrypting getter returns the same id, while the raw stored value differs from it,
        // so the device id is kept in encrypted form.
        assertEquals(deviceId, PlatformSharedUtils.getDecryptDeviceId(app()));
        assertNotEquals(deviceId, PlatformSharedUtils.getDeviceId(app()));
        // The activation post is answered off the main thread, so await pumps the looper until the
        // server has seen log/active. The test then checks that the body's device_id matches.
        await(() -> server.lastRequest("log/active") != null);
        assertEquals(deviceId, server.lastRequest("log/active").getString("device_id"));
    }

    @Test
    public void configReadsGiveValuesAndDefaults() throws Exception {
        start();
        ConfigImpl config = ConfigImpl.getInstance();
        // These keys were not in the overrides, so true, "mi" and "1.0.0" come from the bundled
        // config.
        assertTrue(config.getConfigBoolValue("dl_sdk_account_enable"));
        assertEquals(3, config.getConfigIntValue("dl_sdk_int"));
        assertEquals("mi", config.getChannelGroup());
        assertEquals("1.0.0", config.getVersionName());
        // A missing key reads as "", false or 0, but getConfigAgetValue falls back to 18 instead
        // of 0.
        assertEquals("", config.getConfigStringValue("missing"));
        assertFalse(config.getConfigBoolValue("missing"));
        assertEquals(0, config.getConfigIntValue("missing"));
        assertEquals(18, config.getConfigAgetValue("missing"));
        assertEquals("无法使用该功能", config.getCustomerServiceTip());
        assertFalse(config.isDebug());
    }

    @Test
    public void syncDeviceIdKeepsTheFirstId() throws Exception {
        start();
        // The first synced id wins: after "game-1" then "game-2", both the in-memory id and the
        // decrypted stored id stay "game-1".
        DLCore.config().syncDeviceId("game-1");
        DLCore.config().syncDeviceId("game-2");
        assertEquals("game-1", DLCore.config().deviceId());
        assertEquals("game-1", PlatformSharedUtils.getDecryptDeviceId(app()));
    }

    @Test
    public void emptySyncedIdFallsBackToTheLocalId() throws Exception {
        start();
        String local = DLCore.config().deviceId();
        // An empty synced id leaves the locally made id in place, and the later "game-3" does not
        // replace it, so the first sync settles the id even when it is empty.
        DLCore.config().syncDeviceId("");
        DLCore.config().syncDeviceId("game-3");
        assertEquals(local, DLCore.config().deviceId());
    }

    @Test
    public void configDialogSavesChangedJsonAndRefusesBadJson() throws Exception {
        Activity activity = start();
        // setAppConfig shows an AppConfigDialog, and idle lets it appear before it is fetched as
        // the latest dialog.
        ConfigImpl.getInstance().setAppConfig(activity);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppConfigDialog);
        // The edit box is filled with the merged config as JSON, which is why it already holds
        // dl_sdk_gameid "6".
        EditText edit = dialog.findViewById(ResourcesUtil.getId("dl_sdk_core_app_config_edit"));
        JSONObject json = new JSONObject(edit.getText().toString());
        assertEquals("6", json.getString("dl_sdk_gameid"));

        // Malformed JSON is refused: an error toast shows, the dialog stays open and the stored
        // config never gains "edited".
        edit.setText("{bad");
        click(dialog.getWindow().getDecorView(), "dl_sdk_core_app_config_save");
        idle();
        assertEquals("配置格式错误，未保存", toastText());
        assertTrue(dialog.isShowing());
        assertFalse(PlatformSharedUtils.getAppConfig(app()).contains("edited"));

        // The stored config is reset to "{}" first, so the values read after saving come from the
        // dialog text and not from the earlier overrides.
        PlatformSharedUtils.setAppConfig(app(), "{}");
        // A valid save closes the dialog and updates both DLCore.config() and a fresh
        // AppConfigParams. The bundled dl_sdk_account_enable still reads true, so the saved text
        // is merged with the bundled values.
        edit.setText(json.put("channel", "edited").put("dl_sdk_int", 4).toString());
        click(dialog.getWindow().getDecorView(), "dl_sdk_core_app_config_save");
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("edited", DLCore.config().getConfigStringValue("channel"));
        assertEquals(4, DLCore.config().getConfigIntValue("dl_sdk_int"));
        assertEquals("edited", new AppConfigParams(app()).getChannel());
        assertTrue(DLCore.config().getConfigBoolValue("dl_sdk_account_enable"));
    }

    @Test
    public void exitAsksThenCallsTheExitCallbackOfTheFirstCoreInit() throws Exception {
        Activity activity = start();
        // A second coreInit passes a different callback, yet after the exit dialog's right button
        // only "exit" is recorded. The first callback is therefore kept, and the process is not
        // killed on this path.
        DLCore.sharedInstance().coreInit(activity, () -> exits.add("repeated"));
        DLCore.sharedInstance().exit(activity);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitGameDialog);
        click(dialog.getWindow().getDecorView(), "dl_sdk_core_custom_dialog_right");
        assertEquals(List.of("exit"), exits);
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void exitFromAFinishingActivityKillsTheProcess() throws Exception {
        Activity activity = start();
        // Exiting from a finishing activity shows no dialog and kills the process instead of
        // calling the callback.
        activity.finish();
        DLCore.sharedInstance().exit(activity);
        idle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void logsAreWrittenAndUploaded() throws Exception {
        Activity activity = start();
        // writeLog appends a line tagged "[INFO]" to dl_sdk_logan.log in the app's files
        // directory.
        DLCore.sharedInstance().writeLog("hello log", DLLoganType.INFO);
        File file = new File(app().getFilesDir(), "dl_sdk_logan.log");
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("[INFO] hello log"));

        // uploadLog first asks for confirmation, and the right button starts the upload. Then
        // await waits for the success toast, the server's log/upload content holds the line and
        // the dialog has closed.
        DLCore.sharedInstance().uploadLog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), "dl_sdk_core_custom_dialog_right");
        await(() -> "日志上传成功".equals(toastText()));
        assertTrue(server.lastRequest("log/upload").getString("content").contains("hello log"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyLogUploadFailsAndKeepsTheDialog() throws Exception {
        Activity activity = start();
        // With nothing written in this test, confirming the upload ends in the failure toast and
        // the dialog stays open.
        DLCore.sharedInstance().uploadLog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), "dl_sdk_core_custom_dialog_right");
        await(() -> "日志上传失败".equals(toastText()));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void marketIntentNarrowsToTheMarketAndRetriesWithout() throws Exception {
        Activity activity = start();
        // Registers an activity for com.any.market that handles VIEW intents with the market
        // scheme. checkActivities(true) makes starting an intent that nothing resolves fail, so
        // the retry path can be seen.
        ComponentName market = new ComponentName("com.any.market", "Market");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(market);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(market, filter);
        shadowOf(app()).checkActivities(true);

        DLCore.sharedInstance().openAppInAppMarket(activity, "com.game", "com.any.market");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.game", intent.getDataString());
        assertEquals("com.any.market", intent.getPackage());

        // When the named market is not installed, the intent that does start has no package, so
        // the call retries without limiting it to one market.
        DLCore.sharedInstance().openAppInAppMarket(activity, "com.game", "com.missing.market");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity().getPackage());

        // An empty package name starts nothing at all.
        DLCore.sharedInstance().openAppInAppMarket(activity, "", "com.any.market");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aesDecryptAndAntiPlugging() throws Exception {
        start();
        ConfigImpl config = ConfigImpl.getInstance();
        // A round trip keeps non-ASCII text, and input that is not AES output decrypts to "".
        assertEquals("秘密 text", config.AESDecrypt(config.AESEncrypt("秘密 text")));
        assertEquals("", config.AESDecrypt("not aes"));

        // Only the comma-separated keys "a,b" are decrypted and parsed, "a" into an object and "b"
        // into an array; "c" passes through unchanged.
        JSONObject response = new JSONObject()
                .put("a", config.AESEncrypt("{\"x\":1}"))
                .put("b", config.AESEncrypt("[1,2]"))
                .put("c", "plain");
        JSONObject decrypted = new JSONObject(config.getDecryptResponseInfo("a,b", response.toString()));
        assertEquals(1, decrypted.getJSONObject("a").getInt("x"));
        assertEquals(2, ((JSONArray) decrypted.get("b")).length());
        assertEquals("plain", decrypted.getString("c"));
        // If a listed field cannot be decrypted, the whole input string comes back unchanged.
        String bad = new JSONObject().put("a", "plain").toString();
        assertEquals(bad, config.getDecryptResponseInfo("a", bad));

        // With no dl_sdk_anti_plugging entry, the first call reports "". After storing "com.none,
        // com.cheat", re-running init and installing only com.cheat, the second call reports just
        // "com.cheat".
        List<String> found = new ArrayList<>();
        config.antiPlugging(app(), found::add);
        PlatformSharedUtils.setAppConfig(app(), "{\"dl_sdk_anti_plugging\":\"com.none, com.cheat\"}");
        ConfigImpl.getInstance().init(app(), new AppConfigParams(app()), false);
        PackageInfo cheat = new PackageInfo();
        cheat.packageName = "com.cheat";
        shadowOf(app().getPackageManager()).installPackage(cheat);
        config.antiPlugging(app(), found::add);
        assertEquals(List.of("", "com.cheat"), found);
    }

    @Test
    public void biJsonCarriesDeviceAndAppInfo() throws Exception {
        start();
        // Asia/Kolkata is UTC+5:30, so zone_offset is 5.5 hours. The default zone is restored
        // right after getJson, before any assert can fail, so later tests keep the old zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        JSONObject json = new JSONObject(BiCoreUtils.getInstance().getJson());
        TimeZone.setDefault(zone);
        assertEquals(5.5, json.getDouble("zone_offset"), 0);
        assertEquals(DLCore.config().deviceId(), json.getString("device_id"));
        // device_model is Build.PRODUCT and Build.MODEL joined by one space.
        assertEquals(Build.PRODUCT + " " + Build.MODEL, json.getString("device_model"));
        assertTrue(json.getInt("screen_width") > 0 && json.getInt("screen_height") > 0);
        assertEquals("1.0.0", json.getString("app_version"));
        // Under Robolectric the network type reads "mobile", the fps reads 60 and oaid is empty.
        assertEquals("mobile", json.getString("network_type"));
        assertEquals(60, json.getInt("fps"));
        assertEquals("", json.getString("oaid"));
    }

    @Test
    public void sdkToastsShowTheToastLayout() throws Exception {
        Activity activity = start();
        // TestSdk.toastText reads the text view of the SDK's toast layout, so each of the three
        // calls must use that layout.
        SdkToast.show(activity, "one");
        assertEquals("one", toastText());
        SdkToast.showOne(activity, "two");
        assertEquals("two", toastText());
        SdkToast.makeText(activity, "three", 0).show();
        assertEquals("three", toastText());
    }

    @Test
    public void customDialogButtonsRunAndDismissPerFlag() throws Exception {
        Activity activity = start();
        List<String> clicks = new ArrayList<>();
        // The left button does not dismiss and the right one does. Clicking left keeps the dialog
        // showing, clicking right closes it, and both actions ran in order.
        CustomDialog dialog = new CustomDialog(activity).setTitle("T").setMessage("M")
                .setLeftClickListener("L", () -> clicks.add("left"), false)
                .setRightClickListener("R", () -> clicks.add("right"), true);
        dialog.show();
        click(dialog.getWindow().getDecorView(), "dl_sdk_core_custom_dialog_left");
        assertTrue(dialog.isShowing());
        click(dialog.getWindow().getDecorView(), "dl_sdk_core_custom_dialog_right");
        assertFalse(dialog.isShowing());
        assertEquals(List.of("left", "right"), clicks);
    }
}
