/*
 * Stand-in for the swiftpass pay plug-in's order message (not served): order number, token and trade type.
 */
package com.switfpass.pay.bean;

public class RequestMsg {

    private String outTradeNo;
    private String tokenId;
    private String tradeType;

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
