package com.ixdarix.knowchat.utils;

/**
 * 收费聊天可选的价格（聊币/分钟），服务器档次未取到时使用
 */
public final class PriceOptions {

    public static final String[] PRICES = {"50", "100", "150", "200", "300", "500"};

    private PriceOptions() {
    }
}
