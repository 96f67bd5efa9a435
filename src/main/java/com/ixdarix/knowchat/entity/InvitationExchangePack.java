/*
 * Builds the InvitationConvertIncrease request that turns invitation reward into chat coins.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 把邀请奖励兑换成聊币：RecycleLaunchbox 为兑换的聊币数（元 × 100）；应答为 JSON：ReturnFlag、ReturnText
 */
public class InvitationExchangePack {

    private final String memberID;
    /**
     * An amount in chat coins kept as text; for example, 12.5 yuan becomes "1250". It is passed to
     * PackXml as given.
     */
    private final String recycleLaunchbox;

    public InvitationExchangePack(String memberID, String recycleLaunchbox) {
        this.memberID = memberID;
        this.recycleLaunchbox = recycleLaunchbox;
    }

    public String getUrl() {
        return PackXml.portUrl("InvitationConvertIncrease");
    }

    public String getXml() {
        return PackXml.xml("InvitationConvertIncreaseOnPack", "MemberID", memberID, "RecycleLaunchbox", recycleLaunchbox);
    }
}
