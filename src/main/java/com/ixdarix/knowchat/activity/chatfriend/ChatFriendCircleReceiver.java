package com.ixdarix.knowchat.activity.chatfriend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.fragment.friendcircle.NearByFragment;

/**
 * "refresh" 广播（旧主界面选中交友圈 tab 时发出）：两页动态都从第一页重新加载。
 */
class ChatFriendCircleReceiver extends BroadcastReceiver {

    private final ChatFriendCircleActivity activity;

    ChatFriendCircleReceiver(ChatFriendCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NearByFragment) {
                ((NearByFragment) fragment).refresh();
            }
        }
    }
}
