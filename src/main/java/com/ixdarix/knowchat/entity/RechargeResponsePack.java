/*
 * Turns the recharge query reply into a flag and text pair plus a list of Recharge objects, one
 * per Record element, in reply order; it reads the same tags as the receipt reply.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 充值记录查询应答：每条记录一个 Record 元素
 */
public class RechargeResponsePack {

    public String returnFlag = "";
    public String returnText = "";
    public List<Recharge> list = new ArrayList<>();

    public static RechargeResponsePack parse(String xml) {
        RechargeResponsePack pack = new RechargeResponsePack();
        Map<String, String> fields = PackXml.fields(xml);
        pack.returnFlag = fields.getOrDefault("ReturnFlag", "");
        pack.returnText = fields.getOrDefault("ReturnText", "");
        // Missing record fields become empty strings rather than causing the record to be skipped,
        // so an incomplete record still appears in the list.
        for (Map<String, String> map : PackXml.items(xml, "Record")) {
            Recharge item = new Recharge();
            item.rechargeId = map.getOrDefault("RecordID", "");
            item.rechargeName = map.getOrDefault("Name", "");
            item.rechargeAmount = map.getOrDefault("Amount", "");
            item.rechargeTime = map.getOrDefault("Time", "");
            pack.list.add(item);
        }
        return pack;
    }

    public boolean isSuccess() {
        // Tests the #SUCCESS# prefix; an empty or failure flag returns false.
        return returnFlag.startsWith("#SUCCESS#");
    }
}
