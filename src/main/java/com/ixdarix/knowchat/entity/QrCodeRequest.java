/*
 * Describes the member's own invitation QR code query: the port URL to post to and an XML body
 * that carries only the member ID.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 查询本人的邀请二维码
 */
public class QrCodeRequest {

    public String memberID;

    public QrCodeRequest(String memberID) {
        this.memberID = memberID;
    }

    public String getRequestUrl() {
        return PackXml.portUrl("MemberQRCodeQuery");
    }

    public String toRequestBody() {
        return PackXml.xml("MemberQRCodeQueryOnPack", "MemberID", memberID);
    }
}
