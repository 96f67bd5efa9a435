/*
 * Pairs the ProvideChatModify address with a body made by calling toXml on the same pack type used
 * for issuing, with the root ProvideChatModifyOnPack.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/** ProvideChatModify 端口：地址和由 ProvideChatIssueOnPack 拼成的报文 */
public class ProvideChatModifyRequest {

    public String getUrl() {
        return PackXml.portUrl("ProvideChatModify");
    }

    public String buildBody(ProvideChatIssueOnPack pack) {
        return pack.toXml("ProvideChatModifyOnPack");
    }
}
