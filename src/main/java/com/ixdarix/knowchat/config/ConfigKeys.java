package com.ixdarix.knowchat.config;

/**
 * 本地保存的配置键（PreferenceUtils）
 */
public class ConfigKeys {
    /** 本人会员编号 */
    public static final String MEMBER_ID = "MemberID";
    /** 同 MEMBER_ID（本人会员编号） */
    public static final String MEMBER_ID_KEY = MEMBER_ID;
    /** 同 MEMBER_ID（本人会员编号） */
    public static final String SELF_ID = MEMBER_ID;
    /** 本人用户编号 */
    public static final String USER_ID = "UserID";
    public static final String NICK_NAME = "NickName";
    /** 本人性别（"Male"/"Female"） */
    public static final String GENDER = "Gender";
    public static final String ICON_IMAGE = "IconImage";
    /** 同 NICK_NAME、ICON_IMAGE */
    public static final String NICKNAME = NICK_NAME;
    public static final String AVATAR = ICON_IMAGE;
    /** 登录凭证、最近定位的城市 */
    public static final String TOKEN = "Token";
    public static final String LOCATION = "Location";
    public static final String ICON_IMAGE3 = "IconImage3";
    /** 邀请奖励页的新手帮助是否已看完 */
    public static final String HELP_FINISH_KEY = "HelpFinish";
    /** 陪聊游戏页是否还要显示消费提示 */
    public static final String SHOW_GAME_CONSUME_PROMPT = "ShowGameConsumePrompt";
    /** 消息服务是否已停止 */
    public static final String KEY_SERVICE_STOPPED = "ServiceStopped";
}
