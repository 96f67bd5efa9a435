/*
 * Base activity for audio and video screens. onCreate binds a Glide request manager to the
 * activity and registers it with the SDK as a call-state observer; onDestroy unregisters it before
 * the base teardown. The state callbacks are empty, so subclasses override only the ones they
 * need.
 */
package com.zalravan.common;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;

/**
 * 云信音视频界面基类：在界面存续期间观察通话状态
 */
public class AVChatBaseActivity extends BaseActivity implements AVChatStateObserver {

    protected RequestManager mGlideManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGlideManager = Glide.with(this);
        // Registering after super.onCreate means callbacks can only arrive once the base activity
        // is set up.
        AVChatManager.getInstance().observeAVChatState(this, true);
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super.onDestroy, so no state callback reaches a destroyed
        // screen.
        AVChatManager.getInstance().observeAVChatState(this, false);
        super.onDestroy();
    }

    @Override
    public void onUserJoined(String account) {
    }

    @Override
    public void onUserLeave(String account, int event) {
    }

    @Override
    public void onCallEstablished() {
    }
}
