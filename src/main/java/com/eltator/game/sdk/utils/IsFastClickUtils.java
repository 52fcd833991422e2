/*
 * Reports whether a call arrives sooner than the given interval after the previous one, using one
 * static timestamp shared by every caller.
 */
package com.eltator.game.sdk.utils;

/**
 * 快速点击工具类
 */
public class IsFastClickUtils {
    private static long lastClickTime;
    /**
     * 控制点击间隔
     */
    public static boolean isFastClick(long min_click_delay_time) {
        boolean isFastClick = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= min_click_delay_time) {
            isFastClick = false;
        } else {
            isFastClick = true;
        }
        // Updated even when the click counts as fast, so a steady stream of rapid taps keeps
        // returning true.
        lastClickTime = curClickTime;
        return isFastClick;
    }
}
