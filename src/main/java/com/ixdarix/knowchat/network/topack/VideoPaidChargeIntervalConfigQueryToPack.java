/*
 * Parses the video price range reply by creating an instance and filling it through the read
 * method inherited from BasicIntervalToPack.
 */
package com.ixdarix.knowchat.network.topack;

/**
 * 视频收费价格区间查询结果
 */
public class VideoPaidChargeIntervalConfigQueryToPack extends BasicIntervalToPack {

    public static VideoPaidChargeIntervalConfigQueryToPack parse(String xml) {
        VideoPaidChargeIntervalConfigQueryToPack pack = new VideoPaidChargeIntervalConfigQueryToPack();
        pack.read(xml);
        return pack;
    }
}
