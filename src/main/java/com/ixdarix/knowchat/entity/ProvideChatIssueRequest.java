/*
 * Pairs the ProvideChatIssue address with a body made by calling toXml on the given pack with the
 * root ProvideChatIssueOnPack. It holds no state.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/** ProvideChatIssue 端口：地址和由 ProvideChatIssueOnPack 拼成的报文 */
public class ProvideChatIssueRequest {

    public String getUrl() {
        return PackXml.portUrl("ProvideChatIssue");
    }

    public String buildBody(ProvideChatIssueOnPack pack) {
        return pack.toXml("ProvideChatIssueOnPack");
    }
}
