/*
 * Plain data holder for one locally saved call record; the string fields default to "" and id and
 * duration default to zero, and the later fields serve the older friend and accompany-chat calls.
 */
package com.ixdarix.knowchat.entity;

/**
 * 抢聊/陪聊通话记录（本地保存，待上报接触与挂断）
 */
public class CallRecord {
    /** 本地记录编号 */
    public long id;
    public String callId = "";
    /** Dialer 拨号人是自己，Picker 接听人是自己 */
    public String callerRole = "";
    /** 对方编号 */
    public String memberId = "";
    public String memberName = "";
    /** 通话状态，如 ConsumeWaiting、TOUCH、HANG */
    public String callStatus = "";
    public String createTime = "";
    /** 已通话秒数 */
    public int duration;

    /** 好友/陪聊通话（老式）：拨号人、接听人与各阶段时间（yyyy-MM-dd HH:mm:ss） */
    public String dialerId = "";
    public String pickerId = "";
    public String talkTime = "";
    public String endTime = "";
    public String updateTime = "";
}
