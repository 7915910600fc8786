package com.nortator.games.sdk.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** Starts the SDK as the game does, against the server stand-in. */
public final class TestSdk {

    /** What the exit callback given to coreInit was called with. */
    public static final List<String> exits = new ArrayList<>();

    /** Robolectric restarts its clock each test; moving on keeps the SDK's double-click guard apart. */
    private static int round;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores config overrides (a stored key wins) and runs DLCore.onAppCreate. */
    public static void appCreate(SdkServer server, JSONObject overrides) throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofHours(++round));
        PlatformSharedUtils.setAppConfig(app(), overrides.put("dl_sdk_url", server.url()).toString());
        DLCore.sharedInstance().onAppCreate(app());
    }

    public static <T extends Activity> T start(SdkServer server, Class<T> activityClass) throws Exception {
        appCreate(server, new JSONObject());
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        exits.clear();
        DLCore.sharedInstance().coreInit(activity, () -> exits.add("exit"));
        return activity;
    }

    /** Runs the main looper until the condition holds, letting worker threads answer. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the latest toast, from the SDK's toast layout or a plain toast. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        if (view == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) view.findViewById(ResourcesUtil.getId("dl_sdk_core_toast_text"))).getText().toString();
    }

    public static void click(View root, String idName) {
        root.findViewById(ResourcesUtil.getId(idName)).performClick();
    }
}
