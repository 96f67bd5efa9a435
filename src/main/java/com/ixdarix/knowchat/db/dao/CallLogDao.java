/*
 * Stores call log entries in call_log.db so they can be read back per call and removed once
 * reported. insert writes an entry and records its generated row ID on the entry. queryByCallId
 * rebuilds a call's entries in insertion order. delete removes one entry by that row ID, and
 * deleteByCallId removes every entry of a call. All data methods are synchronized on the
 * singleton.
 */
package com.ixdarix.knowchat.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdarix.knowchat.entity.CallLogEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊场/直连通话日志的本地存储
 */
public class CallLogDao extends SQLiteOpenHelper {

    private static CallLogDao instance;

    private CallLogDao(Context context) {
        super(context.getApplicationContext(), "call_log.db", null, 1);
    }

    public static synchronized CallLogDao getInstance(Context context) {
        if (instance == null) {
            instance = new CallLogDao(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE call_log (id INTEGER PRIMARY KEY AUTOINCREMENT, call_id TEXT, dialer_id TEXT,"
                + " picker_id TEXT, action TEXT, duration INTEGER, create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized long insert(CallLogEntry entry) {
        ContentValues values = new ContentValues();
        values.put("call_id", entry.callId);
        values.put("dialer_id", entry.dialerId);
        values.put("picker_id", entry.pickerId);
        values.put("action", entry.action);
        values.put("duration", entry.duration);
        values.put("create_time", entry.createTime);
        // SQLiteDatabase.insert returns -1 on failure, and that value is then stored as the
        // entry's id and returned.
        entry.id = getWritableDatabase().insert("call_log", null, values);
        return entry.id;
    }

    /** 某次通话待上报的日志 */
    public synchronized List<CallLogEntry> queryByCallId(String callId) {
        List<CallLogEntry> list = new ArrayList<>();
        // Ordering by id returns rows in insertion order, and try-with-resources closes the cursor
        // even if building an entry throws.
        try (Cursor c = getReadableDatabase().query("call_log", null, "call_id = ?", new String[]{callId}, null, null, "id")) {
            while (c.moveToNext()) {
                // A null column list returns all columns in CREATE TABLE order, which these
                // indexes follow: id 0, call_id 1 and so on up to create_time 6. Changing the
                // schema requires changing these indexes.
                CallLogEntry e = new CallLogEntry(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getInt(5), c.getLong(6));
                e.id = c.getLong(0);
                list.add(e);
            }
        }
        return list;
    }

    public synchronized void deleteByCallId(String callId) {
        getWritableDatabase().delete("call_log", "call_id = ?", new String[]{callId});
    }

    /** 上报成功的日志删掉 */
    public synchronized void delete(CallLogEntry entry) {
        // Matches by the row ID set during insert or queryByCallId, so the entry must come from
        // one of those calls.
        getWritableDatabase().delete("call_log", "id = ?", new String[]{String.valueOf(entry.id)});
    }
}
