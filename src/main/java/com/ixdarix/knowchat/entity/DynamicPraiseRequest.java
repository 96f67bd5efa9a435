/*
 * Sends a like or unlike and returns at once. The flag picks the port, and the pack name is that
 * port plus "OnPack", so true gives DynamicPraiseIncrease with DynamicPraiseIncreaseOnPack. Both
 * listeners ignore their argument, so neither success nor failure reaches the caller.
 */
package com.ixdarix.knowchat.entity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.XmlRequest;

/**
 * 点赞或取消赞（不关心应答，列表已先行更新）
 */
public class DynamicPraiseRequest {

    /** praise 为 true 时点赞，否则取消赞 */
    public static void send(boolean praise, String memberID, String dmMemberID, String dynamicID, RequestQueue queue) {
        String port = praise ? "DynamicPraiseIncrease" : "DynamicPraiseDecrease";
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl(port), response -> {
        }, error -> {
        });
        // The XML must be set before queue.add, so the body is in place whenever the queue
        // dispatches the request.
        request.setXml(PackXml.xml(port + "OnPack", "MemberID", memberID, "DmMemberID", dmMemberID, "DynamicID", dynamicID));
        queue.add(request);
    }
}
