/*
 * Parses the reply that checks whether a call may start: the flag and text, plus the chat type,
 * platform, channel name and token. Every tag missing from the reply becomes an empty string.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 发起通话校验的应答：通过时给出通话方式、平台、频道与令牌；失败时为原因
 */
public class OfferCallVerifyToPack {

    public String returnFlag = "";
    public String returnText = "";
    public String chatType = "";
    public String chatPlatform = "";
    public String channelName = "";
    /**
     * On a failed check these fields are usually missing from the reply and stay empty, so test
     * isSuccess before using them.
     */
    public String token = "";

    public static OfferCallVerifyToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        OfferCallVerifyToPack pack = new OfferCallVerifyToPack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        pack.chatType = f.getOrDefault("ChatType", "");
        pack.chatPlatform = f.getOrDefault("ChatPlatform", "");
        pack.channelName = f.getOrDefault("ChannelName", "");
        pack.token = f.getOrDefault("Token", "");
        return pack;
    }

    public boolean isSuccess() {
        // Prefix match on "#SUCCESS#"; an empty flag means failure.
        return returnFlag.startsWith("#SUCCESS#");
    }
}
