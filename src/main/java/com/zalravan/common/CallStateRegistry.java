/*
 * Singleton list of the call components now on screen. Registration is duplicate-free by equals,
 * isInCall is true whenever the list is non-empty, and incoming-call notices go only to components
 * that implement LocalIncomingListener.
 */
package com.zalravan.common;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局 音视频通话 辅助类：登记正在进行的通话界面，来电时通知正在外呼的界面
 */
public class CallStateRegistry {

    private static CallStateRegistry instance;
    /**
     * Every access goes through this object's lock; notifyLocalIncoming only holds it while
     * copying the list.
     */
    private final List<Object> registered = new ArrayList<>();

    public static synchronized CallStateRegistry getInstance() {
        if (instance == null) {
            instance = new CallStateRegistry();
        }
        return instance;
    }

    public synchronized void register(Object callComponent) {
        // The contains check keeps an entry unique, so one unregister fully removes a component
        // even if it registered twice.
        if (!registered.contains(callComponent)) {
            registered.add(callComponent);
        }
    }

    public synchronized void unregister(Object callComponent) {
        registered.remove(callComponent);
    }

    /** 是否有通话界面在进行 */
    public synchronized boolean isInCall() {
        return !registered.isEmpty();
    }

    /** 本机来电：通知登记的外呼界面 */
    public void notifyLocalIncoming(boolean localIncoming) {
        // The list is copied under the lock and the callbacks run outside it. A callback may then
        // register or unregister without deadlock or a concurrent-modification error.
        List<Object> copy;
        synchronized (this) {
            copy = new ArrayList<>(registered);
        }
        for (Object o : copy) {
            if (o instanceof LocalIncomingListener) {
                ((LocalIncomingListener) o).isLocalIncoming(localIncoming);
            }
        }
    }
}
