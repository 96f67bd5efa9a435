/*
 * Key names for values cached in local preferences. Several constants are aliases holding
 * identical strings, so they address one stored value. Some keys serve as prefixes, or are
 * combined with a member ID, when used. MEMBER_ID and EXTRA_MEMBER_ID are both "MemberID", the
 * same string as ConfigKeys.MEMBER_ID.
 */
package com.ixdarix.knowchat.constant;

/**
 * 本地缓存的键
 */
public class AppConstants {

    /**
     * SP_SEXUAL_ORIENTATION and CACHE_GENDER alias this key. It is also the same string as
     * ConfigKeys.GENDER and PreferenceKeys.GENDER.
     */
    public static final String KEY_GENDER = "Gender";
    /**
     * Same string "UserID" as ConfigKeys.USER_ID.
     */
    public static final String KEY_USER_ID = "UserID";
    /**
     * These names differ from ConfigKeys.NICK_NAME and ICON_IMAGE, so they are stored as separate
     * entries.
     */
    public static final String KEY_DATA_CACHE_MEMBER_NICKNAME = "MemberNickname";
    public static final String KEY_DATA_CACHE_MEMBER_IMAGE = "MemberIconImage";
    /**
     * Each login-method marker below is its own key. None of them alias one another.
     */
    public static final String KEY_LOGIN_BY_PASSWORD = "LoginByPassword";
    public static final String KEY_LOGIN_BY_OTHER = "LoginByOther";
    public static final String KEY_LOGIN_OTHER_NAME = "LoginOtherName";
    public static final String KEY_LOGIN_BY_CODE = "LoginByCode";
    public static final String KEY_LOGIN_TEMP_PASSWORD = "LoginTempPassword";
    public static final String KEY_LOGIN_BY_FLASH = "LoginByFlash";
    public static final String KEY_MISSED_CALL_TIPS_DATE = "MissedCallTipsDate";
    public static final String KEY_SOPHIX_CODE = "SophixCode";
    /** 服务页所选城市代码 */
    public static final String KEY_CITY_CODE = "CityCode";
    /** 首页模块配置（服务器应答原文） */
    public static final String KEY_HOME_MAIN_CONFIG = "HomeMainConfig";
    /** 免费时长领取记录："会员号-毫秒" */
    public static final String KEY_FREE_TIME = "FreeTime";
    /** 卡券弹窗上次查询的月（Calendar.MONTH） */
    public static final String KEY_COUPON_MONTH = "CouponMonth";
    /** 卡券弹窗上次查询的日 */
    public static final String KEY_COUPON_DAY = "CouponDay";
    /** 题目状态，"0" 待作答 */
    public static final String KEY_SUBJECT_STATUS = "SubjectStatus";
    /** 表情内容，键为前缀加表情名 */
    public static final String KEY_EMOTICON_PREFIX = "Emoticon_";
    /** 服务页引导是否已显示 */
    public static final String KEY_PROVIDE_GUIDE_SHOWN = "ProvideGuideShown";
    /** 本人性别（与 KEY_GENDER 同一值） */
    public static final String SP_SEXUAL_ORIENTATION = KEY_GENDER;
    /** 所在城市代码（与 KEY_CITY_CODE 同一值） */
    public static final String SP_LOCATION_CITY_NAME = KEY_CITY_CODE;
    /** 上次领取免费通话的月，键前加会员号 */
    public static final String SP_LAST_FREE_DIAL_MONTH = "LastFreeDialMonth";
    /** 上次领取免费通话的日，键前加会员号 */
    public static final String SP_LAST_FREE_DIAL_DAY = "LastFreeDialDay";
    /** 上次领取免费通话的时间 */
    public static final String SP_FREE_DIAL_DAY_TIME = "FreeDialDayTime";

    /** 本人性别（与 KEY_GENDER 同一值） */
    public static final String CACHE_GENDER = KEY_GENDER;
    /** 限时免拨领取的月，键前加会员号（与 SP_LAST_FREE_DIAL_MONTH 同一值） */
    public static final String CACHE_FREE_DIAL_MONTH = SP_LAST_FREE_DIAL_MONTH;
    /** 限时免拨领取的日，键前加会员号（与 SP_LAST_FREE_DIAL_DAY 同一值） */
    public static final String CACHE_FREE_DIAL_DAY = SP_LAST_FREE_DIAL_DAY;
    /** 限时免拨时长（与 SP_FREE_DIAL_DAY_TIME 同一值） */
    public static final String CACHE_FREE_DIAL_TIME = SP_FREE_DIAL_DAY_TIME;
    /** 本人会员号 */
    public static final String MEMBER_ID = "MemberID";
    /** 视频页所选城市代码 */
    public static final String KEY_SELECTED_CITY_CODE = "SelectedCityCode";
    /** 小视频页的录制开关，"1" 时显示录制按钮 */
    public static final String RECORD_SWITCH_KEY = "VideoRecordSwitch";
    /** 分享标题前缀 */
    public static final String KEY_SHARE_TITLE_PREFIX = "ShareTitlePrefix";

    /** 广播中的会员编号 */
    public static final String EXTRA_MEMBER_ID = "MemberID";
}
