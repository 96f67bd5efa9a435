/*
 * Turns a withdrawal query reply into the top-level return flag and text, plus one Withdraw per
 * Record element. Any missing tag becomes an empty string. A reply with no Record elements leaves
 * list empty rather than null.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 提现记录查询应答：每条记录一个 Record 元素
 */
public class WithdrawResponsePack {

    public String returnFlag = "";
    public String returnText = "";
    public List<Withdraw> list = new ArrayList<>();

    public static WithdrawResponsePack parse(String xml) {
        WithdrawResponsePack pack = new WithdrawResponsePack();
        Map<String, String> fields = PackXml.fields(xml);
        pack.returnFlag = fields.getOrDefault("ReturnFlag", "");
        pack.returnText = fields.getOrDefault("ReturnText", "");
        // Record tags map by position: Amount goes to firstText, Time to secondText, State to
        // thirdText and RecordID to fourthText.
        for (Map<String, String> map : PackXml.items(xml, "Record")) {
            Withdraw item = new Withdraw();
            item.firstText = map.getOrDefault("Amount", "");
            item.secondText = map.getOrDefault("Time", "");
            item.thirdText = map.getOrDefault("State", "");
            item.fourthText = map.getOrDefault("RecordID", "");
            pack.list.add(item);
        }
        return pack;
    }

    public boolean isSuccess() {
        // This is a prefix test, so a flag that starts with "#SUCCESS#" and carries more text
        // still counts as success.
        return returnFlag.startsWith("#SUCCESS#");
    }
}
