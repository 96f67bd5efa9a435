/*
 * Records an event ID with a label through Umeng's MobclickAgent for the given context.
 */
package com.ixdarix.knowchat.tracker;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 事件统计（友盟）
 */
public class EventTracker {

    public static void track(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
