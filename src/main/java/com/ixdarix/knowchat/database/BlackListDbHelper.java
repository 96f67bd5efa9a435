/*
 * Singleton helper for blacklist.db, holding a single table of member IDs. addBlackList opens the
 * writable database on demand.
 */
package com.ixdarix.knowchat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地黑名单：本人拉黑的会员编号
 */
public class BlackListDbHelper extends SQLiteOpenHelper {

    private static BlackListDbHelper instance;

    private BlackListDbHelper(Context context) {
        super(context.getApplicationContext(), "blacklist.db", null, 1);
    }

    public static synchronized BlackListDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BlackListDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on member_id means each member is listed at most once.
        db.execSQL("CREATE TABLE blacklist (member_id TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addBlackList(String memberId) {
        ContentValues values = new ContentValues();
        values.put("member_id", memberId);
        // CONFLICT_IGNORE makes re-adding an existing ID a no-op instead of an error. In that case
        // the insert returns -1, and the value is not used.
        getWritableDatabase().insertWithOnConflict("blacklist", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
