/*
 * Compares profile flags with exact, case-sensitive literals; a null or unknown value always gives
 * false.
 */
package com.ixdarix.knowchat.common.manager;

/**
 * 个人主页资料中各标记的判断
 */
public class GenderUtils {

    public static boolean isFemale(String gender) {
        return "Female".equals(gender);
    }

    public static boolean isMale(String gender) {
        return "Male".equals(gender);
    }

    /** 照片认证通过（"1"） */
    public static boolean isCertified(String certState) {
        return "1".equals(certState);
    }

    public static boolean isVideoEnabled(String videoEnabled) {
        // Here an enabled call mode is "Allow", while ProfileHelper treats "1" as enabled, so
        // choose the checker that matches the field's encoding.
        return "Allow".equals(videoEnabled);
    }

    public static boolean isAudioEnabled(String audioEnabled) {
        return "Allow".equals(audioEnabled);
    }

    /** 已是荣誉角色（"1002"） */
    public static boolean isGodRole(String roleType) {
        return "1002".equals(roleType);
    }

    /** 对方在本人黑名单中 */
    public static boolean isBlackList(String blackListExists) {
        return "Yes".equals(blackListExists);
    }

    /** VIP 标记："1" 或 "Yes" 为 VIP */
    public static boolean isVip(String isVip) {
        // Accepts both encodings, so "1" and "Yes" both count as VIP, while "No" or "0" do not.
        return "1".equals(isVip) || "Yes".equals(isVip);
    }
}
