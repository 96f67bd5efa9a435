package com.ixdarix.knowchat.constant;

/**
 * 页面间传值（Intent extra）与登录表单的键
 */
public class ConfigKeys {
    /** 国家码 */
    public static final String COUNTRY_CODE = "CountryCode";
    /** 手机号（也是登录页读取的已存手机号的偏好键） */
    public static final String PHONE_NUMBER = "PhoneNumber";
    /** 密码（也是登录页读取的已存密码的偏好键） */
    public static final String PASSWORD = "PassWord";
    /** 会员编号 */
    public static final String MEMBER_ID = "MemberID";
    /** 第三方用户编号 */
    public static final String USER_ID = "UserID";
    /** 第三方 UnionID */
    public static final String UNION_ID = "UnionID";
    /** 第三方类型：QQ / WeChat / SinaWeiBo */
    public static final String USER_TYPE = "UserType";

    /*
     * 注册、设备验证、重设密码与完善资料页读取的键：与上面登录页写入的键同值，
     * 各页之间传的是同一个值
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
}
