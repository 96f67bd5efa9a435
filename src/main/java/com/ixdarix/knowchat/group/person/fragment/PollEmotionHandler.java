/*
 * Cycles the emotion texts: each POLL_EMOTION_TEXT message shows the entry arg1 points at and
 * queues the next index. The cycle stops once the list holds fewer than two entries or the view is
 * gone.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 情感故事文字轮换：换到 arg1 所指的一条，再约下一条
 */
class PollEmotionHandler extends Handler {

    private final WeakReference<PersonImageFragment> fragmentRef;

    PollEmotionHandler(PersonImageFragment fragment, Looper looper) {
        super(looper);
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        PersonImageFragment fragment = fragmentRef.get();
        if (fragment == null || msg.what != PersonImageFragment.POLL_EMOTION_TEXT || fragment.mEmotions == null
                || fragment.mEmotions.size() < 2 || fragment.getView() == null) {
            return;
        }
        // arg1 is reduced modulo the size: with 3 entries, arg1 5 shows index 2 and queues index
        // 0.
        int index = msg.arg1 % fragment.mEmotions.size();
        fragment.mEmotionIndex = index;
        fragment.startEmotionAnim(fragment.mEmotions.get(index));
        fragment.sendPollEmotions((index + 1) % fragment.mEmotions.size());
    }
}
