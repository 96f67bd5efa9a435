/*
 * Reports who recalled this member. getUrl names the RecallUser port, getXml packs the three
 * fields under RecallUserPack, and isSuccess reads the reply.
 */
package com.ixdarix.knowchat.entity.recall;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 召回上报：本人由谁召回
 */
public class RecallUserPack {

    public String masterMemberID = "";
    public String recallUserID = "";
    public String recallUserName = "";

    public RecallUserPack(String masterMemberID, String recallUserID, String recallUserName) {
        this.masterMemberID = masterMemberID;
        this.recallUserID = recallUserID;
        this.recallUserName = recallUserName;
    }

    public String getUrl() {
        return PackXml.portUrl("RecallUser");
    }

    public String getXml() {
        return PackXml.xml("RecallUserPack", "MasterMemberID", masterMemberID, "RecallUserID", recallUserID, "RecallUserName", recallUserName);
    }

    public static boolean isSuccess(String xml) {
        // Success needs ReturnFlag to start with #SUCCESS#. A missing flag becomes empty and so
        // counts as failure.
        return PackXml.fields(xml).getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#");
    }
}
