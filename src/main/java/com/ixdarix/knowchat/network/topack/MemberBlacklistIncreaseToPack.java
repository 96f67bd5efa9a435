/*
 * Parses the reply to adding a member to the blacklist into its flag and text, the member's ID and
 * whether they are now blacklisted. Every tag missing from the reply becomes an empty string.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 加入黑名单的应答：对方编号与对方现在是否在黑名单中（Yes/No）
 */
public class MemberBlacklistIncreaseToPack {

    public String returnFlag = "";
    public String returnText = "";
    private String beMemberID = "";
    private String blackListExists = "";

    public static MemberBlacklistIncreaseToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        MemberBlacklistIncreaseToPack pack = new MemberBlacklistIncreaseToPack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        pack.beMemberID = f.getOrDefault("BeMemberID", "");
        // Kept as the raw string from the reply, such as Yes or No; it is not converted to a
        // boolean.
        pack.blackListExists = f.getOrDefault("BlackListExists", "");
        return pack;
    }

    public boolean isSuccess() {
        // Prefix match, so extra text after "#SUCCESS#" still counts as success.
        return returnFlag.startsWith("#SUCCESS#");
    }

    public String getBeMemberID() {
        return beMemberID;
    }

    public String getBlackListExists() {
        return blackListExists;
    }
}
