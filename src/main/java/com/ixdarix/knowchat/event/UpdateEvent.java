/*
 * Immutable event whose type tells listeners what data changed.
 */
package com.ixdarix.knowchat.event;

/**
 * 数据更新通知；type 表示更新的内容（1 未读数）
 */
public class UpdateEvent {

    public final int type;

    public UpdateEvent(int type) {
        this.type = type;
    }
}
