/*
 * Holds one call-log row; duration counts seconds, and CallLogRequestBuilder sends both numbers as
 * decimal text.
 */
package com.ixdarix.knowchat.entity;

/**
 * 聊场/直连通话日志（本地保存，待上报接触与挂断）
 */
public class CallLogEntry {
    /** 本地记录编号 */
    public long id;
    public String callId = "";
    public String dialerId = "";
    public String pickerId = "";
    /** TOUCH 接通，HANG 挂断 */
    public String action = "";
    /** 已通话秒数 */
    public int duration;
    public long createTime;

    public CallLogEntry() {
    }

    /**
     * Sets every field except id, which stays 0 until the caller assigns it.
     */
    public CallLogEntry(String callId, String dialerId, String pickerId, String action, int duration, long createTime) {
        this.callId = callId;
        this.dialerId = dialerId;
        this.pickerId = pickerId;
        this.action = action;
        this.duration = duration;
        this.createTime = createTime;
    }
}
