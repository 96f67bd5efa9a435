/*
 * Stand-in for the swiftpass pay plug-in's trade types (not served).
 */
package com.switfpass.pay;

public final class PayConstants {

    /** WeChat paid through the plug-in's wap page. */
    public static final String TRADE_TYPE_WX_WAP = "pay.weixin.wappay";

    private PayConstants() {
    }
}
