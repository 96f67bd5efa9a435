/*
 * Preference key names. The first three reuse ConfigKeys values, so they address the entries
 * stored under those keys; the hint flags are keys of their own.
 */
package com.ixdarix.knowchat.constant;

/**
 * 偏好设置的键
 */
public class PrefKeys {
    /** 与登录时写入的 ConfigKeys 同一个键 */
    public static final String ICON_IMAGE = com.ixdarix.knowchat.config.ConfigKeys.ICON_IMAGE;
    public static final String NICKNAME = com.ixdarix.knowchat.config.ConfigKeys.NICK_NAME;
    public static final String MEMBER_ID = com.ixdarix.knowchat.config.ConfigKeys.MEMBER_ID;
    /**
     * Four independent flags, one each for audio and video being opened or closed.
     */
    public static final String AUDIO_OPEN_HINT_SHOWN = "audioOpenHintShown";
    public static final String AUDIO_CLOSE_HINT_SHOWN = "audioCloseHintShown";
    public static final String VIDEO_OPEN_HINT_SHOWN = "videoOpenHintShown";
    public static final String VIDEO_CLOSE_HINT_SHOWN = "videoCloseHintShown";
}
