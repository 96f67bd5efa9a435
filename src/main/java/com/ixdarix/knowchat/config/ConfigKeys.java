/*
 * Preference and extra key names shared by the login, registration and profile screens. Many
 * constants are aliases that resolve to the same string, so a value written through one name is
 * visible through its aliases. Changing a base literal such as "MemberID" changes every alias at
 * once.
 */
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
    /** 同 MEMBER_ID（本人会员编号，附近的人请求里的用户标识） */
    public static final String USER_KEY = MEMBER_ID;
    /** 本人用户编号 */
    public static final String USER_ID = "UserID";
    /**
     * Base string for the NICKNAME alias below.
     */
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
    /** 国家码 */
    public static final String COUNTRY_CODE = "CountryCode";
    /** 手机号（也是登录页读取的已存手机号的偏好键） */
    public static final String PHONE_NUMBER = "PhoneNumber";
    /** 密码（也是登录页读取的已存密码的偏好键） */
    public static final String PASSWORD = "PassWord";
    /** 第三方 UnionID */
    public static final String UNION_ID = "UnionID";
    /** 第三方类型：QQ / WeChat / SinaWeiBo */
    public static final String USER_TYPE = "UserType";
    /**
     * Intent extra names reuse the preference key strings. EXTRA_COUNTRY_CODE and EXTRA_AREA_CODE
     * are one key, and so are EXTRA_PHONE and EXTRA_PHONE_NUMBER.
     */
    public static final String EXTRA_COUNTRY_CODE = COUNTRY_CODE;
    public static final String EXTRA_AREA_CODE = COUNTRY_CODE;
    public static final String EXTRA_PHONE = PHONE_NUMBER;
    public static final String EXTRA_PHONE_NUMBER = PHONE_NUMBER;
    /** 设备验证与重设密码页的校验口令：登录页传来的密码 */
    public static final String EXTRA_VERIFY_TOKEN = PASSWORD;
    /** 完善资料页：会员编号（“用户编号”） */
    public static final String KEY_USER_ID = MEMBER_ID;
    /** 完善资料页：来源（第三方类型，手机号注册时为空） */
    public static final String KEY_SOURCE_TAG = USER_TYPE;
    /**
     * These resolve to "UserID", "UnionID", "CountryCode", "PhoneNumber" and "PassWord" in that
     * order, sharing the names used by the keys above.
     */
    public static final String KEY_SOURCE_UID = USER_ID;
    public static final String KEY_SOURCE_EXTRA = UNION_ID;
    public static final String KEY_SOURCE_CODE = COUNTRY_CODE;
    public static final String KEY_SOURCE_NAME = PHONE_NUMBER;
    public static final String KEY_SOURCE_REMARK = PASSWORD;
    /** 完善资料页：第三方账号的昵称与头像地址 */
    public static final String KEY_NICKNAME = "Nickname";
    public static final String KEY_AVATAR_PATH = "AvatarPath";
    /** 注册时是否取渠道提示（偏好，未保存视为开启） */
    public static final String PREF_CHANNEL_TIPS_ENABLED = "ChannelTipsEnabled";

    /** 本人主页无小视频时是否显示上传入口（"1" 显示） */
    public static final String SHOW_UPLOAD_VIDEO = "ShowUploadVideo";
}
