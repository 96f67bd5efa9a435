/*
 * Sends the local ACTION_PRIVATE_STORY_BROWSE broadcast when the emotion area is tapped. The
 * fragment's activity supplies the context, and nothing is sent while the fragment has no
 * activity.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixdarix.knowchat.constant.BroadcastActions;

/**
 * 点情感故事区：重新查询情感故事（结果经广播交给个人主页刷新）
 */
class EmotionRootClickListener implements View.OnClickListener {

    private final PersonEmotionFragment fragment;

    EmotionRootClickListener(PersonEmotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            LocalBroadcastManager.getInstance(fragment.getActivity())
                    .sendBroadcast(new Intent(BroadcastActions.ACTION_PRIVATE_STORY_BROWSE));
        }
    }
}
