/*
 * Incoming-call screen built on NimCallActivity. onCreate reports the local incoming call to
 * CallStateRegistry and registers the screen as the static instance before the base setup runs.
 * readExtras turns the notice body into peer and call fields and registers ringing with
 * CallPickupManager. finishCall ends a call the caller dropped before it was answered, and
 * onDestroy removes both registrations.
 */
package com.zalravan.provide;

import android.content.Intent;
import android.os.Bundle;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.call.CallState;
import com.ixdarix.knowchat.entity.ProvideChatCallPack;
import com.ixdarix.knowchat.entity.notice.Notice;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.zalravan.common.CallStateRegistry;
import com.zalravan.common.NimCallActivity;

/**
 * 来电界面：收到拨号等待通知后振铃，接听后进入通话，拒接则通知服务端结束
 */
public class NimIncomingReceivedActivity extends NimCallActivity {

    private static NimIncomingReceivedActivity instance;

    public static boolean isShowing() {
        return instance != null;
    }

    public static NimIncomingReceivedActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 正在外呼的界面让位于来电
        CallStateRegistry.getInstance().notifyLocalIncoming(true);
        // Set before super.onCreate so that isShowing and getInstance already see this screen
        // during the base setup.
        instance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean readExtras(Intent intent) {
        Notice notice = intent.getParcelableExtra("notice");
        if (notice == null) {
            return false;
        }
        ProvideChatCallPack pack = ProvideChatCallPack.parse(notice.getBody());
        callId = pack.callId;
        peerId = pack.dialMemberId;
        peerNickName = pack.dialNickName;
        peerIconImage = pack.dialIconImage;
        // Any call type other than exactly "Audio", null included, counts as video. Only channel
        // "NIM" turns on offer mode.
        isVideo = !"Audio".equals(pack.callType);
        isOffer = "NIM".equals(pack.channel);
        isDialer = false;
        // Publishes this call id in the shared CallState as well.
        CallState.dialCallId = callId;
        CallPickupManager.start(this, callId);
        return true;
    }

    /** 对方在接听前结束了呼叫 */
    public void finishCall() {
        // Does nothing once the call is answered or the screen is already closing.
        if (talking || isFinishing()) {
            return;
        }
        ended = true;
        ToastUtils.showResource(this, R.string.kc_avchat_peer_cancel);
        AVChatManager.getInstance().hangUp2(0, null);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static field only if it still points at this screen, so a newer incoming
        // screen created before this one is destroyed stays registered.
        if (instance == this) {
            instance = null;
        }
        CallPickupManager.clear(this);
        super.onDestroy();
    }
}
