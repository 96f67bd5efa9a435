/*
 * Supplies the MemberIsVisibleModify port URL and an XML body that carries MemberID and the
 * IsVisible flag, both sent exactly as set.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 设置本人是否对他人可见（"0" 隐身，"1" 可见）
 */
public class MemberVisibilityRequest {

    public String memberID = "";
    public String isVisible = "";

    public String getUrl() {
        return PackXml.portUrl("MemberIsVisibleModify");
    }

    public String getRequestBody() {
        return PackXml.xml("MemberIsVisibleModifyOnPack", "MemberID", memberID, "IsVisible", isVisible);
    }
}
