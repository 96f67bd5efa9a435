/*
 * Serves as both request and reply for the refund-reason query. The caller sets dialer before
 * building the body, and parse returns a new instance that holds the flag, the text and the reason
 * list.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 拨打方申请退款前查询可选的退款原因
 */
public class RefundApplyPack {

    public String dialer;

    /** 应答：是否成功、提示文字、退款原因 */
    public String returnFlag = "";
    public String returnText = "";
    public final List<String> reasons = new ArrayList<>();

    public String refundApplyingUrl() {
        return PackXml.portUrl("RefundApplyQuery");
    }

    public String refundApplyingXml() {
        // Set dialer first; the body carries only the Dialer field.
        return PackXml.xml("RefundApplyQueryOnPack", "Dialer", dialer);
    }

    public static RefundApplyPack parse(String xml) {
        RefundApplyPack pack = new RefundApplyPack();
        Map<String, String> fields = PackXml.fields(xml);
        pack.returnFlag = fields.getOrDefault("ReturnFlag", "");
        pack.returnText = fields.getOrDefault("ReturnText", "");
        // Each Reason element adds its Content text in reply order; a Reason without Content adds
        // an empty string.
        for (Map<String, String> item : PackXml.items(xml, "Reason")) {
            pack.reasons.add(item.getOrDefault("Content", ""));
        }
        return pack;
    }
}
