/*
 * Holds the WeChat identity to bind and renders it as the WeChatAccountBindOnPack body.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 绑定提现用的微信账户；应答为 JSON：ReturnFlag、ReturnText
 */
public class BindWeChatAccountBean {

    private final String memberID;
    private final String weChatOpenID;
    private final String weChatNickName;
    private final String unionID;

    public BindWeChatAccountBean(String memberID, String weChatOpenID, String weChatNickName, String unionID) {
        this.memberID = memberID;
        this.weChatOpenID = weChatOpenID;
        this.weChatNickName = weChatNickName;
        this.unionID = unionID;
    }

    public String getUrl() {
        return PackXml.portUrl("WeChatAccountBind");
    }

    public String getRequestBody() {
        // Sends four values: member id, open id, nickname and union id.
        return PackXml.xml("WeChatAccountBindOnPack", "MemberID", memberID, "WeChatOpenID", weChatOpenID,
                "WeChatNickName", weChatNickName, "UnionID", unionID);
    }

    /**
     * The only getter; the other three values are reachable only through the request body.
     */
    public String getWeChatOpenID() {
        return weChatOpenID;
    }
}
