/*
 * Singleton SQLiteOpenHelper for knowchat.db at schema version 1. It creates the remark-name table
 * the first time the database is opened.
 */
package com.ixdarix.knowchat.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：备注名等
 */
public class LocalDataHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "knowchat.db";
    private static final int DB_VERSION = 1;

    /** 备注名表：对方会员 ID、备注名、修改时间 */
    public static final String TABLE_REMARK_NAME = "remark_name";

    private static LocalDataHelper instance;

    private LocalDataHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized LocalDataHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocalDataHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // member_id is the primary key, so each member has at most one remark row. A plain insert
        // of a second row for the same ID fails.
        db.execSQL("CREATE TABLE " + TABLE_REMARK_NAME
                + " (member_id TEXT PRIMARY KEY, remark_name TEXT, time_stamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
