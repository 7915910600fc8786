/*
 * The contract each login channel implements: SDK setup, starting a login that reports through the
 * given callback, and exit handling; subclasses get a Handler on the main looper to post work to
 * the UI thread.
 */
package com.nortator.games.sdk.account.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;

/**
 * 渠道登录的基类
 */
public abstract class AbstractChannel {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void initSdk(Activity mainActivity);

    public abstract void startLogin(Activity activity, OnLoginCallback resultCallback);

    public abstract void exit(Activity activity);

    /**
     * 主线程 Handler
     */
    protected Handler getHandler() {
        return handler;
    }
}
