/*
 * Tracks Linphone call states while a chat request waits for a taker. An incoming call switches
 * the screen to its connecting state and is answered at once. Once media streams run, it builds a
 * CAChatCallInfo from the waiting screen's fields and broadcasts it, with the screen's original
 * extras, to ConsumeConnectedReceiver.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.content.Intent;

import com.ixdarix.knowchat.entity.CAChatCallInfo;
import com.melrarel.LinphoneManager;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * 求聊等待中的通话状态：接单者拨来即显示“正在接通”并接听；接通后带上通话信息（callInfo）由 ConsumeConnectedReceiver 打开通话界面
 */
class CallListener extends LinphoneCoreListenerBase {

    /**
     * Used with setClassName, so the broadcast is explicit and goes only to that receiver class in
     * this app.
     */
    static final String CONNECTED_RECEIVER = "com.ixdarix.knowchat.activity.acquirechat.ConsumeConnectedReceiver";

    private final ConsumeLoading activity;

    CallListener(ConsumeLoading activity) {
        this.activity = activity;
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        if (state == LinphoneCall.State.IncomingReceived) {
            activity.consumeSuccess();
            LinphoneManager.getInstance().answer();
        } else if (state == LinphoneCall.State.StreamsRunning && activity.getIntent().getExtras() != null) {
            CAChatCallInfo info = new CAChatCallInfo();
            info.callId = activity.callId;
            info.dialerId = activity.memberID;
            // The picker ID is the part of the remote address before '@', so "123@host" gives
            // "123".
            info.pickerId = call.getRemoteAddress().substring(0, call.getRemoteAddress().indexOf('@'));
            info.price = activity.callPrice;
            info.balance = activity.accountBalanceTotal;
            activity.sendBroadcast(new Intent().setClassName(activity, CONNECTED_RECEIVER)
                    .putExtras(activity.getIntent().getExtras()).putExtra("callInfo", info));
        }
    }
}
