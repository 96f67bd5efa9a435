/*
 * Loads the channel id saved in preferences under "ChannelID", and returns null when none is
 * stored.
 */
package com.ixdarix.knowchat.entity;

import android.content.Context;

import com.ixdarix.knowchat.utils.PreferenceUtils;

/**
 * 安装渠道：本机存过时才有
 */
public class ChannelInfo {

    public String channelId;

    /** 本机存过渠道号时返回它，否则 null */
    public static ChannelInfo load(Context context) {
        String id = PreferenceUtils.getString(context, "ChannelID", "");
        // A saved empty value counts as absent, so no instance ever holds an empty channel id.
        if (id.isEmpty()) {
            return null;
        }
        ChannelInfo info = new ChannelInfo();
        info.channelId = id;
        return info;
    }
}
