/*
 * Process-wide singleton that holds the application context and one writable database handle. open
 * creates a new handle only when none exists or the previous one was closed, using
 * LocalDataHelper's singleton.
 */
package com.ixdarix.knowchat.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixdarix.knowchat.data.local.LocalDataHelper;

/**
 * 本地数据入口：打开数据库
 */
public class DataManager {

    private static DataManager instance;

    private final Context context;
    private SQLiteDatabase database;

    private DataManager(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager(context);
        }
        return instance;
    }

    /** 打开（必要时创建）本地数据库 */
    public synchronized void open() {
        if (database == null || !database.isOpen()) {
            database = LocalDataHelper.getInstance(context).getWritableDatabase();
        }
    }
}
