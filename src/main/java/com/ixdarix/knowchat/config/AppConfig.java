/*
 * Holds process-wide mutable settings as static fields. A static initializer reads the server base
 * from the knowchat.server.url system property, falling back to a local default. setServerUrl
 * derives every page URL from that base, so switching servers must go through setServerUrl rather
 * than assigning serverUrl directly. The remaining fields are plain slots that other code writes
 * and reads.
 */
package com.ixdarix.knowchat.config;

/**
 * 应用配置：服务器地址等
 */
public class AppConfig {

    /** 服务器地址，取系统属性 knowchat.server.url（启动命令与测试用 setServerUrl 指向本机的服务） */
    public static String serverUrl;

    /** 服务路径 */
    public static String servicePath = "KnowChat/";

    /** 非 WiFi 网络下是否已允许播放视频 */
    public static boolean mobileNetworkPlayAllowed = false;

    /** 点播服务的临时授权 */
    public static String stsAccessKeyId = "";
    public static String stsAccessKeySecret = "";
    public static String stsSecurityToken = "";

    /** 抢聊页“快速抢单”栏：1 显示；栏上的文字 */
    public static int acquireSwitchShow = 0;
    public static String acquireSwitchText = "";

    /** 抢聊价格档位（聊币/分钟），第二档为热门价 */
    public static String[] acquirePrices = {"50", "200"};

    /** 邀请好友页、在线客服页地址 */
    public static String inviteFriendUrl;
    public static String onlineServiceUrl;

    /** 邀请奖励页、邀请排行榜页地址 */
    public static String INVITATION_REWARDS_URL;
    public static String RANK_LIST_URL;

    /** 荣誉查询页地址 */
    public static String honorQueryUrl;

    /** 用户协议页 */
    public static String USER_AGREEMENT_URL;

    /** 守护页（送出者、接收者编号）与荣誉申请页（女神、男神）地址 */
    public static String GUARD_URL_FORMAT;
    public static String HONOR_MS_APPLY_URL;
    public static String HONOR_MR_APPLY_URL;

    static {
        // This block appears after servicePath in the source, so it runs after servicePath is
        // assigned. Moved above it, USER_AGREEMENT_URL would embed the text "null".
        setServerUrl(System.getProperty("knowchat.server.url", "http://127.0.0.1:8080/"));
    }

    /** 换服务器：上面各页面地址随之改变 */
    public static void setServerUrl(String url) {
        serverUrl = url;
        // Each page URL is the base plus a suffix, so the base needs a trailing "/"; a base ending
        // in "/" yields base + "invite.html".
        inviteFriendUrl = url + "invite.html";
        onlineServiceUrl = url + "service.html";
        INVITATION_REWARDS_URL = url + "invite/rewards.html";
        RANK_LIST_URL = url + "invite/ranklist.html";
        honorQueryUrl = url + "honor.html";
        USER_AGREEMENT_URL = url + servicePath + "UserAgreement.html";
        // A String.format pattern whose first argument is the sender's member ID and second is the
        // receiver's. For example, format(GUARD_URL_FORMAT, "1", "2") ends in
        // "?MemberID=1&BeMemberID=2".
        GUARD_URL_FORMAT = url + "guard.html?MemberID=%1$s&BeMemberID=%2$s";
        HONOR_MS_APPLY_URL = url + "honor/ms.html";
        HONOR_MR_APPLY_URL = url + "honor/mr.html";
    }

    /** 本地文件根目录（通话录音、截图等） */
    public static String STORAGE_ROOT = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();

    /** 陪聊价格选项（普通价、女神价），服务端配置下发前为 null */
    public static String[] CHAT_PRICE_OPTIONS;

    /** 求聊等待界面（ConsumeLoading）是否在运行 */
    public static boolean isConsumeLoadingActive;
    /** 应用名（旧主界面按它决定检查更新的间隔） */
    public static String appName = "KnowChat Android";

    /** 禁言提示（聊天界面顶部），空时不显示 */
    public static String forbidTips = "";

    /** 正在通话中（通话界面打开到关闭） */
    public static boolean isCalling = false;
}
