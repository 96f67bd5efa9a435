/*
 * Mutable record of one outgoing private message. content and status come from the constructor,
 * while messageId and sessionId stay empty until assigned.
 */
package com.ixdarix.knowchat.entity.notice;

/**
 * 一条发出的私信：内容、发送状态（sending、success、failure）与服务器给的消息编号
 */
public class NoticeDetail {

    public String content;
    public String status;
    public String messageId = "";
    /** 所在会话编号（通话中送礼时），空为普通私信 */
    public String sessionId = "";

    public NoticeDetail(String content, String status) {
        this.content = content;
        this.status = status;
    }
}
