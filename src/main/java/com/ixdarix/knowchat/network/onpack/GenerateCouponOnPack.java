/*
 * Takes the chat count, member ID and deadline as strings, in that constructor order, and writes
 * them as ChatSum, MemberID and DeadLine. Swapping two arguments would send wrong values without
 * any error.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 领取卡券：按弹窗给出的次数与期限生成卡券
 */
public class GenerateCouponOnPack {

    public String chatSum = "";
    public String memberID = "";
    public String deadLine = "";

    public GenerateCouponOnPack(String chatSum, String memberID, String deadLine) {
        this.chatSum = chatSum;
        this.memberID = memberID;
        this.deadLine = deadLine;
    }

    public String getGenerateCouponUrl() {
        return PackXml.portUrl("GenerateCoupon");
    }

    public String getXml() {
        return PackXml.xml("GenerateCouponOnPack", "ChatSum", chatSum, "MemberID", memberID, "DeadLine", deadLine);
    }
}
