/*
 * Keeps an eagerly created singleton that records the application context and an alias passed to
 * init. Each later init call overwrites both.
 */
package com.ixdarix.knowchat.utils;

import android.content.Context;

/**
 * 推送：登记接收推送的应用（推送服务未接入，只记下初始化状态与别名）
 */
public class PushManager {

    private static final PushManager instance = new PushManager();

    private Context context;
    private String alias;

    public static PushManager getInstance() {
        return instance;
    }

    public void init(Context context, String alias) {
        // The application context is kept so the singleton does not hold the caller's activity.
        this.context = context.getApplicationContext();
        this.alias = alias;
    }
}
