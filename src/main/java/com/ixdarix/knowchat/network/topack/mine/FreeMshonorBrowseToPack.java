/*
 * Reads the free goddess list reply: the flag and text come from the reply with its Member
 * elements removed, then each Member element becomes one FreeGoddessMembers.
 */
package com.ixdarix.knowchat.network.topack.mine;

import com.ixdarix.knowchat.group.mine.goddess.FreeGoddessMembers;
import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 免费女神列表的应答：各位女神（Member 元素）
 */
public class FreeMshonorBrowseToPack {

    public String returnFlag = "";
    public String returnText = "";
    private final List<FreeGoddessMembers> members = new ArrayList<>();

    public static FreeMshonorBrowseToPack parse(String xml) {
        FreeMshonorBrowseToPack pack = new FreeMshonorBrowseToPack();
        // Stripping the Member elements first keeps their inner tags from being read as the
        // top-level ReturnFlag or ReturnText. The members themselves are then read from the
        // untouched xml.
        Map<String, String> f = PackXml.fields(xml.replaceAll("(?s)<Member>.*</Member>", ""));
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        for (Map<String, String> item : PackXml.items(xml, "Member")) {
            pack.members.add(FreeGoddessMembers.from(item));
        }
        return pack;
    }

    public boolean isSuccess() {
        return returnFlag.startsWith("#SUCCESS#");
    }

    public List<FreeGoddessMembers> getMembers() {
        return members;
    }
}
