/*
 * Records, in a static field, the wall-clock time in milliseconds at which onGuardListCreate was
 * last called.
 */
package com.ixdarix.knowchat.common.manager;

/**
 * 守护：记录守护列表最近一次打开的时间
 */
public class GuardManager {

    private static long lastViewedAt;

    public static void onGuardListCreate() {
        lastViewedAt = System.currentTimeMillis();
    }
}
