/*
 * Holds badge counts in one eagerly created singleton whose instance methods all lock it, so
 * polling writes and UI reads do not interleave. update overwrites every count, while
 * markCallRead, setNoticeVisible and clear zero some of them between polls.
 */
package com.ixdarix.knowchat.common.manager;

/**
 * 红点：未读消息、未接通话、新粉丝、新好友的数量（由轮询结果更新）
 */
public class RedDotManager {

    private static final RedDotManager instance = new RedDotManager();

    private int unreadMessages;
    private int unreadCalls;
    private int newFans;
    private int newFriends;
    private boolean noticeVisible;

    public static RedDotManager getInstance() {
        return instance;
    }

    /** 写入轮询得到的数量；消息页可见时消息视为已读 */
    public synchronized void update(int messages, int calls, int fans, int friends) {
        // While the notice page is visible, polled messages are dropped, so that page's badge
        // stays at zero.
        unreadMessages = noticeVisible ? 0 : messages;
        unreadCalls = calls;
        newFans = fans;
        newFriends = friends;
    }

    /** 信息区未读总数 */
    public synchronized int getUnreadCount() {
        // Fans and friends are not included: 3 messages and 2 calls give 5, or 2 while the notice
        // page is visible.
        return unreadMessages + unreadCalls;
    }

    public synchronized boolean hasCallRedDot() {
        return unreadCalls > 0;
    }

    public synchronized boolean hasContactRedDot() {
        return newFans > 0 || newFriends > 0;
    }

    public synchronized boolean hasNewFans() {
        return newFans > 0;
    }

    public synchronized boolean hasNewFriend() {
        return newFriends > 0;
    }

    /** 通话页已查看 */
    public synchronized void markCallRead() {
        unreadCalls = 0;
    }

    /** 消息页是否可见；可见时消息视为已读 */
    public synchronized void setNoticeVisible(boolean visible) {
        noticeVisible = visible;
        if (visible) {
            unreadMessages = 0;
        }
    }

    public synchronized void clear() {
        unreadMessages = 0;
        unreadCalls = 0;
        newFans = 0;
        newFriends = 0;
        noticeVisible = false;
    }
}
