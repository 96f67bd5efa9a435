/*
 * Linphone listener shared by both call screens; it reacts only to CallEnd or Error, and only once
 * per listener, closing the screen through whichever host it was built with.
 */
package com.melrarel.ui.cacall.audio;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * 通话状态：通话结束（任一方挂断）或出错时结束本界面一次。
 * 接听方（抢聊）直接结束；消费者先上报挂断（DialHang）再结束
 */
class CallListener extends LinphoneCoreListenerBase {

    private final AudioAcquireCallingActivity acquire;
    private final AudioConsumeActivity consume;
    /**
     * Once true, every later state change is ignored, so a CallEnd following an Error does not end
     * the screen twice.
     */
    private boolean ended;

    /**
     * Each constructor sets exactly one of acquire and consume; callState picks the branch by
     * which one is set.
     */
    CallListener(AudioAcquireCallingActivity host) {
        acquire = host;
        consume = null;
    }

    CallListener(AudioConsumeActivity host) {
        acquire = null;
        consume = host;
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        if (ended || (state != LinphoneCall.State.CallEnd && state != LinphoneCall.State.Error)) {
            return;
        }
        ended = true;
        if (acquire != null) {
            // isCallEnd is set before callEnd so timer ticks already queued stop updating the
            // screen.
            acquire.isCallEnd = true;
            acquire.callEnd();
        } else {
            consume.isCallEnd = true;
            // After the balance ran out the hang-up report is skipped; otherwise DialHang is sent
            // before the screen closes.
            if (!consume.balanceInsufficient) {
                consume.buildAudioCall("DialHang");
            }
            consume.callEnd();
        }
    }
}
