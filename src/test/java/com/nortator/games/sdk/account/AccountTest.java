/*
 * Robolectric tests of the account SDK (DLLogin, DLAccount, DLXiaoMiSdk) against MiCommplatform
 * and the test SdkServer. setUp signs MiCommplatform in as uid mi-1 with session-1 and starts a
 * plain Activity as the game. It then runs DLLogin's onAppCreate followed by loginInit, before any
 * test uses the SDK. Results arrive through callbacks into the logins and users lists. Tests
 * idle() when the work stays on the looper and await() a condition when a server round trip runs
 * elsewhere. server.lastRequest is null for an endpoint that was never called.
 */
package com.nortator.games.sdk.account;

import static com.nortator.games.sdk.core.TestSdk.app;
import static com.nortator.games.sdk.core.TestSdk.await;
import static com.nortator.games.sdk.core.TestSdk.click;
import static com.nortator.games.sdk.core.TestSdk.idle;
import static com.nortator.games.sdk.core.TestSdk.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.account.bean.account.LoginResultInfo;
import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.ui.AccountActivity;
import com.nortator.games.sdk.channel.DLXiaoMiSdk;
import com.nortator.games.sdk.channel.callback.OnXiaoMiPayCallback;
import com.nortator.games.sdk.core.TestSdk;
import com.nortator.games.sdk.core.config.AppConfigParams;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private SdkServer server;
    private Activity game;
    /**
     * Every login callback appends its result here; login() returns the first.
     */
    private final List<LoginResultInfo> logins = new ArrayList<>();
    private final List<UserInfo> users = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        MiCommplatform.setSignedInAccount(new MiAccountInfo("mi-1", "session-1"));
        MiCommplatform.setPaid(false);
        game = TestSdk.start(server, Activity.class);
        DLLogin.sharedInstance().onAppCreate(app());
        DLLogin.sharedInstance().loginInit(game);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits instead of idling because the login is verified by the server; a caller that needs a
     * later result clears the list first.
     */
    private LoginResultInfo login() throws Exception {
        DLLogin.sharedInstance().login(logins::add);
        await(() -> !logins.isEmpty());
        return logins.get(0);
    }

    /**
     * Builds the AccountActivity from the intent the game started last and runs it through setup()
     * (create, start, resume), so its views exist for the test.
     */
    private AccountActivity startedAccountActivity() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
    }

    @Test
    public void miLoginVerifiesWithTheServer() throws Exception {
        LoginResultInfo info = login();
        assertEquals(0, info.getResultCode());
        // Result code 0 is success, and 4 is the login type this channel login reports.
        assertEquals(4, info.getLoginType());
        assertEquals(info.getVerifyToken(), DLLogin.sharedInstance().getVerifyToken());
        // The server receives the uid and session set on MiCommplatform in setUp.
        assertEquals("mi-1", server.lastRequest("login/channel").getString("uid"));
        assertEquals("session-1", server.lastRequest("login/channel").getString("session_id"));
        // channelAutoLogin is true while a channel login is pending and false once it has settled,
        // as the next test checks step by step.
        assertFalse(AccConfig.channelAutoLogin);
    }

    @Test
    public void cancelAndEmptyUidGiveNoCallback() throws Exception {
        // A cancelled sign-in (null account) and an account with an empty uid both end the pending
        // login without a callback or a server request.
        for (MiAccountInfo account : new MiAccountInfo[]{null, new MiAccountInfo("", "session-1")}) {
            MiCommplatform.setSignedInAccount(account);
            DLLogin.sharedInstance().login(logins::add);
            assertTrue(AccConfig.channelAutoLogin);
            idle();
            assertFalse(AccConfig.channelAutoLogin);
        }
        assertTrue(logins.isEmpty());
        assertNull(server.lastRequest("login/channel"));
    }

    @Test
    public void serverFailureToastsItsMessage() throws Exception {
        // An empty channel in the app config makes login fail with the server's message as a toast
        // and no callback.
        PlatformSharedUtils.setAppConfig(app(), "{\"channel\":\"\"}");
        // The config has to be read again for the stored change to take effect.
        ConfigImpl.getInstance().init(app(), new AppConfigParams(app()), false);
        DLLogin.sharedInstance().login(logins::add);
        await(() -> "channel is empty".equals(toastText()));
        assertTrue(logins.isEmpty());
    }

    @Test
    public void otherLoginTypeFails() {
        // Type 1 fails within the same call, with result code 1 and the requested type echoed
        // back.
        DLLogin.sharedInstance().login(1, logins::add);
        assertEquals(1, logins.get(0).getResultCode());
        assertEquals(1, logins.get(0).getLoginType());
    }

    @Test
    public void loginPanelLogsInAndFinishes() throws Exception {
        // The message is toasted at once; the panel then logs in through the channel and closes
        // itself on success.
        DLLogin.sharedInstance().showLoginPanel(true, "请重新登录", true, logins::add);
        assertEquals("请重新登录", toastText());
        AccountActivity panel = startedAccountActivity();
        await(() -> !logins.isEmpty());
        assertEquals(0, logins.get(0).getResultCode());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void reLoginForgetsTheLoginAndBackCancels() throws Exception {
        login();
        logins.clear();
        MiCommplatform.setSignedInAccount(null);
        // reLogin clears the verify token at once, before any panel appears.
        DLLogin.sharedInstance().reLogin(logins::add);
        assertEquals("", DLLogin.sharedInstance().getVerifyToken());
        AccountActivity panel = startedAccountActivity();
        idle();
        // With no signed-in account, backing out reports result code 2 and closes the panel.
        panel.onBackPressed();
        assertEquals(2, logins.get(0).getResultCode());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void syncRecordInfoStoresRecordsPerType() throws Exception {
        ArrayList<AccountInfo> records = new ArrayList<>();
        records.add(new AccountInfo("ref", "pw", "u1", "nick", "http://a/1.png"));
        DLLogin.sharedInstance().syncRecordInfo(records, 2);
        // Records go under DL_SDK_RECORD_INFO_ followed by the type, as a JSON array with userid
        // and nickname fields; the key for type 4 stays empty.
        String stored = (String) PlatformSharedUtils.get(app(), "DL_SDK_ACCOUNT_SHARED_NAME", "DL_SDK_RECORD_INFO_2", "");
        JSONObject record = new JSONArray(stored).getJSONObject(0);
        assertEquals("u1", record.getString("userid"));
        assertEquals("nick", record.getString("nickname"));
        assertEquals("", PlatformSharedUtils.get(app(), "DL_SDK_ACCOUNT_SHARED_NAME", "DL_SDK_RECORD_INFO_4", ""));
    }

    @Test
    public void realNameFollowsTheLogin() throws Exception {
        login();
        List<RealNameInfo> infos = new ArrayList<>();
        DLAccount.sharedInstance().authRealName(infos::add);
        await(() -> !infos.isEmpty());
        // For the logged-in user the server reports status 1 and adult true.
        assertEquals(1, infos.get(0).getStatus());
        assertTrue(infos.get(0).getAdult());
    }

    @Test
    public void userInfoChangesComeFromTheServer() throws Exception {
        login();
        // Each change calls back with the user the server returned, so users grows by one per
        // call.
        DLAccount.sharedInstance().modifyUserGender(2, users::add);
        await(() -> users.size() == 1);
        assertEquals(2, users.get(0).getGender());
        DLAccount.sharedInstance().modifySystemAvatar("avatar_3", users::add);
        await(() -> users.size() == 2);
        assertEquals("avatar_3", users.get(1).getAvatar());

        DLAccount.sharedInstance().modifyUserNick(true, users::add);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming an empty nickname shows a toast and sends nothing; the last account/user
        // request, from the avatar change, has no nick field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("昵称不能为空", toastText());
        assertNull(server.lastRequest("account/user").optString("nick", null));
        DLAccount.sharedInstance().modifyUserNick(true, users::add);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("新昵称");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> users.size() == 3);
        assertEquals("新昵称", users.get(2).getNick());
    }

    @Test
    public void customAvatarUploadsThePickedImage() throws Exception {
        login();
        DLAccount.sharedInstance().modifyCustomAvatar(users::add);
        AccountActivity picker = startedAccountActivity();
        // The picker asks for content with ACTION_GET_CONTENT for a result; the test answers with
        // a file URI to a 5-byte image.
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File(app().getCacheDir(), "a.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4, 5});
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        await(() -> !users.isEmpty());
        assertEquals("custom", users.get(0).getAvatar());
        // The avatar becomes "custom" with a URL ending in mi-1_5, and the picker closes after the
        // upload.
        assertTrue(users.get(0).getAvatarUrl().endsWith("mi-1_5"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void accountPagesUnregisterAndFeedback() throws Exception {
        String token = login().getVerifyToken();
        DLAccount.sharedInstance().openAccountSafety();
        AccountActivity page = startedAccountActivity();
        // Account pages open in an AccountActivity whose web view loads a server page with the
        // current verify token as its query.
        assertEquals(server.url() + "page/safety?verify_token=" + token, lastLoadedUrl(page));
        DLAccount.sharedInstance().upgradeGuest();
        assertTrue(lastLoadedUrl(startedAccountActivity()).startsWith(server.url() + "page/upgrade?"));

        DLAccount.sharedInstance().unregister();
        // Pressing the dialog's right button confirms; the toast follows the server's answer and
        // the verify token is cleared.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dl_sdk_core_custom_dialog_right");
        await(() -> "账号已注销".equals(toastText()));
        assertEquals("", DLLogin.sharedInstance().getVerifyToken());

        DLAccount.sharedInstance().feedback();
        // Without the udesk keys in the app config, feedback only shows a toast; once they are
        // stored and the config is read again, it opens a chat whose token is the config's device
        // id.
        assertEquals("无法使用该功能", toastText());
        PlatformSharedUtils.setAppConfig(app(), "{\"dl_sdk_udesk_domain\":\"d\",\"dl_sdk_udesk_appkey\":\"k\",\"dl_sdk_udesk_appid\":\"i\"}");
        ConfigImpl.getInstance().init(app(), new AppConfigParams(app()), false);
        DLAccount.sharedInstance().feedback();
        assertTrue(ShadowLog.getLogsForTag("Udesk").get(0).msg.contains("token=" + ConfigImpl.getInstance().deviceId()));
    }

    private static String lastLoadedUrl(AccountActivity page) {
        // The page's web view is the first child of the content frame.
        ViewGroup content = page.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void accountCallsNeedALogin() {
        // Without a login every account call is refused: a toast, no server request and no page
        // started.
        DLAccount.sharedInstance().authRealName(info -> { });
        assertEquals("请先登录", toastText());
        DLAccount.sharedInstance().modifyUserGender(1, users::add);
        DLAccount.sharedInstance().upgradeGuest();
        assertNull(server.lastRequest("account/realname"));
        assertNull(server.lastRequest("account/user"));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void miPayReportAndExit() throws Exception {
        List<String> results = new ArrayList<>();
        OnXiaoMiPayCallback callback = new OnXiaoMiPayCallback() {
            @Override
            public void onSuccess(String orderId, String msg) {
                results.add(orderId + " " + msg);
            }

            @Override
            public void onFail(String msg) {
                results.add("fail");
            }
        };
        // The first order fails while unpaid; after setPaid(true) the second calls onSuccess with
        // its id and message.
        DLXiaoMiSdk.doSdkPay("order-1", "user", "coin_6", 1, callback);
        idle();
        MiCommplatform.setPaid(true);
        DLXiaoMiSdk.doSdkPay("order-2", "user", "coin_6", 1, callback);
        idle();
        assertEquals(List.of("fail", "order-2 支付成功"), results);

        // The report posts the order id to order/report off the looper, hence the await.
        DLXiaoMiSdk.reportOrder("order-2", true, "发货成功");
        await(() -> server.lastRequest("order/report") != null);
        assertEquals("order-2", server.lastRequest("order/report").getString("order_id"));

        // exit should call the platform exit exactly once, recorded in TestSdk.exits.
        DLXiaoMiSdk.exit(game);
        idle();
        assertEquals(List.of("exit"), TestSdk.exits);
    }
}
