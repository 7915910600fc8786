/*
 * Stand-in for Umeng's share API (Umeng share SDK and the platforms' sign-in, not available here).
 * An app counts as installed when the package manager knows its package. Sign-in answers with the
 * account that the person signing in gave (setSignInAccount, set by a test or the start example),
 * once the platform's keys are set; with no account the person cancels.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private static Map<String, String> signInAccount;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** The account (accessToken, refreshToken, openid) a sign-in answers with; null: the person cancels. */
    public static void setSignInAccount(Map<String, String> account) {
        signInAccount = account;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        if (platform.packageName == null) {
            return true;
        }
        try {
            activity.getPackageManager().getPackageInfo(platform.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (!isInstall(activity, platform) || !PlatformConfig.hasKeys(platform)) {
            listener.onError(platform, 2, new IllegalStateException(platform + " sign-in failed"));
        } else if (signInAccount == null) {
            listener.onCancel(platform, 2);
        } else {
            listener.onComplete(platform, 2, signInAccount);
        }
    }

    public void release() {
        // Listeners are not kept past their answer here, so there is nothing to release.
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shares and sign-ins answer at once here, so no result is waiting for an activity.
    }
}
