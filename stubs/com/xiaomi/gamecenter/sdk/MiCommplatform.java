/*
 * Stand-in for the Mi game center SDK (sign-in and billing services, not rebuilt here). It answers
 * on the main thread: login with the account that the person signing in gave through
 * setSignedInAccount (code 0), else cancel (-12); pay answers unpaid unless a test's own call set
 * it paid; exit answers the exit code.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    private static MiAccountInfo signedInAccount;
    private static boolean paid;

    private boolean userAgreed;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** The account the person signing in gives; null cancels the sign-in. */
    public static void setSignedInAccount(MiAccountInfo account) {
        signedInAccount = account;
    }

    /** Only a test's own call sets billing paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final MiAccountInfo account = signedInAccount;
        final int code = !userAgreed ? MiErrorCode.MI_ERROR_NOT_AGREED
                : account == null ? MiErrorCode.MI_ERROR_LOGIN_CANCEL : MiErrorCode.MI_SUCCESS;
        post(() -> listener.finishLoginProcess(code, code == MiErrorCode.MI_SUCCESS ? account : null));
    }

    public void miUniPay(Activity activity, final MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        Log.i("MiCommplatform", "pay " + buyInfo.getCpOrderId() + " paid=" + paid);
        final int code = paid ? MiErrorCode.MI_SUCCESS : MiErrorCode.MI_ERROR_PAY_FAILURE;
        post(() -> listener.finishPayProcess(code));
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        post(() -> listener.onExit(MiErrorCode.MI_EXIT));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
