/*
 * Keeps sent private messages in memory as detail and message pairs: plain ones in one list in
 * send order, session ones in lists grouped by session id. getInstance creates one shared instance
 * on its first call, and the save and clear methods lock that instance so callers on different
 * threads do not interleave.
 */
package com.ixdarix.knowchat.manager;

import android.content.Context;

import com.ixdarix.knowchat.entity.notice.NoticeDetail;
import com.ixdarix.knowchat.entity.notice.NoticeMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知中心：保存发出的私信（普通私信与会话中的私信）
 */
public class NoticeManager {

    private static NoticeManager instance;

    /** 普通私信：详情与通知中心的一条消息 */
    private final List<Object[]> notices = new ArrayList<>();
    /** 会话中的私信，按会话编号 */
    private final Map<String, List<Object[]>> sessionNotices = new LinkedHashMap<>();

    /**
     * The Context is not used, so any context, or none, gives the same instance.
     */
    public static synchronized NoticeManager getInstance(Context context) {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    public synchronized void saveNotice(NoticeDetail detail, NoticeMessage message) {
        notices.add(new Object[]{detail, message});
    }

    public synchronized void saveSessionNotice(NoticeDetail detail, NoticeMessage message) {
        // A session seen for the first time gets a new list, and LinkedHashMap keeps sessions in
        // the order of their first message.
        sessionNotices.computeIfAbsent(detail.sessionId, id -> new ArrayList<>()).add(new Object[]{detail, message});
    }

    /** 拉黑对方时清除与其会话中的私信 */
    public synchronized void clearNotice(String memberId) {
        // The key is matched against the sessionId values used in saveSessionNotice, and plain
        // notices stay as they are.
        sessionNotices.remove(memberId);
    }
}
