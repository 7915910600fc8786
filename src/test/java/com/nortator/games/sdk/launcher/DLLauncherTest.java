/*
 * Tests DLLauncher's start-up helpers, the permission tip flow and push channel setup. setUp
 * starts a local SdkServer and stores config with only a privacy policy url. It then builds an
 * Activity, runs coreInit and prepares DLLogin. Each test calls the helper under test and then
 * reads the dialog, toast, started intent or stored value it produced. The dialog() helper returns
 * the latest dialog's decor view, for clicks and lookups.
 */
package com.nortator.games.sdk.launcher;

import static com.nortator.games.sdk.core.TestSdk.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.pm.PackageManager;
import android.view.*;
import android.widget.*;

import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.core.*;
import com.nortator.games.sdk.core.utils.*;
import com.nortator.games.sdk.launcher.config.DLLauncherPageType;
import com.nortator.games.sdk.push.DLPush;
import com.nortator.permission.*;

import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import sdkserver.SdkServer;

/** Launcher, permission and push: the game's start-up and its SDK dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DLLauncherTest {

    private SdkServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        // Only the privacy policy url is configured, which is why the user agreement page later
        // falls back to a toast.
        TestSdk.appCreate(server, new JSONObject().put("dl_sdk_privacy_policy_url", "http://127.0.0.1/p"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No exit callback is passed, since no test here exits.
        DLCore.sharedInstance().coreInit(activity, null);
        // DLLogin needs onAppCreate so that getVerifyToken can read the token stored in the
        // account preferences.
        DLLogin.sharedInstance().onAppCreate(app());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void shadeCoversTheGameUntilRemovedAndPushChannelIsCreated() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The shade is added as the first child of the content view and fills its height; removing
        // it leaves the content empty.
        DLLauncher.showShadeImageView(activity);
        ImageView shade = (ImageView) content.getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, shade.getLayoutParams().height);
        DLLauncher.removeShadeImageView();
        assertEquals(0, content.getChildCount());
        // The launcher intent is the activity's own intent object, not a copy.
        assertSame(activity.getIntent(), DLLauncher.getLauncherIntent());
        // pushInit creates the notification channel DLPush.CHANNEL_ID with the expected name.
        DLPush.sharedInstance().pushInit(activity);
        assertEquals("游戏通知", app().getSystemService(NotificationManager.class).getNotificationChannel(DLPush.CHANNEL_ID).getName());
    }

    @Test
    public void pagesOpenTheConfiguredUrlOrToastAndPermissionViewListsTheManifest() {
        DLLauncher.showPage(activity, DLLauncherPageType.PRIVACY_POLICY);
        assertEquals("http://127.0.0.1/p", shadowOf(activity).getNextStartedActivity().getDataString());
        DLLauncher.showPage(activity, DLLauncherPageType.USER_AGREEMENT);
        assertEquals("页面地址未配置", toastText());
        // The permission view lists the manifest's permissions in the dialog message, one per
        // line.
        DLLauncher.showPermissionView(activity);
        assertEquals("android.permission.INTERNET\nandroid.permission.ACCESS_NETWORK_STATE\nandroid.permission.WRITE_EXTERNAL_STORAGE",
                ((TextView) dialog().findViewById(ResourcesUtil.getId("dl_sdk_core_custom_dialog_message"))).getText().toString());
    }

    @Test
    public void disauthorizeAsksThenForgetsTheLogin() {
        PlatformSharedUtils.putAndApply(app(), "DL_SDK_ACCOUNT_SHARED_NAME", "DL_SDK_VERIFY_TOKEN", "tok");
        List<String> calls = new ArrayList<>();
        // disauthorize only shows a dialog: the token is kept until the right button is clicked,
        // then cleared to "" and the callback runs once.
        DLLauncher.disauthorize(activity, () -> calls.add("disauthorized"));
        assertEquals("tok", DLLogin.sharedInstance().getVerifyToken());
        click(dialog(), "dl_sdk_core_custom_dialog_right");
        assertEquals("", DLLogin.sharedInstance().getVerifyToken());
        assertEquals(List.of("disauthorized"), calls);
    }

    @Test
    public void copiedTextIsReadBackFromClipboardOrSdkAndClearedWhenAsked() {
        // Traced: after "system" is copied with true, reading with false gives "system". After
        // "own" is copied with false, reading with true gives "own", a second read with true gives
        // "system", and a read with false then gives "". Text copied with false is read before
        // text copied with true, and reading with true clears what it returned.
        DLLauncher.copyText(activity, "system", true);
        assertEquals("system", DLLauncher.getCopyText(activity, false));
        DLLauncher.copyText(activity, "own", false);
        assertEquals("own", DLLauncher.getCopyText(activity, true));
        assertEquals("system", DLLauncher.getCopyText(activity, true));
        assertEquals("", DLLauncher.getCopyText(activity, false));
    }

    @Test
    public void permissionTipCancelRefusesConfirmRequestsAndGrantedAnswersAtOnce() {
        // Cancel (left) answers false. Confirm (right) requests the permission, and feeding back a
        // granted result answers true. Once the permission is granted, the tip answers true at
        // once with no dialog.
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        List<Boolean> answers = new ArrayList<>();
        AppPermissionObject object = AppPermissionObject.build(storage, "tip", true);
        AppPermissionUtil.showPermissionTip(object, answers::add);
        click(dialog(), "dl_sdk_core_custom_dialog_left");
        AppPermissionUtil.showPermissionTip(object, answers::add);
        click(dialog(), "dl_sdk_core_custom_dialog_right");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(storage, request.requestedPermissions[0]);
        // The result is passed back with the request's own code; granting through the shadow makes
        // the third call see the permission as held.
        AppPermissionUtil.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(app()).grantPermissions(storage);
        AppPermissionUtil.showPermissionTip(object, answers::add);
        assertEquals(List.of(false, true, true), answers);
    }
}
