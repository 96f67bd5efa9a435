/*
 * Handles call commands that arrive as a broadcast, each carrying notice XML. An incoming-dial
 * notice always reports status "1". When a call is already recorded in CallState, it also reports
 * "1.1" and, for a different call ID, posts a PickerTalking request; otherwise it acquires the
 * audio recorder and opens the incoming-call screen. A dial-termination notice for the current
 * call closes that screen and clears both call IDs in CallState. A pick-termination notice stops
 * the pickup manager only while no dial call is recorded.
 */
package com.ixdarix.knowchat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kcmsg.core.entity.CmdMessage;
import com.zalravan.common.AudioRecordManager;
import com.zalravan.provide.NimIncomingReceivedActivity;
import com.zalravan.provide.CallPickupManager;
import com.ixdarix.knowchat.call.CallState;
import com.ixdarix.knowchat.entity.CallStatusRequest;
import com.ixdarix.knowchat.entity.ProvideChatCallPack;
import com.ixdarix.knowchat.entity.notice.Notice;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 接收CMD呼叫通知的广播接收器
 */
public class CMDNoticeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if ("KCActionNoticeCMDCallReceive".equals(intent.getAction())) {
            String noticeXml = intent.getStringExtra("ExtraNoticeXml");

            Notice noticeEntry = CmdMessage.parseNotice(noticeXml);

            // Returns when the XML cannot be turned into a notice or the notice has no type,
            // because every branch below dispatches on that type.
            if (noticeEntry == null || noticeEntry.type == null) return;

            String noticeType = noticeEntry.type;
            String noticeBody = noticeEntry.getBody();

            if ("#CMD#$DialWaiting$".equals(noticeType)) {//拨号等待
                ProvideChatCallPack dialCallPack = ProvideChatCallPack.parse(noticeBody);

                // Status "1" is sent for every incoming dial before the busy check, so the server
                // hears about the notice whether or not it is taken.
                sendCallStatus(context, dialCallPack.callId, "1");

                if (StringUtils.isNotEmpty(CallState.dialCallId)) {//已有通话
                    sendCallStatus(context, dialCallPack.callId, "1.1");

                    // A repeated notice for the call already in progress sends nothing more; only
                    // a second, different call gets the PickerTalking reply.
                    if (!CallState.dialCallId.equals(dialCallPack.callId)) {
                        ProvideChatCallPack answerCallPack = new ProvideChatCallPack(dialCallPack.callId, "PickerTalking", dialCallPack.dialMemberId, dialCallPack.pickMemberId, dialCallPack.callType);
                        ApiRequest answerRequest = new ApiRequest(ApiRequest.Method.POST, answerCallPack.getRequestUrl(), new PickerTalkingResponseListener(this), new PickerTalkingErrorListener(this), null);
                        answerRequest.setBody(answerCallPack.toRequestBody());
                        RequestManager.getInstance(context).add(answerRequest);
                    }
                } else {//当前无通话
                    // Audio recording is claimed under this call ID before the screen opens.
                    AudioRecordManager.getInstance().acquire(dialCallPack.callId);

                    Intent callingIntent = new Intent(context, NimIncomingReceivedActivity.class);
                    // The receiver's context is not an Activity, so the activity has to be started
                    // in a new task.
                    callingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    callingIntent.putExtra("notice", noticeEntry);

                    context.startActivity(callingIntent);
                }
            } else if ("#CMD#$DialTermination$".equals(noticeType)) {
                ProvideChatCallPack noticePack = ProvideChatCallPack.parse(noticeBody);

                // A termination for any call other than the recorded one is ignored. Clearing both
                // IDs lets the next dial notice take the idle path.
                if (StringUtils.equals(noticePack.callId, CallState.dialCallId)) {
                    if (NimIncomingReceivedActivity.isShowing()) {
                        NimIncomingReceivedActivity.getInstance().finishCall();
                    }
                    CallState.dialCallId = "";
                    CallState.answerCallId = "";
                }
            } else if ("#CMD#$PickTermination$".equals(noticeType)) {
                // Stops the pickup manager only when one exists and no dial call is recorded in
                // CallState.
                if (CallPickupManager.instance != null && StringUtils.isEmpty(CallState.dialCallId)) {
                    CallPickupManager.stop(context);
                }
            }
        }
    }

    /**
     * Sends one status report for a call, built from the call ID and a status code such as "1" or
     * "1.1".
     */
    private static void sendCallStatus(Context context, String callID, String callStatus) {
        new CallStatusRequest(callID, callStatus).send(context);
    }

}
