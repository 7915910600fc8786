/*
 * Reads screen metrics through the application context stored by init.
 */
package com.nortator.games.sdk.core.autosize.utils;

import android.content.Context;

/**
 * 屏幕相关尺寸
 */
public class AutoScreenUtils {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 系统状态栏高度（像素），取不到时为 0
     */
    public static int getStatusBarHeight() {
        if (mContext == null) {
            return 0;
        }
        // Looks up the platform dimen by name, and returns 0 when the id is missing or init never
        // ran.
        int resId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? mContext.getResources().getDimensionPixelSize(resId) : 0;
    }
}
