/*
 * Reads payment merchant settings from system properties on every call. An unset property yields
 * an empty string rather than null.
 */
package com.ixdarix.knowchat.config;

/**
 * 支付宝商户配置：合作者身份、收款账号、商户私钥（取系统属性，未配置时为空）
 */
public class PayConfig {

    public static String getPartner() {
        return System.getProperty("knowchat.pay.partner", "");
    }

    public static String getSellerId() {
        return System.getProperty("knowchat.pay.seller", "");
    }

    public static String getPrivateKey() {
        return System.getProperty("knowchat.pay.privateKey", "");
    }
}
