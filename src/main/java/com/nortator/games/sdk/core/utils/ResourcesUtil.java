/*
 * Looks up resource ids by name at run time. init must be called before getId, getString or
 * getDrawable, which read the stored context.
 */
package com.nortator.games.sdk.core.utils;

import android.content.Context;

/**
 * 按名称查找资源 id
 */
public class ResourcesUtil {

    private static Context mContext;

    public static void init(Context context) {
        // The application context is kept so that the static field does not hold an Activity.
        mContext = context.getApplicationContext();
    }

    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getString(String name) {
        return getIdentifier(name, "string");
    }

    public static int getDrawable(String name) {
        return getIdentifier(name, "drawable");
    }

    /**
     * getIdentifier returns 0 when no resource has that name.
     */
    private static int getIdentifier(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
