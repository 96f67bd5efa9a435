/*
 * Parses the personal centre reply into private string fields, each set once in parse and empty
 * when its tag is missing, and exposes them through getters. Only the super-member flag is
 * converted, to 1 or 0. Three setters let a caller overwrite the audio switch, the video switch
 * and the message price on a parsed instance, so later getter calls return the new values instead
 * of the reply's.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 个人中心资料
 */
public class PersonalCentreInformationQueryToPack {

    public String returnFlag = "";
    public String returnText = "";
    private String memberID = "";
    private String nickname = "";
    private String iconImage = "";
    private String vipStatus = "";
    private String roleType = "";
    private String roleLevel = "";
    private String titleLevel = "";
    private String audioEnabled = "";
    private String videoEnabled = "";
    private String audioPrice = "";
    private String videoPrice = "";
    private String messagePrice = "";
    private String divideRatio = "";
    private String inviteNoread = "";
    private String newVisitorCount = "";
    private String newReceiveGiftCount = "";
    private String certState = "";
    /**
     * Stays 0 until parse sets it; parse stores 1 only for the exact string "1".
     */
    private int isSVip;

    public static PersonalCentreInformationQueryToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        PersonalCentreInformationQueryToPack pack = new PersonalCentreInformationQueryToPack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        pack.memberID = f.getOrDefault("MemberID", "");
        pack.nickname = f.getOrDefault("Nickname", "");
        pack.iconImage = f.getOrDefault("IconImage", "");
        // VipStatus is kept as raw text, apart from the converted IsSVip value below.
        pack.vipStatus = f.getOrDefault("VipStatus", "");
        pack.roleType = f.getOrDefault("RoleType", "");
        pack.roleLevel = f.getOrDefault("RoleLevel", "");
        pack.titleLevel = f.getOrDefault("TitleLevel", "");
        pack.audioEnabled = f.getOrDefault("AudioEnabled", "");
        pack.videoEnabled = f.getOrDefault("VideoEnabled", "");
        pack.audioPrice = f.getOrDefault("AudioPrice", "");
        pack.videoPrice = f.getOrDefault("VideoPrice", "");
        pack.messagePrice = f.getOrDefault("MessagePrice", "");
        pack.divideRatio = f.getOrDefault("DivideRatio", "");
        pack.inviteNoread = f.getOrDefault("InviteNoread", "");
        pack.newVisitorCount = f.getOrDefault("NewVisitorCount", "");
        pack.newReceiveGiftCount = f.getOrDefault("NewReceiveGiftCount", "");
        pack.certState = f.getOrDefault("CertState", "");
        // f.get gives null for a missing tag, and "1".equals(null) is false, so a missing IsSVip
        // gives 0, as do "0" and "true".
        pack.isSVip = "1".equals(f.get("IsSVip")) ? 1 : 0;
        return pack;
    }

    public boolean isSuccess() {
        // Needs the exact flag "#SUCCESS#"; unlike the prefix checks in some other replies, extra
        // text makes this false.
        return "#SUCCESS#".equals(returnFlag);
    }

    public String getMemberID() {
        return memberID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIconImage() {
        return iconImage;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getTitleLevel() {
        return titleLevel;
    }

    public String getAudioEnabled() {
        return audioEnabled;
    }

    public String getVideoEnabled() {
        return videoEnabled;
    }

    public String getAudioPrice() {
        return audioPrice;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public String getMessagePrice() {
        return messagePrice;
    }

    public String getDivideRatio() {
        return divideRatio;
    }

    public String getInviteNoread() {
        return inviteNoread;
    }

    public String getNewVisitorCount() {
        return newVisitorCount;
    }

    public String getNewReceiveGiftCount() {
        return newReceiveGiftCount;
    }

    public String getCertState() {
        return certState;
    }

    public int getIsSVip() {
        return isSVip;
    }

    /**
     * These setters change only this object; nothing here sends the new value to the server.
     */
    public void setAudioEnabled(String audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public void setVideoEnabled(String videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public void setMessagePrice(String messagePrice) {
        this.messagePrice = messagePrice;
    }
}
