/*
 * Rotates the call reminders. Each WHAT_REMINDS_HINT message shows the entry at mRemindIndex,
 * advances the index and schedules the next message 3000 ms later through the fragment's mHandler.
 * A weak reference lets the fragment be collected.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 个人主页的提示轮播：每 3 秒换下一条提示
 */
class PersonHomeHandler extends Handler {

    private final WeakReference<PersonHomeFragment> fragmentRef;

    PersonHomeHandler(PersonHomeFragment fragment, Looper looper) {
        super(looper);
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        PersonHomeFragment fragment = fragmentRef.get();
        if (fragment == null || msg.what != PersonHomeFragment.WHAT_REMINDS_HINT || fragment.mReminds == null
                || fragment.mReminds.isEmpty()) {
            return;
        }
        // Wraps after the last entry: with 3 reminders, index 3 resets to 0 before showing.
        if (fragment.mRemindIndex >= fragment.mReminds.size()) {
            fragment.mRemindIndex = 0;
        }
        fragment.onShowCallRemind();
        fragment.mRemindIndex++;
        if (fragment.mHandler != null) {
            fragment.mHandler.sendEmptyMessageDelayed(PersonHomeFragment.WHAT_REMINDS_HINT, 3000);
        }
    }
}
