/*
 * Stand-in for Umeng's share action (Umeng share SDK, not available here): sends the text, link and
 * image as an ACTION_SEND intent to the platform's app; an app that is not installed gives onError.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
    private SHARE_MEDIA platform = SHARE_MEDIA.GENERIC;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        image.fill(intent);
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        web.fill(intent);
        return this;
    }

    public void share() {
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            listener.onError(platform, new ActivityNotFoundException(platform + " is not installed"));
            return;
        }
        if (platform.className != null) {
            intent.setClassName(platform.packageName, platform.className);
        } else {
            intent.setPackage(platform.packageName);
        }
        listener.onStart(platform);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onError(platform, e);
            return;
        }
        // onResult fires as soon as the intent starts, unlike Umeng's SDK, which reports the
        // result after the platform's app answers.
        listener.onResult(platform);
    }
}
