/*
 * Linphone state listener for VideoAcquireCallingActivity that runs the end-of-call steps once. It
 * stops the timer and uploads the snapshot. If anything was charged, it packs the totals and opens
 * a finish screen, then always finishes.
 */
package com.melrarel.ui.cacall.video;

import android.content.Intent;

import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;
import com.melrarel.ui.cacall.AcquireChatFinishActivity;
import com.melrarel.ui.friend.FriendPickerFinishActivity;
import com.melrarel.ui.friend.ProvidePickerFinishActivity;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * 接听方视频通话结束（任一方挂断或出错）：停止计时、上传截图，计过费时打开结束界面（抢聊：AcquireChatFinishActivity；
 * 从来电接听的好友/提供聊天：FriendPickerFinishActivity / ProvidePickerFinishActivity），然后关闭
 */
class CallCoreListener extends LinphoneCoreListenerBase {

    private final VideoAcquireCallingActivity activity;

    CallCoreListener(VideoAcquireCallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        // Only CallEnd and Error count, and isCallEnd makes any later one return, so the steps
        // below run once per activity.
        if ((state != LinphoneCall.State.CallEnd && state != LinphoneCall.State.Error) || activity.isCallEnd) {
            return;
        }
        activity.isCallEnd = true;
        if (activity.timer != null) {
            activity.timer.cancel();
        }
        activity.uploadVideoPic();
        // sumCosts stays 0 until CallHandler's first tick adds callPrice, so a call that ends
        // before any tick, or one priced at 0, skips the finish screen.
        if (activity.sumCosts > 0) {
            CallRefundEvaluatePack rre = new CallRefundEvaluatePack();
            rre.dialer = activity.dialerMemberID;
            rre.picker = activity.pickerMemberID;
            rre.dialerNickname = activity.dialerNickName;
            rre.dialerIcon = activity.dialerIconImage2;
            rre.callId = activity.callID;
            // refundStatus is filled with the seconds counted and evaluateScore with sumCosts.
            rre.refundStatus = activity.callTimeCount;
            rre.evaluateScore = activity.sumCosts;
            // With no fromType extra in the intent, AcquireChatFinishActivity is picked. Otherwise
            // the fromType field picks FriendPickerFinishActivity for "FRIEND" and
            // ProvidePickerFinishActivity for anything else, null included.
            Class<?> next = !activity.getIntent().hasExtra("fromType") ? AcquireChatFinishActivity.class
                    : "FRIEND".equals(activity.fromType) ? FriendPickerFinishActivity.class
                    : ProvidePickerFinishActivity.class;
            activity.startActivity(new Intent(activity, next).putExtra("rre", rre));
        }
        activity.finish();
    }
}
