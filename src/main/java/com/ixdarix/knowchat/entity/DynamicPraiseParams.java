/*
 * Holds three IDs, each with null turned into "", and serves both praising and cancelling. The two
 * actions differ only in port and pack name; the key/value contents are identical.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞与取消赞：点赞人、发布者、动态编号（getUrl / getParams 为取消赞）
 */
public class DynamicPraiseParams {

    private final String memberId;
    private final String dmMemberId;
    private final String dynamicId;

    public DynamicPraiseParams(String memberId, String dmMemberId, String dynamicId) {
        this.memberId = memberId == null ? "" : memberId;
        this.dmMemberId = dmMemberId == null ? "" : dmMemberId;
        this.dynamicId = dynamicId == null ? "" : dynamicId;
    }

    /**
     * This is the only URL method pointing at the increase port. getUrl and getCancelUrl both give
     * the decrease port.
     */
    public String getPraiseUrl() {
        return PackXml.portUrl("DynamicPraiseIncrease");
    }

    /** 取消赞 */
    public String getUrl() {
        return PackXml.portUrl("DynamicPraiseDecrease");
    }

    /**
     * Same as getUrl, so changing getUrl also changes the cancel URL.
     */
    public String getCancelUrl() {
        return getUrl();
    }

    /**
     * Returns the same content as getParams, because the praise and cancel keys are identical.
     */
    public Map<String, String> getPraiseParams() {
        return getParams();
    }

    /**
     * Builds a new map on each call, so callers may modify it without affecting later calls.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberId);
        params.put("DmMemberID", dmMemberId);
        params.put("DynamicID", dynamicId);
        return params;
    }

    /**
     * The root name is the increase port plus "OnPack", the same naming DynamicPraiseRequest
     * builds for its bodies.
     */
    public String getPraiseBody() {
        return PackXml.xml("DynamicPraiseIncreaseOnPack", "MemberID", memberId, "DmMemberID", dmMemberId, "DynamicID", dynamicId);
    }

    /**
     * Same three fields as getPraiseBody; only the root name differs.
     */
    public String getCancelBody() {
        return PackXml.xml("DynamicPraiseDecreaseOnPack", "MemberID", memberId, "DmMemberID", dmMemberId, "DynamicID", dynamicId);
    }
}
