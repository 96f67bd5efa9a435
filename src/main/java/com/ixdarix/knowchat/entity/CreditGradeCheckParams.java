/*
 * Reuses the query's fields, body and parse, and overrides only the port name, so both the URL and
 * the body root switch to the check port.
 */
package com.ixdarix.knowchat.entity;

/**
 * 检查本人的信用等级够不够做某项业务：应答成功即够；不够时 ReturnFlag 为失败，带所需等级
 */
public class CreditGradeCheckParams extends CreditGradeQueryParams {

    public CreditGradeCheckParams(String memberId, String business) {
        super(memberId, business);
    }

    /**
     * port() feeds both getUrl and getBody, which gives CreditGradeCheck and the body root
     * CreditGradeCheckOnPack.
     */
    @Override
    protected String port() {
        return "CreditGradeCheck";
    }
}
