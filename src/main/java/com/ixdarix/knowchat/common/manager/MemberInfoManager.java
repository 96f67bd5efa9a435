/*
 * Reads the current member's data through UserManager and formats profile values for display; the
 * checks compare exact literals and give false for null.
 */
package com.ixdarix.knowchat.common.manager;

/**
 * 当前会员的资料读取
 */
public class MemberInfoManager {

    public static String getMemberID() {
        return UserManager.getMemberID();
    }

    /** 已登录的会员才能发起通话 */
    public static boolean isCallEnabled() {
        return UserManager.isLogin();
    }

    /** 接听方角色：普通（"1001"）或荣誉（"1002"） */
    public static boolean isSuperMember(String roleType) {
        return "1001".equals(roleType) || "1002".equals(roleType);
    }

    /** 评分保留一位小数，如 "4.25" 为 "4.3" */
    public static String formatEvaluateMark(String mark) {
        // BigDecimal.valueOf uses the double's decimal string, so "4.45" rounds HALF_UP to "4.5"
        // instead of following the binary value just below 4.45.
        return java.math.BigDecimal.valueOf(com.ixdarix.knowchat.utils.NumberParser.toDouble(mark))
                .setScale(1, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    public static boolean isMale(String gender) {
        return "Male".equals(gender);
    }

    public static boolean isFemale(String gender) {
        return "Female".equals(gender);
    }

    public static String formatMemberId(String memberId) {
        return "ID:" + memberId;
    }

    /** 免费接听时长，mode 2 为视频、1 为语音，如 "免费视频聊60秒" */
    public static String formatFreePickPrice(int mode, int freeSeconds) {
        // Any mode other than 2 is treated as voice, e.g. mode 1 with 60 gives "免费语音聊60秒".
        return (mode == 2 ? "免费视频聊" : "免费语音聊") + freeSeconds + "秒";
    }

    /** 每分钟价格，如 "视频聊 30钻石/分钟" */
    public static String formatChatPrice(int mode, String price) {
        // The mode is read as in formatFreePickPrice, and the price is inserted unchanged.
        return (mode == 2 ? "视频聊 " : "语音聊 ") + price + "钻石/分钟";
    }

    public static boolean isAttention(String isAttention) {
        return "Yes".equals(isAttention);
    }

    /** 黑名单变化的类型为已加入 */
    public static boolean isBlackAdded(String blackType) {
        return "Yes".equals(blackType);
    }
}
