/*
 * Builds a credit-grade request and reads its reply into the same object: port() names the
 * endpoint and the body root and can be overridden by subclasses, and parse fills the public
 * result fields that isSuccess then checks.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 查询本人的信用等级与某项业务（Dynamic、Picture、ProvideChatCall）所需的等级；
 * 应答的 ReturnFlag、ReturnText、CreditGrade、NeedGrade 由 parse 读出
 */
public class CreditGradeQueryParams {

    private final String memberId;
    private final String business;

    public String returnFlag = "";
    public String returnText = "";
    public int creditGrade;
    public int needGrade;

    public CreditGradeQueryParams(String memberId, String business) {
        // Null ids become "", so the body always carries both tags with text.
        this.memberId = memberId == null ? "" : memberId;
        this.business = business == null ? "" : business;
    }

    /**
     * The base class gives CreditGradeQuery as the endpoint and CreditGradeQueryOnPack as the body
     * root.
     */
    protected String port() {
        return "CreditGradeQuery";
    }

    public String getUrl() {
        return PackXml.portUrl(port());
    }

    public String getBody() {
        return PackXml.xml(port() + "OnPack", "MemberID", memberId, "BusinessType", business);
    }

    /**
     * Only meaningful after parse; before it, returnFlag is "" and this returns false.
     */
    public boolean isSuccess() {
        return returnFlag.startsWith("#SUCCESS#");
    }

    /** 把应答读进本对象 */
    public CreditGradeQueryParams parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        returnFlag = f.getOrDefault("ReturnFlag", "");
        returnText = f.getOrDefault("ReturnText", "");
        // A missing grade falls back to "0" before it is parsed.
        creditGrade = com.ixdarix.knowchat.utils.NumberParser.toInt(f.getOrDefault("CreditGrade", "0"));
        needGrade = com.ixdarix.knowchat.utils.NumberParser.toInt(f.getOrDefault("NeedGrade", "0"));
        // Returns this so a caller can chain construction, parse and isSuccess.
        return this;
    }
}
