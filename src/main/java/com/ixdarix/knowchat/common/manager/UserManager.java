/*
 * Exposes the logged-in member held in MyApplication.loginMember, plus per-member flags kept in
 * preferences. When nobody is logged in, reads fall back to a fresh blank LoginMember, so the
 * getters never handle a null member object; only setUserId creates and stores one. Preference
 * keys append the member ID, so each account keeps its own flags.
 */
package com.ixdarix.knowchat.common.manager;

import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.bean.ModuleShowBean;
import com.ixdarix.knowchat.entity.LoginMember;

import java.util.HashMap;

/**
 * 当前登录用户：读取 MyApplication.loginMember
 */
public class UserManager {

    /** 模块显示设置，按模块编号保存（由 UserDataLoader 从服务器取得） */
    private static final HashMap<String, ModuleShowBean> moduleShowMap = new HashMap<>();

    /** 当前会员；未登录时为空白会员（不写回 MyApplication） */
    private static LoginMember member() {
        // The blank member is created anew on every call and then discarded, so nothing written to
        // it is kept.
        return MyApplication.loginMember != null ? MyApplication.loginMember : new LoginMember();
    }

    public static boolean isLogin() {
        // Logged in means a non-empty member ID, which requires memberID to be non-null even on a
        // new LoginMember.
        return !member().memberID.isEmpty();
    }

    public static String getMemberId() {
        return member().memberID;
    }

    public static String getMemberID() {
        return getMemberId();
    }

    /** 用户 ID；未单独设置时即会员 ID */
    public static String getUserId() {
        LoginMember m = member();
        // Falls back to the member ID when userId is null or empty. For example, memberID "1001"
        // with userId "" returns "1001".
        return m.userId == null || m.userId.isEmpty() ? m.memberID : m.userId;
    }

    public static void setUserId(String userId) {
        if (MyApplication.loginMember == null) {
            MyApplication.loginMember = new LoginMember();
        }
        // Stores an empty string for null, so getUserId afterwards falls back to the member ID.
        MyApplication.loginMember.userId = userId == null ? "" : userId;
    }

    public static boolean isMale() {
        return "Male".equals(member().gender);
    }

    public static boolean isFemale() {
        return "Female".equals(member().gender);
    }

    /**
     * Returns the live static map rather than a copy, so any change a caller makes is seen
     * process-wide.
     */
    public static HashMap<String, ModuleShowBean> getModuleShowMap() {
        return moduleShowMap;
    }

    /** 是否显示女用户的收益信息（分成比例、免费接听时长） */
    public static boolean isShowFemaleInfo() {
        return isFemale();
    }

    /** 是否有未领取的任务奖励（本地记录） */
    public static boolean hasTaskReward() {
        // For example, member "1001" reads the key "hasTaskReward_1001"; the setter below writes
        // the same key.
        return com.ixdarix.knowchat.utils.PreferenceUtils.getBoolean("hasTaskReward_" + getMemberId());
    }

    public static void setTaskReward(boolean hasReward) {
        com.ixdarix.knowchat.utils.PreferenceUtils.putBoolean("hasTaskReward_" + getMemberId(), hasReward);
    }

    /** 快速抢单开关（本地记录） */
    public static boolean isAcquireSwitchOpen() {
        return com.ixdarix.knowchat.utils.PreferenceUtils.getBoolean("acquireSwitchOpen_" + getMemberId());
    }

    public static void setAcquireSwitchOpen(boolean open) {
        com.ixdarix.knowchat.utils.PreferenceUtils.putBoolean("acquireSwitchOpen_" + getMemberId(), open);
    }

    /** 本人是否开启了视频聊（个人主页查询本人时记下） */
    public static boolean isVideoEnabled() {
        // Only the exact string "Allow" counts as enabled; any other value, or no stored value,
        // gives false.
        return "Allow".equals(com.ixdarix.knowchat.utils.PreferenceUtils.get("VideoEnabled_" + getMemberId()));
    }

    /** 本人是否 VIP（会员状态查询时记下） */
    public static boolean isVip() {
        return "Yes".equals(com.ixdarix.knowchat.utils.PreferenceUtils.get("IsVip_" + getMemberId()));
    }

    /** 是否关闭了送礼（服务端配置 GiftSwitch 为 OFF 时） */
    public static boolean isGiftDisabled() {
        // This key is global rather than per member, and only the exact value "OFF" disables
        // gifts.
        return "OFF".equals(com.ixdarix.knowchat.utils.PreferenceUtils.get("GiftSwitch"));
    }

    /** 本人是否 SVIP（会员状态查询时记下，同 isVip） */
    public static boolean isSVip() {
        return "Yes".equals(com.ixdarix.knowchat.utils.PreferenceUtils.get("IsSVip_" + getMemberId()));
    }
}
