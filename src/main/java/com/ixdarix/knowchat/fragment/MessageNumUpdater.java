/*
 * Refreshes the message-tab badge with the total unread count across every row of message_home.
 * The count is capped at "99+" on display, and the badge is hidden when the total is zero.
 */
package com.ixdarix.knowchat.fragment;

import android.database.Cursor;
import android.view.View;

import com.ixdarix.knowchat.db.dao.MessageDao;

/**
 * 刷新消息 tab 上的未读数：各会话首页行的未读数之和，0 时隐藏
 */
class MessageNumUpdater implements Runnable {

    private final FragmentMainActivity activity;

    MessageNumUpdater(FragmentMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int count = 0;
        // Every conversation row is summed with no filter, and the cursor is closed by
        // try-with-resources.
        try (Cursor c = MessageDao.getInstance(activity).getReadableDatabase()
                .rawQuery("SELECT unreadCount FROM message_home", null)) {
            while (c.moveToNext()) {
                count += c.getInt(0);
            }
        }
        // The static badge view can be null when the main layout is not set up, and then only the
        // count is computed.
        if (FragmentMainActivity.txt_message_number != null) {
            // For example, rows with 60 and 50 unread give 110, which shows as "99+". A total of 0
            // shows "0" but hides the badge.
            FragmentMainActivity.txt_message_number.setText(count > 99 ? "99+" : String.valueOf(count));
            FragmentMainActivity.txt_message_number.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
