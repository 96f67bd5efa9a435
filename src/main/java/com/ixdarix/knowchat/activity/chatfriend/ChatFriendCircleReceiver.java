/*
 * Broadcast receiver that walks the fragments of one FragmentManager and calls refresh on each
 * NearByFragment; the package private constructor uses the activity's support manager, the public
 * one takes any manager.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixdarix.knowchat.fragment.friendcircle.NearByFragment;

/**
 * "refresh" 广播（旧主界面选中交友圈 tab 时发出）：两页动态都从第一页重新加载。
 */
public class ChatFriendCircleReceiver extends BroadcastReceiver {

    private final FragmentManager fragmentManager;

    ChatFriendCircleReceiver(ChatFriendCircleActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    /** 装着两页的碎片管理器（旧主界面的交友圈 tab 传它的子碎片管理器） */
    public ChatFriendCircleReceiver(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getFragments lists only fragments already added to this manager, so pages not yet
        // attached are not refreshed and fragments of other types are skipped.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof NearByFragment) {
                ((NearByFragment) fragment).refresh();
            }
        }
    }
}
