/*
 * Call categories, each with the string code sent in the call's extra data, which the other side
 * uses to pick its answer screen.
 */
package com.zalravan.common;

/**
 * 通话类别（随呼叫扩展信息发给对方，对方据此打开相应的接听界面）
 */
public enum CallType {
    /** 聊场（私聊）通话 */
    PROVIDE_CALL("ProvideCall"),
    /** 云信直连（Offer）通话 */
    OFFER_CALL("OfferCall"),
    /** 抢聊通话 */
    CA_CALL("CACall");

    private final String value;

    CallType(String value) {
        this.value = value;
    }

    /**
     * Returns the wire code, such as "CACall" for CA_CALL, rather than the enum name.
     */
    public String getValue() {
        return value;
    }
}
