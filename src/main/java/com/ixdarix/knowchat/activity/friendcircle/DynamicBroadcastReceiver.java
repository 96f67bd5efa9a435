/*
 * Reacts to the "mydynamic" broadcast on the detail page.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 动态详情的 "mydynamic" 广播：别处改了这条动态（如送礼）时重新加载；本页自己发出的计数与删除不处理。
 */
class DynamicBroadcastReceiver extends BroadcastReceiver {

    private final DynamicDetailActivity activity;

    DynamicBroadcastReceiver(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        // Both skipped types are sent by the detail page itself, and a page that is finishing is
        // not reloaded. A broadcast with no type extra gives null, which matches neither, so it
        // triggers a reload.
        if ("refreshDetailNum".equals(type) || "delete".equals(type) || activity.isFinishing()) {
            return;
        }
        activity.queryNearDynamic();
    }
}
