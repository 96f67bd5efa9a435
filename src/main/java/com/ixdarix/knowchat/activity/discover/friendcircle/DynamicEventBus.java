/*
 * Singleton that fans dynamic events out to two separate listener lists. DynamicEventListener
 * entries get release, delete, release result and count changes, while DynamicOperateListener
 * entries get only the changed dynamic's id. postReleaseResult and postDelete notify the event
 * listeners first, then call notifyDynamicChanged with dynamicID. Every method synchronizes on the
 * bus, and each post iterates over a copy of its list.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import com.ixdarix.knowchat.entity.Dynamic;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态变化（发布、删除）的通知：登记的监听者都会收到
 */
public class DynamicEventBus {

    private static final DynamicEventBus INSTANCE = new DynamicEventBus();

    private final List<DynamicOperateListener> listeners = new ArrayList<>();

    public static DynamicEventBus getInstance() {
        return INSTANCE;
    }

    private final List<DynamicEventListener> eventListeners = new ArrayList<>();

    /** 动态列表登记：收到发布、删除、审核结果、数量变化 */
    public synchronized void register(DynamicEventListener listener) {
        // Duplicates are ignored, so registering twice still gives one notification per event.
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public synchronized void unregister(DynamicEventListener listener) {
        eventListeners.remove(listener);
    }

    /** 本人发布了动态（尚未上传完成） */
    public synchronized void postRelease(Dynamic dynamic) {
        // The copy lets a listener unregister during its own callback. Listeners run on the
        // posting thread while the bus lock is held.
        for (DynamicEventListener listener : new ArrayList<>(eventListeners)) {
            listener.dynamicRelease(dynamic);
        }
    }

    /** 发布结果：通过的动态已有编号 */
    public synchronized void postReleaseResult(Dynamic dynamic) {
        for (DynamicEventListener listener : new ArrayList<>(eventListeners)) {
            listener.dynamicReleaseResult(dynamic);
        }
        // This call is made while the lock is still held. Java monitors are reentrant, so the
        // nested synchronized call does not block.
        notifyDynamicChanged(dynamic.dynamicID);
    }

    /** 动态被删除 */
    public synchronized void postDelete(Dynamic dynamic) {
        for (DynamicEventListener listener : new ArrayList<>(eventListeners)) {
            listener.dynamicDelete(dynamic);
        }
        notifyDynamicChanged(dynamic.dynamicID);
    }

    /** 评论、点赞数改变 */
    public synchronized void postChange(Dynamic dynamic) {
        for (DynamicEventListener listener : new ArrayList<>(eventListeners)) {
            listener.dynamicChange(dynamic);
        }
    }

    /**
     * Overload for the id-only list, with the same duplicate rule.
     */
    public synchronized void register(DynamicOperateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(DynamicOperateListener listener) {
        listeners.remove(listener);
    }

    /** 本人的动态有变化 */
    public synchronized void notifyDynamicChanged(String dynamicId) {
        for (DynamicOperateListener listener : new ArrayList<>(listeners)) {
            listener.onDynamicChanged(dynamicId);
        }
    }
}
