/*
 * Stand-in for Umeng's share platforms (Umeng share SDK, not available here): each platform with the
 * package of its app and, for WeChat, the app's screen that takes the share. GENERIC is the system
 * share sheet.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    GENERIC(null, null),
    WEIXIN("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"),
    WEIXIN_CIRCLE("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"),
    QQ("com.tencent.mobileqq", null),
    QZONE("com.tencent.mobileqq", null),
    SINA("com.sina.weibo", null);

    public final String packageName;
    public final String className;

    SHARE_MEDIA(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }
}
