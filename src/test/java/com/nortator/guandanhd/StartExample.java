package com.nortator.guandanhd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.sdk.nortator.NortatorSdkUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

/**
 * Starts the program, AppApplication then AppActivity, under Robolectric with the stand-ins, makes
 * a few calls as the game's script does and prints each script call the Java side makes.
 * Run it with: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.Host.class)
public class StartExample {

    private static SdkServer server;

    /** The host's part: the SDK server stand-in, a signed-in Mi account and the server's address. */
    public static class Host extends AppApplication {

        @Override
        public void onCreate() {
            try {
                server = SdkServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            MiCommplatform.setSignedInAccount(new MiAccountInfo("mi-player", "mi-session"));
            PlatformSharedUtils.setAppConfig(this, "{\"dl_sdk_url\":\"" + server.url() + "\"}");
            super.onCreate();
        }
    }

    private int printed;

    /** Lets the program run for a while and prints the script calls it made meanwhile. */
    private void run(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag("Cocos2dxJS");
            for (; printed < scripts.size(); printed++) {
                System.out.println("script call: " + scripts.get(printed).msg);
            }
        }
    }

    @Test
    public void start() throws Exception {
        System.out.println("AppApplication started; SDK server stand-in at " + server.url());
        Robolectric.buildActivity(AppActivity.class).setup();
        System.out.println("AppActivity started");
        NortatorSdkUtil.removeLaunchView();
        NortatorSdkUtil.login();
        run(1000);
        NortatorSdkUtil.authRealName();
        NortatorSdkUtil.modifyUserGender(1);
        NortatorSdkUtil.copyText("invite-code", "已复制", false);
        run(1000);
        System.out.println("device id: " + NortatorSdkUtil.getDeviceId());
        server.stop();
    }
}
