/*
 * Limits clicks across the whole app with one shared static timestamp.
 */
package com.ixdarix.knowchat.utils;

/**
 * 防止快速重复点击
 */
public class ClickUtils {

    private static final long MIN_INTERVAL = 500L;

    private static long lastClickTime;

    /** 距上次点击不足 500 毫秒时为 true */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        // The time is updated even on a fast click, so taps every 400 ms all count as fast; the
        // starting value of 0 makes the first call false.
        lastClickTime = now;
        return fast;
    }
}
