/*
 * Sends a one-way POST that reports a member's call status to MemberStatusModify. send builds the
 * XML body and hands the request to the shared RequestManager queue.
 */
package com.ixdarix.knowchat.entity;

import android.content.Context;

import com.android.volley.Request;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;

/**
 * 会员通话状态上报（如 "Idle" 空闲、"Busy" 通话中）
 */
public class MemberStatusRequest {

    private final String memberID;

    private final String status;

    public MemberStatusRequest(String memberID, String status) {
        this.memberID = memberID;
        this.status = status;
    }

    public void send(Context context) {
        // Both listeners are empty, so send returns as soon as the request is queued, and neither
        // the reply nor an error reaches the caller.
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("MemberStatusModify"), response -> {
        }, error -> {
        });
        request.setXml(PackXml.xml("MemberStatusModifyOnPack", "MemberID", memberID, "Status", status));
        RequestManager.getInstance().add(request);
    }
}
