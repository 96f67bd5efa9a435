/*
 * Compares profile fields to exact literals and formats price and ID text; null or unknown values
 * give false.
 */
package com.ixdarix.knowchat.common.manager;

/**
 * 个人资料字段的判断与显示格式（开关值 "1" 为开启）
 */
public class ProfileHelper {

    public static boolean isAudioEnabled(String value) {
        return "1".equals(value);
    }

    public static boolean isVideoEnabled(String value) {
        return "1".equals(value);
    }

    public static boolean isMessageEnabled(String value) {
        return "1".equals(value);
    }

    public static boolean isVip(String vipStatus) {
        return "1".equals(vipStatus);
    }

    /** 荣誉女神角色 */
    public static boolean isHonorRole(String roleType) {
        // "1002" is the same code that GenderUtils.isGodRole checks.
        return "1002".equals(roleType);
    }

    /** 真人认证已通过 */
    public static boolean isCertified(String certState) {
        return "1".equals(certState);
    }

    public static String formatPrice(int price) {
        // The unit here is 聊币 per minute, unlike MemberInfoManager.formatChatPrice, which writes
        // 钻石; e.g. 30 gives "30聊币/分钟".
        return price + "聊币/分钟";
    }

    public static String formatMemberId(String memberId) {
        return "ID:" + memberId;
    }
}
