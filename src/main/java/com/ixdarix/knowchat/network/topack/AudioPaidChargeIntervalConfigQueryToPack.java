/*
 * Holds the voice price range reply; parse makes an instance and fills it through the read method
 * shared with BasicIntervalToPack.
 */
package com.ixdarix.knowchat.network.topack;

/**
 * 语音收费价格区间查询结果
 */
public class AudioPaidChargeIntervalConfigQueryToPack extends BasicIntervalToPack {

    public static AudioPaidChargeIntervalConfigQueryToPack parse(String xml) {
        AudioPaidChargeIntervalConfigQueryToPack pack = new AudioPaidChargeIntervalConfigQueryToPack();
        pack.read(xml);
        return pack;
    }
}
