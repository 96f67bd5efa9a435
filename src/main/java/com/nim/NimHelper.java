/*
 * Static release hook that clears all online-state subscriptions through NimOnlineStateHelper.
 */
package com.nim;

/**
 * 云信相关资源
 */
public class NimHelper {

    /** 退出主界面时释放：取消在线状态订阅 */
    public static void release() {
        NimOnlineStateHelper.clear();
    }
}
