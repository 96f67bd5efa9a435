/*
 * Process-wide call state kept in static fields, read and written from anywhere without locking.
 * handle clears the current-call fields when an error message names the call in progress.
 */
package com.ixdarix.knowchat.call;

/**
 * 当前通话状态：正在拨入/接听的呼叫编号，空串表示无通话
 */
public class CallState {
    /** 正在振铃或通话中的来电编号 */
    public static String dialCallId = "";
    /** 已接听的来电编号 */
    public static String answerCallId = "";

    /**
     * 通话异常消息（#CAL#…）：消息体里的通话就是当前通话时，清掉当前通话状态，下一通电话从空闲开始
     */
    public static void handle(android.content.Context context, com.ixdarix.knowchat.entity.KnowMessage msg,
                              com.android.volley.RequestQueue queue) {
        // The empty check stops a message without a call id from matching the empty idle values.
        // For example, "" would otherwise equal an idle dialCallId of "".
        String callId = com.ixdarix.knowchat.utils.MessageBodyParser.parseBody(msg.messageBody).callId;
        if (!callId.isEmpty() && (callId.equals(dialCallId) || callId.equals(answerCallId))) {
            dialCallId = "";
            answerCallId = "";
            // status is cleared together with the two ids; currentCallPeer is not touched here.
            status = "";
        }
    }

    /** 老式通话（Linphone）当前阶段："0" 拨号中，空串为无通话；点开通知时据此回到通话界面 */
    public static String status = "";
    /** 已接听老式来电的对方编号 */
    public static String currentCallPeer = "";
}
