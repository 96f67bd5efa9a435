/*
 * Bridges AudioRecordManager's incoming-call callback to CACallGameActivity: each AVChatData is
 * handed to the activity's callDataObserver unchanged.
 */
package com.ixdarix.knowchat.activity.acquire;

import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.zalravan.common.AudioRecordManager;

/**
 * 云信来电交给匹配页的来电观察者
 */
class GameCallStateListener implements AudioRecordManager.CallStateListener {

    private final CACallGameActivity activity;

    GameCallStateListener(CACallGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIncomingCall(AVChatData data) {
        // The observer decides whether to accept or hang up, so no check is made here.
        activity.callDataObserver.onEvent(data);
    }
}
