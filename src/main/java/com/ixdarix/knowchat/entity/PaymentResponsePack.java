/*
 * Parses a payment-query reply: the flag and text come from the top-level fields, then one Payment
 * is added for each Record element, in the order items returns them.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 付款记录查询应答：每条记录一个 Record 元素
 */
public class PaymentResponsePack {

    public String returnFlag = "";
    public String returnText = "";
    public List<Payment> list = new ArrayList<>();

    public static PaymentResponsePack parse(String xml) {
        PaymentResponsePack pack = new PaymentResponsePack();
        Map<String, String> fields = PackXml.fields(xml);
        pack.returnFlag = fields.getOrDefault("ReturnFlag", "");
        pack.returnText = fields.getOrDefault("ReturnText", "");
        for (Map<String, String> map : PackXml.items(xml, "Record")) {
            Payment item = new Payment();
            // Each Record maps RecordID, Name, Amount and Time onto the Payment fields, with ""
            // for any missing one; the amount stays a string.
            item.paymentId = map.getOrDefault("RecordID", "");
            item.paymentName = map.getOrDefault("Name", "");
            item.paymentAmount = map.getOrDefault("Amount", "");
            item.paymentTime = map.getOrDefault("Time", "");
            pack.list.add(item);
        }
        return pack;
    }

    public boolean isSuccess() {
        // Success is a prefix test on "#SUCCESS#"; a reply without ReturnFlag leaves the flag as
        // "" and counts as a failure.
        return returnFlag.startsWith("#SUCCESS#");
    }
}
