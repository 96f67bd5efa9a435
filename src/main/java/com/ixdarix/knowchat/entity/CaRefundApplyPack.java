/*
 * Overrides RefundApplyPack's query port and root name with the chat-call ones and reuses the
 * inherited dialer field.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 求聊通话的拨打方申请退款前查询可选的退款原因（应答同 RefundApplyPack.parse）
 */
public class CaRefundApplyPack extends RefundApplyPack {

    @Override
    public String refundApplyingUrl() {
        return PackXml.portUrl("CAChatRefundApplyQuery");
    }

    @Override
    public String refundApplyingXml() {
        // Sends only the inherited dialer, as Dialer.
        return PackXml.xml("CAChatRefundApplyQueryOnPack", "Dialer", dialer);
    }
}
