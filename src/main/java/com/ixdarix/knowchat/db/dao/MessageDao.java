/*
 * Keeps the app's local SQLite store behind one shared helper. It holds pending call records, chat
 * messages, one summary row per conversation, a mute setting per message type and a city table.
 * Callers get the instance through getInstance, and each public method except the two schema
 * callbacks is synchronized on it, so calls through the helper run one at a time. A system
 * conversation is a three-capital-letter addresser code whose messages are found by a "#CODE#"
 * type prefix; any other conversation is found by sender or receiver. clearCallMessages opens a
 * transaction that stays open until saveChanges commits it.
 */
package com.ixdarix.knowchat.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdarix.knowchat.entity.CallRecord;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.KnowMessageHome;
import com.ixdarix.knowchat.entity.MessageSetting;
import com.ixdarix.knowchat.entity.MessageType;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息库：通话记录（抢聊/陪聊）
 */
public class MessageDao extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call under the class lock, then reused for the life of the
     * process.
     */
    private static MessageDao instance;

    private MessageDao(Context context) {
        // Passing the application context means the singleton keeps no reference to the caller's
        // Activity. Version 3 is the schema that onCreate builds in full; raising it needs a
        // matching branch in onUpgrade.
        super(context.getApplicationContext(), "message.db", null, 3);
    }

    public static synchronized MessageDao getInstance(Context context) {
        if (instance == null) {
            instance = new MessageDao(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order matters: queryCACallLogs reads columns by index 0 to 7 in exactly this
        // order.
        db.execSQL("CREATE TABLE call_record (id INTEGER PRIMARY KEY AUTOINCREMENT, call_id TEXT, caller_role TEXT,"
                + " member_id TEXT, member_name TEXT, call_status TEXT, create_time TEXT, duration INTEGER)");
        createMessageTables(db);
        createRegionTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The branches add up. A database at version 1 runs both blocks, and one at version 2 runs
        // only the Region block. The CREATE statements have no IF NOT EXISTS, so each block must
        // run only for versions that still lack its tables.
        if (oldVersion < 2) {
            createMessageTables(db);
        }
        if (oldVersion < 3) {
            createRegionTable(db);
        }
    }

    /** 消息表（列即 KnowMessage 的字段）与消息首页表（每个会话一行） */
    private static void createMessageTables(SQLiteDatabase db) {
        // Every message column is TEXT and is named from MESSAGE_COLUMNS, so the table's column
        // order is that array's order.
        StringBuilder sql = new StringBuilder("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : MESSAGE_COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
        // addresser is the primary key, so the replace in saveMessageHome overwrites a
        // conversation's existing row instead of adding a second one.
        db.execSQL("CREATE TABLE message_home (addresser TEXT PRIMARY KEY, iconImage TEXT, nickname TEXT,"
                + " messageType TEXT, messageBody TEXT, remark TEXT, sendTime TEXT, unreadCount TEXT, messageId TEXT)");
        // With messageType as the primary key, saveSetting's replace keeps at most one setting per
        // type.
        db.execSQL("CREATE TABLE message_setting (messageType TEXT PRIMARY KEY, muteState TEXT)");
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
        // SQLiteDatabase.insert returns -1 when the insert fails, and that value is then stored as
        // the record's id and returned.
        record.id = getWritableDatabase().insert("call_record", null, values);
        return record.id;
    }

    /** 清掉没有呼叫编号的通话记录 */
    public synchronized void initCACallLogs(String callId) {
        // Removes every call_record row whose call_id equals the argument exactly.
        getWritableDatabase().delete("call_record", "call_id = ?", new String[]{callId});
    }

    /** 某次通话待上报的记录 */
    public synchronized List<CallRecord> queryCACallLogs(String callId) {
        List<CallRecord> list = new ArrayList<>();
        // A null column list selects every column in declared order, which the indices below rely
        // on. Ordering by id returns rows in the order they were inserted.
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
        // Matches on the row id set by insertCallRecord or read back by queryCACallLogs, so only
        // that one row goes.
        getWritableDatabase().delete("call_record", "id = ?", new String[]{String.valueOf(record.id)});
    }

    /* 小知消息 */

    private static final String[] MESSAGE_COLUMNS = {"messageId", "sender", "receiver", "sendTime", "receiverName",
            "messageType", "messageBody", "attachment", "remark", "state", "extraState", "relatedId", "flag",
            "extraInfo", "extraData", "extraParam", "extraValue", "extraNote", "senderName", "senderIcon"};

    /** 每页条数 */
    public static final int PAGE_SIZE = 20;

    /** 系统会话编号（REF、RMD …）对应的消息类型前缀 */
    private static String systemPrefix(String addresser) {
        // For example, "REF" gives "#REF#%" for a LIKE match. "ref", "REFX" and null give null,
        // which callers treat as a peer conversation.
        return addresser != null && addresser.matches("[A-Z]{3}") ? "#" + addresser + "#%" : null;
    }

    public synchronized long insertMessage(KnowMessage msg) {
        // The order here must match MESSAGE_COLUMNS item for item, because the loop below pairs
        // v[i] with column i.
        String[] v = {msg.messageId, msg.sender, msg.receiver, msg.sendTime, msg.receiverName, msg.messageType,
                msg.messageBody, msg.attachment, msg.remark, msg.state, msg.extraState, msg.relatedId, msg.flag,
                msg.extraInfo, msg.extraData, msg.extraParam, msg.extraValue, msg.extraNote, msg.senderName,
                msg.senderIcon};
        ContentValues values = new ContentValues();
        for (int i = 0; i < v.length; i++) {
            values.put(MESSAGE_COLUMNS[i], v[i]);
        }
        // messageId has no unique constraint, so inserting the same message twice stores two rows.
        // The returned row id is -1 on failure.
        return getWritableDatabase().insert("message", null, values);
    }

    private List<KnowMessage> messages(String where, String[] args, String order, String limit) {
        List<KnowMessage> list = new ArrayList<>();
        // The projection is MESSAGE_COLUMNS without id, so cursor index i is MESSAGE_COLUMNS[i].
        try (Cursor c = getReadableDatabase().query("message", MESSAGE_COLUMNS, where, args, null, null, order, limit)) {
            while (c.moveToNext()) {
                // The constructor call takes the first eighteen columns in array order; senderName
                // and senderIcon (indices 18 and 19) are set afterwards.
                KnowMessage m = new KnowMessage(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9),
                        c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14),
                        c.getString(15), c.getString(16), c.getString(17));
                m.senderName = c.getString(18);
                m.senderIcon = c.getString(19);
                list.add(m);
            }
        }
        return list;
    }

    /**
     * 一个会话的第 page 页（从 1 起，每页 PAGE_SIZE 条，新的在前）：系统会话按类型前缀，其余为与对方往来的消息
     */
    public synchronized List<KnowMessage> queryMessagesPage(KnowMessage km, int page) {
        String prefix = systemPrefix(km.receiver);
        // The result is SQLite's "offset,count" form: page 1 gives "0,20" and page 3 gives
        // "40,20".
        String limit = (page - 1) * PAGE_SIZE + "," + PAGE_SIZE;
        if (prefix != null) {
            // id breaks ties between equal sendTime values, so page boundaries stay stable between
            // calls.
            return messages("messageType LIKE ?", new String[]{prefix}, "sendTime DESC, id DESC", limit);
        }
        return conversation(km.receiver, limit);
    }

    /** 与对方往来的消息，新的在前；MessageReceiver 归入系统会话的（好友邀请、收益、评论、退款、提醒、官方通知）不在其中 */
    private List<KnowMessage> conversation(String member, String limit) {
        // Matches messages in either direction with the peer. Each system prefix is compared with
        // the first five characters of messageType, and the friend-invite type is compared whole.
        return messages("(sender = ? OR receiver = ?) AND messageType <> ? AND substr(messageType, 1, 5) NOT IN (?, ?, ?, ?, ?)",
                new String[]{member, member, MessageType.Friend.invite, MessageType.Receipt.prefix, MessageType.Comment.prefix,
                        MessageType.Refund.prefix, MessageType.Remind.prefix, MessageType.Official.prefix},
                "sendTime DESC, id DESC", limit);
    }

    /** 会话最近的 page 页（page × PAGE_SIZE 条），按时间先后，供聊天界面从最新处显示、下拉多载一页 */
    public synchronized List<KnowMessage> queryPage(KnowMessage km, int page) {
        // There is no offset. Page 2 loads the 40 newest messages; the reverse then puts the
        // oldest of them first, so each call reloads every page up to this one.
        List<KnowMessage> list = conversation(km.receiver, String.valueOf(page * PAGE_SIZE));
        java.util.Collections.reverse(list);
        return list;
    }

    /** 退款消息，新的在前 */
    public synchronized List<KnowMessage> loadHomeMessages() {
        // Returns every refund-type message with no limit, using the same prefix match as the
        // refund system conversation.
        return messages("messageType LIKE ?", new String[]{systemPrefix(MessageType.REFUND.code)}, "sendTime DESC, id DESC", null);
    }

    /** 已读：这条退款消息置为已读，退款会话的未读数清零 */
    public synchronized void markRead(String messageBody) {
        ContentValues read = new ContentValues();
        read.put("state", "0");
        // Matches by body rather than by messageId, so every message with an identical body is
        // marked read.
        getWritableDatabase().update("message", read, "messageBody = ?", new String[]{messageBody});
        ContentValues home = new ContentValues();
        home.put("unreadCount", "0");
        // The refund conversation's count is set to zero whatever it was, not reduced by one.
        getWritableDatabase().update("message_home", home, "addresser = ?", new String[]{MessageType.REFUND.code});
    }

    /** 删掉一个系统会话的首页行 */
    public synchronized void deleteByType(String code) {
        // Only the summary row goes; the messages stay. clearMessages removes both.
        getWritableDatabase().delete("message_home", "addresser = ?", new String[]{code});
    }

    /** 改一条消息的状态（发送中 "2"、已发送 "1"、失败 "0" …） */
    public synchronized void updateState(String state, String messageId) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        // Updates every row that carries this messageId.
        getWritableDatabase().update("message", values, "messageId = ?", new String[]{messageId});
    }

    public synchronized void deleteById(String messageId) {
        getWritableDatabase().delete("message", "messageId = ?", new String[]{messageId});
    }

    /** 一次通话中的消息，按时间先后 */
    public synchronized List<KnowMessage> queryCallMessages(String callId) {
        // Ascending order, oldest first, with id breaking ties on equal sendTime.
        return messages("relatedId = ?", new String[]{callId}, "sendTime, id", null);
    }

    /** 清掉一次通话消息的未读状态；saveChanges 提交 */
    public synchronized void clearCallMessages(String callId) {
        SQLiteDatabase db = getWritableDatabase();
        // Repeated calls before saveChanges join the one open transaction. Until saveChanges runs,
        // the updates are not committed and the transaction stays open on this connection.
        if (!db.inTransaction()) {
            db.beginTransaction();
        }
        ContentValues read = new ContentValues();
        read.put("state", "0");
        db.update("message", read, "relatedId = ?", new String[]{callId});
    }

    /** 提交 clearCallMessages 开始的修改 */
    public synchronized void saveChanges() {
        SQLiteDatabase db = getWritableDatabase();
        // Does nothing when no transaction is open. When one is, it marks it successful and ends
        // it, which commits the updates.
        if (db.inTransaction()) {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /** 保存（或替换）会话的首页行；未读数为已存的未读数加上这一行带来的 */
    public synchronized void saveMessageHome(KnowMessageHome home) {
        ContentValues values = new ContentValues();
        values.put("addresser", home.addresser);
        values.put("iconImage", home.iconImage);
        values.put("nickname", home.nickname);
        values.put("messageType", home.messageType);
        values.put("messageBody", home.messageBody);
        values.put("remark", home.remark);
        values.put("sendTime", home.sendTime);
        // Adds the stored count to the incoming one. For example, a stored "3" plus an incoming
        // "2" writes "5"; with no stored row the base is 0.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT unreadCount FROM message_home WHERE addresser = ?", new String[]{home.addresser})) {
            values.put("unreadCount", String.valueOf((c.moveToNext() ? c.getInt(0) : 0)
                    + com.ixdarix.knowchat.utils.NumberParser.toInt(home.unreadCount)));
        }
        values.put("messageId", home.messageId);
        // On a conflict over the addresser key, the old row is deleted and replaced by this one,
        // which carries the summed count.
        getWritableDatabase().insertWithOnConflict("message_home", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 删掉一个会话的消息与首页行（系统会话按类型前缀） */
    public synchronized void clearMessages(String addresser) {
        String prefix = systemPrefix(addresser);
        if (prefix != null) {
            // For a system conversation, every message of that type prefix is deleted, whoever
            // sent it.
            getWritableDatabase().delete("message", "messageType LIKE ?", new String[]{prefix});
        } else {
            // For a peer, every message sent to or received from that member is deleted.
            getWritableDatabase().delete("message", "sender = ? OR receiver = ?", new String[]{addresser, addresser});
        }
        // The summary row is removed in both cases.
        getWritableDatabase().delete("message_home", "addresser = ?", new String[]{addresser});
    }

    public synchronized void saveSetting(MessageSetting setting) {
        ContentValues values = new ContentValues();
        values.put("messageType", setting.messageType);
        values.put("muteState", setting.muteState);
        // Replace on the messageType key overwrites any earlier setting for the type.
        getWritableDatabase().insertWithOnConflict("message_setting", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 一类消息的提醒设置，没有时为 null */
    public synchronized MessageSetting querySetting(String messageType) {
        // Reads index 0 as messageType and 1 as muteState, following the column order in
        // createMessageTables.
        try (Cursor c = getReadableDatabase().query("message_setting", null, "messageType = ?", new String[]{messageType}, null, null, null)) {
            if (!c.moveToNext()) {
                return null;
            }
            MessageSetting setting = new MessageSetting();
            setting.messageType = c.getString(0);
            setting.muteState = c.getString(1);
            return setting;
        }
    }

    /** 老式通话接通：记下状态 */
    public synchronized void updateCallTalking(CallRecord record) {
        ContentValues values = new ContentValues();
        values.put("call_status", record.callStatus);
        // Updates every record of that call, not one row by id.
        getWritableDatabase().update("call_record", values, "call_id = ?", new String[]{record.callId});
    }

    /** 老式通话结束：记下状态与接通到挂断的秒数 */
    public synchronized void updateCallEnd(CallRecord record) {
        // When talkTime is empty the call never connected, and the duration already on the record
        // is written unchanged.
        if (!record.talkTime.isEmpty()) {
            long ms = com.ixdarix.knowchat.utils.DateUtil.getTimeDifference(record.talkTime, record.endTime,
                    com.ixdarix.knowchat.utils.DateUtil.DATE_FORMAT);
            // For example, talk at 10:00:00 and end at 10:01:30 gives 90000 ms, which is stored as
            // 90. A negative difference is clamped to 0.
            record.duration = (int) Math.max(0, ms / 1000);
        }
        ContentValues values = new ContentValues();
        values.put("call_status", record.callStatus);
        values.put("duration", record.duration);
        getWritableDatabase().update("call_record", values, "call_id = ?", new String[]{record.callId});
    }

    /** 通话中已读的消息数从与对方会话的未读数里减去（不小于 0） */
    public synchronized void updateReadCount(int readCount, String peerId) {
        // CAST turns the TEXT count into a number before subtracting. For example, "5" minus 8
        // gives MAX(0, -3), so 0 is stored.
        getWritableDatabase().execSQL("UPDATE message_home SET unreadCount = MAX(0, CAST(unreadCount AS INTEGER) - ?)"
                + " WHERE addresser = ?", new Object[]{readCount, peerId});
    }

    /** 已发出、服务器尚未确认（状态为空）的通话礼物的价格合计 */
    public synchronized String getUnsettledCosts() {
        int sum = 0;
        // A NULL state does not equal '', so only messages whose state is exactly the empty string
        // are summed.
        for (KnowMessage m : messages("state = '' AND messageType = ?",
                new String[]{MessageType.GiftMessageType.GIFT}, null, null)) {
            // The price is read from the XML fields of the message body, and the total is summed
            // as an int.
            String price = com.ixdarix.knowchat.network.PackXml.fields(m.messageBody).get("GiftPrice");
            sum += com.ixdarix.knowchat.utils.NumberParser.toInt(price);
        }
        // The total is returned as a decimal string, so "0" means no unsettled gifts were found.
        return String.valueOf(sum);
    }

    /** 旧发布页按城市名查地区编号的 Region 表（CityID, CityName），由 MessageBodyParser.importRegions 填 */
    private static void createRegionTable(SQLiteDatabase db) {
        // The table has no key or unique constraint, so each insertRegion call adds a row even for
        // a city that is already stored.
        db.execSQL("CREATE TABLE Region (CityID TEXT, CityName TEXT)");
    }

    /**
     * Returns an open Cursor that the caller must close. The lock covers only the query call, not
     * the later reads from the cursor.
     */
    public synchronized Cursor query(String table, String[] columns, String selection, String[] args, String groupBy, String having, String orderBy) {
        return getReadableDatabase().query(table, columns, selection, args, groupBy, having, orderBy);
    }

    /**
     * Like query, the returned Cursor is open and the caller must close it.
     */
    public synchronized Cursor rawQuery(String sql, String[] args) {
        return getReadableDatabase().rawQuery(sql, args);
    }

    public synchronized void insertRegion(String cityId, String cityName) {
        ContentValues values = new ContentValues();
        values.put("CityID", cityId);
        values.put("CityName", cityName);
        getWritableDatabase().insert("Region", null, values);
    }
}
