/*
 * Turns the receipt query reply into a flag and text pair plus a list of Receipt objects, one per
 * Record element, in reply order.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收款记录查询应答：每条记录一个 Record 元素
 */
public class ReceiptResponsePack {

    public String returnFlag = "";
    public String returnText = "";
    public List<Receipt> list = new ArrayList<>();

    public static ReceiptResponsePack parse(String xml) {
        ReceiptResponsePack pack = new ReceiptResponsePack();
        Map<String, String> fields = PackXml.fields(xml);
        pack.returnFlag = fields.getOrDefault("ReturnFlag", "");
        pack.returnText = fields.getOrDefault("ReturnText", "");
        // Each record field falls back to an empty string, so Amount and Time stay text that
        // callers must parse. A reply with no Record elements leaves the list empty.
        for (Map<String, String> map : PackXml.items(xml, "Record")) {
            Receipt item = new Receipt();
            item.receiptId = map.getOrDefault("RecordID", "");
            item.receiptName = map.getOrDefault("Name", "");
            item.receiptAmount = map.getOrDefault("Amount", "");
            item.receiptTime = map.getOrDefault("Time", "");
            pack.list.add(item);
        }
        return pack;
    }

    public boolean isSuccess() {
        // A flag beginning with #SUCCESS# counts as success; a missing flag is empty and fails.
        return returnFlag.startsWith("#SUCCESS#");
    }
}
