/*
 * Delayed check on the answering screen: if the call has not already ended and Linphone has no
 * core or no current call, it marks the call ended and closes the screen.
 */
package com.melrarel.ui.cacall.audio;

import com.melrarel.LinphoneManager;

import org.linphone.core.LinphoneCore;

/**
 * 接听界面打开 3 秒后核对：通话已经不在了（对方先挂断）就结束本次接听
 */
class CheckPickRunnable implements Runnable {

    private final AudioAcquireCallingActivity host;

    CheckPickRunnable(AudioAcquireCallingActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        LinphoneCore lc = LinphoneManager.getCoreOrNull();
        // isCallEnd is checked first so this does not repeat an end already handled by
        // CallListener.
        if (!host.isCallEnd && (lc == null || lc.getCurrentCall() == null)) {
            host.isCallEnd = true;
            host.callEnd();
        }
    }
}
