/*
 * Declares one method per request name that DLPage.dispatch recognises, with parameters read from
 * the message's params. Methods taking a callId get it so the matching ...Complete reply can echo
 * it; replies without one fall back to the id DLPage recorded for that method.
 */
package com.nortator.games.sdk.page.callback;

/**
 * 页面发来的请求（window.DLPage.postMessage），在主线程回调；需要回复的请求通过 DLPage 的 ...Complete 回复
 */
public interface DLPageCallback {

    void onInterceptURL(String url);

    void canOpenApp(String packageName);

    void closePage();

    void getCopyText(boolean isClipBoard);

    void copyText(String text, boolean isClipBoard);

    void getSharingPlatform();

    void openApp(String packageName, String url);

    void shareImage(int platform, int type, String data, String callId);

    void shareLink(int platform, String title, String desc, String link, String imageUrl, String callId);

    void getIsMusicOn();

    void getIsEffectMusicOn();

    void doInit(String gameId, String callId);

    void reportEvent(String eventId, String data1, String data2, String data3, int version, String callId);

    void login(String callId);

    void buyCoin(int payment, String goodsId, int price, String callId);

    void getMainGameInfo(String callId);

    void getDeviceInfo(String callId);

    void getCoinInfo(String callId);

    void getPayInfo(String callId);
}
