package com.ixdarix.knowchat.config;

/**
 * 应用配置：服务器地址等
 */
public class AppConfig {

    /** 服务器地址，取系统属性 knowchat.server.url（启动命令与测试指向本机的服务） */
    public static String serverUrl = System.getProperty("knowchat.server.url", "http://127.0.0.1:8080/");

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
    public static String inviteFriendUrl = serverUrl + "invite.html";
    public static String onlineServiceUrl = serverUrl + "service.html";

    /** 邀请奖励页、邀请排行榜页地址 */
    public static String INVITATION_REWARDS_URL = serverUrl + "invite/rewards.html";
    public static String RANK_LIST_URL = serverUrl + "invite/ranklist.html";

    /** 荣誉查询页地址 */
    public static String honorQueryUrl = serverUrl + "honor.html";

    /** 用户协议页 */
    public static String USER_AGREEMENT_URL = serverUrl + servicePath + "UserAgreement.html";

    /** 本地文件根目录（通话录音、截图等） */
    public static String STORAGE_ROOT = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();

    /** 陪聊价格选项（普通价、女神价），服务端配置下发前为 null */
    public static String[] CHAT_PRICE_OPTIONS;

    /** 求聊等待界面（ConsumeLoading）是否在运行 */
    public static boolean isConsumeLoadingActive;
}
