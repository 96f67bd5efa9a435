package com.ixdarix.knowchat.constant;

import com.ixdarix.knowchat.config.ConfigKeys;

/**
 * 偏好设置的键：保存的登录信息（启动页据此自动登录）
 */
public class PreferenceKeys {
    /** 自动登录已处理过（为 true 时启动直接进入登录页） */
    public static final String AUTO_LOGIN_PROCESSED = "AutoLoginProcessed";
    /** 登录方式标记：true 为手机号登录，false 为第三方授权登录 */
    public static final String LOGIN_MODE = "LoginMode";
    /** 手机号，与 ConfigKeys.PHONE_NUMBER 同值（登录页回填） */
    public static final String PHONE_NUMBER = ConfigKeys.PHONE_NUMBER;
    /** 手机登录密码，与 ConfigKeys.PASSWORD 同值（登录页回填） */
    public static final String PHONE_PASSWORD = ConfigKeys.PASSWORD;
    /** 手机登录后服务器给的会员口令 */
    public static final String PHONE_TOKEN = "PhoneToken";
    /** 第三方类型：QQ / WeChat / SinaWeiBo */
    public static final String THIRD_PARTY_TYPE = "ThirdPartyType";
    /** 第三方用户编号 */
    public static final String THIRD_PARTY_USER_ID = "ThirdPartyUserID";
    /** 第三方授权口令 */
    public static final String THIRD_PARTY_USER_TOKEN = "ThirdPartyUserToken";
    /** 安装本应用的应用市场 */
    public static final String APP_MARKET = "AppMarket";
    /** 取不到 ANDROID_ID 时生成的设备编号 */
    public static final String DEVICE_ID = "DeviceID";
    /** 已存的启动广告（JSON） */
    public static final String START_ADVERTISEMENT = "StartAdvertisement";
    /** 本次启动的广告环节已走过 */
    public static final String START_ADVERTISEMENT_SHOWN = "StartAdvertisementShown";

    /** 当前用户性别（Male/Female） */
    public static final String GENDER = "Gender";
}
