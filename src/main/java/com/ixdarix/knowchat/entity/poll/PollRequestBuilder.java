/*
 * Builds the message polling request. The URL carries a new random Unid on every call plus the
 * MessagePolling port, and the XML body carries the member, session and token, each escaped by
 * XmlUtils.
 */
package com.ixdarix.knowchat.entity.poll;

import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.utils.XmlUtils;

import java.util.UUID;

/**
 * 消息轮询请求：会员、会话 ID 与令牌（首次为空，之后取上次应答中的值）
 */
public class PollRequestBuilder {

    private final String memberID;
    private final String sessionID;
    private final String token;

    public PollRequestBuilder(String memberID, String sessionID, String token) {
        this.memberID = memberID;
        this.sessionID = sessionID;
        this.token = token;
    }

    public String getUrl() {
        // UUID text has 36 characters; removing the four dashes and upper-casing it leaves 32 hex
        // characters. Because the UUID is random, two getUrl calls on the same builder give
        // different URLs.
        String unid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        return AppConfig.serverUrl + AppConfig.servicePath + "PortCall?Unid=" + unid + "&Port=MessagePolling";
    }

    public String getXml() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
                + "<MessagePollingOnPack>"
                + "<MemberID>" + XmlUtils.escape(memberID) + "</MemberID>"
                + "<SessionID>" + XmlUtils.escape(sessionID) + "</SessionID>"
                + "<Token>" + XmlUtils.escape(token) + "</Token>"
                + "</MessagePollingOnPack>";
    }
}
