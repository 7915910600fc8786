package com.nortator.sdk.x5;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

/**
 * Starts the X5 web core and keeps one X5 web view, hidden, in the game's layout so that it is
 * warm when a page opens.
 */
public class X5WebViewUtil {

    private static final String TAG = "X5WebViewUtil";

    private static WebView webView;

    public static void init(Activity activity, FrameLayout layout) {
        QbSdk.initX5Environment(activity.getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.d(TAG, "core init finished");
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.d(TAG, "view init finished, x5 core: " + isX5Core);
            }
        });
        webView = new WebView(activity);
        webView.setVisibility(View.GONE);
        layout.addView(webView);
    }

    public static void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }
}
