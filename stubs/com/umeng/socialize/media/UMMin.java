/*
 * Stand-in for Umeng's shared mini program (Umeng share SDK, not available here): a web page (the
 * fallback link) plus the mini program's user name and path as extras of the same names.
 */
package com.umeng.socialize.media;

import android.content.Intent;

public class UMMin extends UMWeb {

    private String userName;
    private String path;

    public UMMin(String url) {
        super(url);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void fill(Intent intent) {
        super.fill(intent);
        intent.putExtra("userName", userName).putExtra("path", path);
    }
}
