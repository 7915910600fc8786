package com.nortator.games.sdk.core.utils;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * 防止重复点击
 */
public class ButtonUtils {

    /**
     * Window in milliseconds.
     */
    private static final long DIFF = 500;

    private static final SparseArray<Long> lastClickTimes = new SparseArray<>();

    /**
     * 同一个 id 在 500 毫秒内再次调用即视为重复点击
     */
    public static synchronized boolean isFastDoubleClick(int id) {
        long now = SystemClock.uptimeMillis();
        Long last = lastClickTimes.get(id);
        lastClickTimes.put(id, now);
        // The time is stored even for fast clicks, so taps at 0, 300 and 900 ms return false,
        // true, false.
        return last != null && now - last >= 0 && now - last < DIFF;
    }
}
