/*
 * Forwards page starts, page ends and events to Umeng's MobclickAgent, using the application
 * context for events. beginEvent reports its own event id with "_Begin" appended, so a begin and
 * its end appear as two event ids.
 */
package com.ixdarix.knowchat.utils;

import com.ixdarix.knowchat.activity.MyApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 页面与事件统计（友盟）
 */
public class PageTracker {

    public static void onPageStart(String pageName) {
        // Each start needs a matching onPageEnd with the same name for the page time to be
        // counted.
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /** 事件开始：记下属性，结束时一并上报 */
    public static void beginEvent(String eventId, java.util.HashMap<String, Object> attrs) {
        // For example, beginEvent("pay", attrs) reports the event "pay_Begin".
        MobclickAgent.onEvent(MyApplication.getContext(), eventId + "_Begin");
    }

    public static void endEvent(String eventId) {
        MobclickAgent.onEvent(MyApplication.getContext(), eventId);
    }

    public static void endEvent(String eventId, java.util.HashMap<String, Object> attrs) {
        MobclickAgent.onEvent(MyApplication.getContext(), eventId);
    }

    public static void track(String eventId) {
        MobclickAgent.onEvent(MyApplication.getContext(), eventId);
    }
}
