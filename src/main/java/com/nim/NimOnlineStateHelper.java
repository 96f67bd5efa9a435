/*
 * Static holder of the subscribed account set and the online subset; its two methods lock on the
 * class.
 */
package com.nim;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 在线状态：订阅的账号与其中在线的账号
 */
public class NimOnlineStateHelper {

    /** 在线的账号 */
    public static final Set<String> onlineAccounts = new HashSet<>();

    private static final Set<String> subscribedAccounts = new HashSet<>();

    /** 订阅这些账号的在线状态 */
    public static synchronized void subscribe(Collection<String> accounts) {
        // Already subscribed accounts are ignored, since the set holds each account once.
        subscribedAccounts.addAll(accounts);
    }

    /** 取消全部订阅，清空在线状态 */
    public static synchronized void clear() {
        subscribedAccounts.clear();
        // Both sets are emptied together, so no account stays marked online after clearing.
        onlineAccounts.clear();
    }
}
