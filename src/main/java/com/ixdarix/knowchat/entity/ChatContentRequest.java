/*
 * Immutable holder for one in-call game result, written as ChatContentRequest XML for the
 * ProvideChatContent port.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 上报通话中小游戏的结果（如 ReceivedTimeOut）
 */
public class ChatContentRequest {

    public final String callId;
    /**
     * Every field is a string, duration included, so the caller formats numbers before
     * constructing.
     */
    public final String duration;
    public final String senderId;
    public final String receiverId;
    public final String typeCode;
    public final String gameId;
    public final String gameUrl;
    public final String roomId;

    public ChatContentRequest(String callId, String duration, String senderId, String receiverId, String typeCode,
                              String gameId, String gameUrl, String roomId) {
        this.callId = callId;
        this.duration = duration;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.typeCode = typeCode;
        this.gameId = gameId;
        this.gameUrl = gameUrl;
        this.roomId = roomId;
    }

    public String getUrl() {
        return PackXml.portUrl("ProvideChatContent");
    }

    /**
     * The tag names here are what the server receives, and renaming a Java field does not change
     * them.
     */
    public String getBody() {
        return PackXml.xml("ChatContentRequest", "CallID", callId, "Duration", duration, "SenderID", senderId,
                "ReceiverID", receiverId, "TypeCode", typeCode, "GameID", gameId, "GameUrl", gameUrl, "RoomID", roomId);
    }
}
