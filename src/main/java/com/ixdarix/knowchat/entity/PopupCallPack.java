/*
 * Builds the PopupCall request from the calling member, the called member and a popup type, and
 * parses the reply into ReturnFlag and ReturnText. The fields start as "", but the constructor
 * overwrites them with whatever is passed, null included.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 荣誉免费通话弹窗查询（PopupCall）
 */
public class PopupCallPack {

    public String memberID = "";
    public String beMemberID = "";
    public String popupType = "";

    public PopupCallPack(String memberID, String beMemberID, String popupType) {
        this.memberID = memberID;
        this.beMemberID = beMemberID;
        this.popupType = popupType;
    }

    public String getUrl() {
        return PackXml.portUrl("PopupCall");
    }

    public String getXml() {
        return PackXml.xml("PopupCallPack", "MemberID", memberID, "BeMemberID", beMemberID, "PopupType", popupType);
    }

    /** 应答：ReturnFlag、ReturnText */
    public static class Result {
        public String returnFlag = "";
        public String returnText = "";
    }

    /**
     * A missing tag gives an empty string rather than null, so callers can compare returnFlag and
     * returnText directly.
     */
    public static Result parse(String xml) {
        java.util.Map<String, String> f = PackXml.fields(xml);
        Result result = new Result();
        result.returnFlag = f.getOrDefault("ReturnFlag", "");
        result.returnText = f.getOrDefault("ReturnText", "");
        return result;
    }
}
