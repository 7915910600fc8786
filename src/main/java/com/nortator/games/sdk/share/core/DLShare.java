/*
 * Shares text, images, web links or mini-program cards to WeChat chat or Moments through the Umeng
 * share library and reports the outcome as a code. The context comes from onAppCreate or
 * attachBaseContext, whichever runs last, and share depends on it; shareInit registers the WeChat
 * app id and secret with Umeng. share picks the target from platform, stops with code 3 when
 * WeChat is missing, builds the media from the ShareInfo content type and passes results back
 * through the listener.
 */
package com.nortator.games.sdk.share.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.interfaces.share.OnShareCallback;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.share.core.bean.ShareInfo;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * 分享模块：通过友盟分享到微信好友（0）或朋友圈（1），结果 0 成功，1 失败，2 取消，3 未安装
 */
public class DLShare {

    /**
     * Used for the installed check and to build every UMImage.
     */
    private Context mContext;

    public void onAppCreate(Application application) {
        mContext = application;
    }

    public void attachBaseContext(Context context) {
        mContext = context;
    }

    public void shareInit(Activity activity) {
        PlatformConfig.setWeixin(PlatformSdk.config().weChatAppId(), PlatformSdk.config().weChatAppSecret());
    }

    public void share(int platform, ShareInfo info, final OnShareCallback callback) {
        Activity activity = PlatformSdk.getGameActivity();
        // Any value other than 1 goes to chat; for example both 0 and 5 pick WEIXIN.
        SHARE_MEDIA media = platform == 1 ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
        // When WeChat is missing, code 3 is reported at once and no share starts.
        if (!UMShareAPI.get(mContext).isInstall(activity, media)) {
            PlatformLog.i("微信未安装");
            callback.onResult(3);
            return;
        }
        ShareAction action = new ShareAction(activity).setPlatform(media).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                callback.onResult(0);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable throwable) {
                PlatformLog.e("分享失败：" + throwable);
                callback.onResult(1);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                callback.onResult(2);
            }
        });
        // A content type outside 1 to 4 attaches nothing, yet share() below still runs.
        switch (info.getShareContentType()) {
            case 1:
                action.withText(info.getText());
                break;
            case 2:
                // 有本地路径时用本地图片，否则用网络图片
                action.withMedia(TextUtils.isEmpty(info.getImagePath())
                        ? new UMImage(mContext, info.getImageUrl())
                        : new UMImage(mContext, new File(info.getImagePath())));
                break;
            case 3:
                action.withMedia(web(new UMWeb(info.getUrl()), info));
                break;
            case 4:
                // UMMin extends UMWeb, so web() fills its title, description and thumbnail the
                // same way.
                UMMin min = new UMMin(info.getUrl());
                min.setUserName(info.getUserName());
                min.setPath(info.getPath());
                action.withMedia(web(min, info));
                break;
        }
        action.share();
    }

    /**
     * Fills the fields shared by link and mini-program media; the text becomes the description,
     * and a thumbnail is set only when imageUrl is non-empty.
     */
    private UMWeb web(UMWeb web, ShareInfo info) {
        web.setTitle(info.getTitle());
        web.setDescription(info.getText());
        if (!TextUtils.isEmpty(info.getImageUrl())) {
            web.setThumb(new UMImage(mContext, info.getImageUrl()));
        }
        return web;
    }

    /**
     * One instance per process, created on first call through the holder-class idiom.
     */
    public static DLShare sharedInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static final DLShare INSTANCE = new DLShare();
    }
}
