/*
 * Watches Linphone call states for the outgoing call placed after a grab succeeds; calls in any
 * other direction are ignored.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 抢到后拨给发起人的通话（拨出的）状态：接通即打开视频或语音接听界面；被拒或出错时收起等待框并提示
 */
class AcquireCoreListener extends LinphoneCoreListenerBase {

    private final AcquireChatHome home;

    AcquireCoreListener(AcquireChatHome home) {
        this.home = home;
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        if (call.getDirection() != CallDirection.Outgoing) {
            return;
        }
        // Connected closes the waiting dialog and opens the call screen for this call.
        if (state == LinphoneCall.State.Connected) {
            home.dismissLoadingDialog();
            home.startCallingActivity(call);
        } else if (state == LinphoneCall.State.Error) {
            home.dismissLoadingDialog();
            ToastUtils.show(home, "接通失败，对方已离开");
            home.setMemberIdle();
        }
    }
}
