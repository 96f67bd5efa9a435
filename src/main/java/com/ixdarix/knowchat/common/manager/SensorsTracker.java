/*
 * Static tracking helpers. initialize turns recording on, trackEvent appends event strings to one
 * shared list under the class lock, and destroy turns recording off and empties the list. Each
 * named track method only builds a string and passes it to trackEvent, so events sent before
 * initialize or after destroy are dropped. Events accumulate until destroy, because nothing else
 * removes them.
 */
package com.ixdarix.knowchat.common.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 埋点统计：初始化后记录事件（统计服务未接入，事件保存在内存中）
 */
public class SensorsTracker {

    private static boolean initialized;
    /**
     * The list is shared by all callers and is read or changed only inside synchronized methods.
     */
    private static final List<String> events = new ArrayList<>();

    public static synchronized void initialize() {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /** 记录一次事件；未初始化时不记录 */
    public static synchronized void trackEvent(String event) {
        // Events are dropped rather than buffered, so anything sent before initialize is lost and
        // never replayed.
        if (initialized) {
            events.add(event);
        }
    }

    public static synchronized void destroy() {
        // Resetting the flag means initialize must be called again before events are recorded.
        initialized = false;
        events.clear();
    }

    /** 进入附近的人 */
    public static void trackNearbyPeople() {
        trackEvent("NearbyPeople");
    }

    /** 关注，access 为入口 */
    public static void trackAttention(String access) {
        // The access text is appended as is, e.g. access "Home" gives "Attention:Home".
        trackEvent("Attention:" + access);
    }

    /** 开通 VIP 页面展示，accessName 为访问来源 */
    public static void trackVipPageShow(String accessName) {
        trackEvent("VipPageShow:" + accessName);
    }

    /** 点击支付方式：套餐、金额、支付方式、来源、会员类型 */
    public static void trackPayWayClick(String packageName, double amount, String payWay, String access, String vipType) {
        // The amount is concatenated in Double's string form, so 30 becomes "30.0"; fields are
        // separated by commas, so a comma inside a field makes the parts ambiguous.
        trackEvent("PayWayClick:" + packageName + "," + amount + "," + payWay + "," + access + "," + vipType);
    }

    /** VIP 下单：套餐、金额、支付方式、来源、会员类型 */
    public static void trackVipPayOrder(String packageName, double amount, String payWay, String access, String vipType) {
        trackEvent("VipPayOrder:" + packageName + "," + amount + "," + payWay + "," + access + "," + vipType);
    }

    /** 页面开始显示（服务页各标签） */
    public static void trackPageStart(String pageName) {
        trackEvent("PageStart:" + pageName);
    }

    /** 页面展示一次 */
    public static void trackPageShow() {
        trackEvent("PageShow");
    }

    /** 页面离开 */
    public static void trackPageEnd(String pageName) {
        trackEvent("PageEnd:" + pageName);
    }

    /** 推荐列表首次加载 */
    public static void trackFirstLoad() {
        trackEvent("FirstLoad");
    }

    /** 个人主页浏览 */
    public static void trackPersonHome() {
        trackEvent("PersonalHomePage");
    }

    /** 个人主页的进入来源 */
    public static void trackPersonHome(com.ixdarix.knowchat.network.topack.PersonHomeInfoQueryToPack info, String access) {
        trackEvent("PersonalHomePage_" + access);
    }

    /** 个人主页发起通话：情感故事、动态与小视频的数量 */
    public static void trackPersonHome(List<?> stories, int dynamicCount, int videoCount) {
        // A null story list counts as 0, e.g. 2 stories, 5 dynamics and 1 video give
        // "PersonalHomePageCall_2_5_1".
        trackEvent("PersonalHomePageCall_" + (stories == null ? 0 : stories.size()) + "_" + dynamicCount + "_" + videoCount);
    }

    /** 点击关注 */
    public static void trackAttentionClick(String access) {
        trackEvent("AttentionClick_" + access);
    }

    /** 点击美颜按钮，position 为按钮位置 */
    public static void trackBeautyButtonClick(String position) {
        trackEvent("BeautyButtonClick:" + position);
    }

    /** 点击 xyq 按钮，buttonName 为按钮名称 */
    public static void trackXyqButtonClick(String buttonName) {
        trackEvent("XyqButtonClick:" + buttonName);
    }

    /** 页面浏览 */
    public static void trackPageView(String pageName) {
        trackEvent("PageView_" + pageName);
    }

    /** 登录结果：方式、是否成功、是否首次 */
    public static void trackLogin(String loginType, boolean success, boolean first) {
        // Booleans print as true or false, e.g. "Login_Phone_true_false".
        trackEvent("Login_" + loginType + "_" + success + "_" + first);
    }

    public static void trackLoginStart() {
        trackEvent("LoginStart");
    }

    public static void trackLoginEnd() {
        trackEvent("LoginEnd");
    }

    public static void trackSmsCodeUsed() {
        trackEvent("SmsCodeUsed");
    }

    public static void trackLoginRequested() {
        trackEvent("LoginRequested");
    }
}
