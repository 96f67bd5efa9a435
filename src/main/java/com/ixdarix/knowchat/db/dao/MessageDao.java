package com.ixdarix.knowchat.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdarix.knowchat.entity.CallRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息库：通话记录（抢聊/陪聊）
 */
public class MessageDao extends SQLiteOpenHelper {

    private static MessageDao instance;

    private MessageDao(Context context) {
        super(context.getApplicationContext(), "message.db", null, 1);
    }

    public static synchronized MessageDao getInstance(Context context) {
        if (instance == null) {
            instance = new MessageDao(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE call_record (id INTEGER PRIMARY KEY AUTOINCREMENT, call_id TEXT, caller_role TEXT,"
                + " member_id TEXT, member_name TEXT, call_status TEXT, create_time TEXT, duration INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized long insertCallRecord(CallRecord record) {
        ContentValues values = new ContentValues();
        values.put("call_id", record.callId);
        values.put("caller_role", record.callerRole);
        values.put("member_id", record.memberId);
        values.put("member_name", record.memberName);
        values.put("call_status", record.callStatus);
        values.put("create_time", record.createTime);
        values.put("duration", record.duration);
        record.id = getWritableDatabase().insert("call_record", null, values);
        return record.id;
    }

    /** 清掉没有呼叫编号的通话记录 */
    public synchronized void initCACallLogs(String callId) {
        getWritableDatabase().delete("call_record", "call_id = ?", new String[]{callId});
    }

    /** 某次通话待上报的记录 */
    public synchronized List<CallRecord> queryCACallLogs(String callId) {
        List<CallRecord> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("call_record", null, "call_id = ?", new String[]{callId}, null, null, "id")) {
            while (c.moveToNext()) {
                CallRecord r = new CallRecord();
                r.id = c.getLong(0);
                r.callId = c.getString(1);
                r.callerRole = c.getString(2);
                r.memberId = c.getString(3);
                r.memberName = c.getString(4);
                r.callStatus = c.getString(5);
                r.createTime = c.getString(6);
                r.duration = c.getInt(7);
                list.add(r);
            }
        }
        return list;
    }

    /** 上报成功的记录删掉 */
    public synchronized void deleteCallRecord(CallRecord record) {
        getWritableDatabase().delete("call_record", "id = ?", new String[]{String.valueOf(record.id)});
    }
}
