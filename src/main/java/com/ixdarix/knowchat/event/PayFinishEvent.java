/*
 * Immutable event carrying the order number and the payment status, both as strings, when the
 * payment page closes.
 */
package com.ixdarix.knowchat.event;

/**
 * 支付页关闭：订单号与支付状态
 */
public class PayFinishEvent {

    public final String outTradeNo;
    public final String status;

    public PayFinishEvent(String outTradeNo, String status) {
        this.outTradeNo = outTradeNo;
        this.status = status;
    }
}
