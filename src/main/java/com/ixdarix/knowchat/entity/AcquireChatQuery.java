/*
 * Sends the member id and a paging start to the AcquireChatQuery port through PortPack, and turns
 * the reply into a list of items.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 抢聊列表查询：从 StartUnitCallID 之后取开放中的求聊（空串从头取）
 */
public class AcquireChatQuery extends PortPack {

    public AcquireChatQuery(String memberID, String startUnitCallID) {
        super("AcquireChatQuery", "MemberID", memberID, "StartUnitCallID", startUnitCallID);
    }

    /** 应答中的求聊，ReturnFlag 不是成功时为 null */
    public static List<AcquireChatItem> parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        // A null return means the reply failed. A successful reply with no AcquireChatItem
        // elements gives an empty list instead.
        if (!"#SUCCESS#".equals(f.get("ReturnFlag"))) {
            return null;
        }
        List<AcquireChatItem> list = new ArrayList<>();
        for (Map<String, String> item : PackXml.items(xml, "AcquireChatItem")) {
            list.add(AcquireChatItem.from(item));
        }
        return list;
    }
}
