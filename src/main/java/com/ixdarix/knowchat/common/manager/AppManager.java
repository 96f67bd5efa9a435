/*
 * Static app-wide state and notifications. A few timing values are kept in fields. Blacklist,
 * relation and page-closing events go out as in-process LocalBroadcastManager broadcasts, all sent
 * with the application context. Account details are written to preferences so the login page can
 * fill them in.
 */
package com.ixdarix.knowchat.common.manager;

import android.os.SystemClock;

/**
 * 应用状态
 */
public class AppManager {

    /** 首页最近一次显隐变化的时间 */
    private static long homeVisibilityChangedAt;

    public static void onHomeVisibilityChanged() {
        // elapsedRealtime is monotonic, so the stored time is not affected by changes to the wall
        // clock.
        homeVisibilityChangedAt = SystemClock.elapsedRealtime();
    }

    /** 黑名单变化：通知各页面（BlackType 为服务器返回的是否在黑名单） */
    public static void updateBlackList(String memberId, String blackType) {
        android.content.Intent intent = new android.content.Intent(com.ixdarix.knowchat.constant.BroadcastActions.BLACK_LIST_CHANGED);
        // Receivers read the member under the literal key "MemberID" here, whereas the relation
        // broadcast uses AppConstants.EXTRA_MEMBER_ID.
        intent.putExtra("MemberID", memberId);
        intent.putExtra("BlackType", blackType);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(com.ixdarix.knowchat.activity.MyApplication.getContext()).sendBroadcast(intent);
    }

    /** 关系变化：通知各页面（RelationType 为新的关系） */
    public static void updateRelation(String memberId, String relation) {
        // The relation is stored before the broadcast goes out, so a receiver that reads it back
        // from AttentionManager sees the new value.
        AttentionManager.updateRelation(memberId, relation);
        android.content.Intent intent = new android.content.Intent(com.ixdarix.knowchat.constant.BroadcastActions.RELATION_CHANGE);
        intent.putExtra(com.ixdarix.knowchat.constant.AppConstants.EXTRA_MEMBER_ID, memberId);
        intent.putExtra("RelationType", relation);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(com.ixdarix.knowchat.activity.MyApplication.getContext()).sendBroadcast(intent);
    }

    /** 关闭登记了 ACTION_FINISH_PAGE 的页面 */
    public static void finishAll() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(com.ixdarix.knowchat.activity.MyApplication.getContext())
                .sendBroadcast(new android.content.Intent(com.ixdarix.knowchat.constant.BroadcastActions.ACTION_FINISH_PAGE));
    }

    /** 见面用户的拉取周期（秒） */
    private static long pullRemPeriod;

    public static void savePullRemPeriod(long period) {
        pullRemPeriod = period;
    }

    /** 登录流程各页（KcLoginActivity）收到后关闭 */
    public static final String ACTION_FINISH_LOGIN = "com.ixdarix.knowchat.FINISH_LOGIN";

    /**
     * Sends ACTION_FINISH_LOGIN rather than the general finish action, so only receivers
     * registered for the login action react.
     */
    public static void finishLoginActivities() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(com.ixdarix.knowchat.activity.MyApplication.getContext())
                .sendBroadcast(new android.content.Intent(ACTION_FINISH_LOGIN));
    }

    /** 记下手机号和密码，登录页回填 */
    public static void saveAccount(String phoneNumber, String password) {
        android.content.Context context = com.ixdarix.knowchat.activity.MyApplication.getContext();
        // Both values go into preferences as given, keyed by PreferenceKeys entries.
        com.ixdarix.knowchat.utils.PreferenceUtils.putString(context, com.ixdarix.knowchat.constant.PreferenceKeys.PHONE_NUMBER, phoneNumber);
        com.ixdarix.knowchat.utils.PreferenceUtils.putString(context, com.ixdarix.knowchat.constant.PreferenceKeys.PHONE_PASSWORD, password);
    }
}
