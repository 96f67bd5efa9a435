/*
 * Stores the remark names the user gives other members, keyed by member id, in a table owned by
 * the shared LocalDataHelper. The class itself is a lazily created singleton. Its methods are not
 * synchronized and open the database through the helper on each call. Saving an empty name deletes
 * the row, so a stored name is never empty.
 */
package com.ixdarix.knowchat.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdarix.knowchat.data.local.LocalDataHelper;

/**
 * 备注名的本地读写
 */
public class RemarkNameDao {

    private static RemarkNameDao instance;

    /**
     * The database helper is shared with other DAOs and is obtained once in the constructor.
     */
    private final LocalDataHelper helper;

    private RemarkNameDao(Context context) {
        helper = LocalDataHelper.getInstance(context);
    }

    public static synchronized RemarkNameDao getInstance(Context context) {
        if (instance == null) {
            instance = new RemarkNameDao(context);
        }
        return instance;
    }

    /** 对方的备注名，没有时为 "" */
    public String getRemarkName(String memberId) {
        try (Cursor cursor = helper.getReadableDatabase().query(LocalDataHelper.TABLE_REMARK_NAME,
                new String[]{"remark_name"}, "member_id = ?", new String[]{memberId}, null, null, null)) {
            // Only the first matching row is read. A member with no row gets "" rather than null.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    /** 保存备注名；备注名为空时删除 */
    public void saveRemarkName(String memberId, String remarkName, long timeStamp) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Null and "" both mean "no remark", so the row is removed instead of stored.
        if (remarkName == null || remarkName.isEmpty()) {
            db.delete(LocalDataHelper.TABLE_REMARK_NAME, "member_id = ?", new String[]{memberId});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("member_id", memberId);
        values.put("remark_name", remarkName);
        values.put("time_stamp", timeStamp);
        // Replace removes an existing row only when one of the table's key or unique constraints
        // conflicts; without such a conflict a new row is added.
        db.insertWithOnConflict(LocalDataHelper.TABLE_REMARK_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 全部备注名：对方会员 ID -> 备注名 */
    public java.util.Map<String, String> getAll() {
        java.util.Map<String, String> names = new java.util.HashMap<>();
        try (Cursor cursor = helper.getReadableDatabase().query(LocalDataHelper.TABLE_REMARK_NAME,
                new String[]{"member_id", "remark_name"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // If member_id occurs in more than one row, the last row read wins in the map.
                names.put(cursor.getString(0), cursor.getString(1));
            }
        }
        return names;
    }

    /** 删除对方的备注名 */
    public void deleteRemarkName(String memberId) {
        helper.getWritableDatabase().delete(LocalDataHelper.TABLE_REMARK_NAME, "member_id = ?", new String[]{memberId});
    }
}
