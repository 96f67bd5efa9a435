/*
 * Receives a dynamic's id from DynamicEventBus.notifyDynamicChanged after a release result or a
 * delete.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

/**
 * 本人的动态有变化（发布、删除）
 */
public interface DynamicOperateListener {

    void onDynamicChanged(String dynamicId);
}
