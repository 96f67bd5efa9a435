/*
 * Sends one call request as an XML POST to the ConsumeChatCall port and reports the outcome
 * through CallResultListener. call packs the CallInfo id, member, call type, caller role and
 * price, sets them as the request body and queues the request on the shared RequestManager. The
 * reply callback turns the parsed fields into the listener's five arguments.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.content.Context;

import com.android.volley.Request;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.zalravan.cacall.CallInfo;

import java.util.Map;

/**
 * 找女神呼叫：把呼叫（编号、主叫、类型、价格）发给平台，平台生成等待女用户抢的订单
 */
class ConsumeChatCall {

    /** 呼叫结果：受理时带订单号与呼叫编号，否则带失败标记与提示 */
    interface CallResultListener {
        void onCallResult(boolean accepted, String returnFlag, String returnText, String orderID, String callNo);
    }

    private final Context context;

    /**
     * The context is only used to reach RequestManager; it is kept as given.
     */
    ConsumeChatCall(Context context) {
        this.context = context;
    }

    void call(CallInfo callInfo, CallResultListener listener) {
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("ConsumeChatCall"), reply -> {
            Map<String, String> f = PackXml.fields(reply);
            // getOrDefault maps each missing field to an empty string, so the listener gets no
            // null for an absent field. accepted requires ReturnFlag to be exactly #SUCCESS#.
            String flag = f.getOrDefault("ReturnFlag", "");
            listener.onCallResult("#SUCCESS#".equals(flag), flag, f.getOrDefault("ReturnText", ""),
                    f.getOrDefault("OrderID", ""), f.getOrDefault("CallNo", ""));
        }, error -> listener.onCallResult(false, "", "呼叫失败，请检查网络后重试", "", ""));
        request.setXml(PackXml.xml("ConsumeChatCallOnPack", "CallID", callInfo.callId, "MemberID", callInfo.memberId,
                "CallType", callInfo.callType, "CallerRole", callInfo.callerRole, "Price", String.valueOf(callInfo.price)));
        RequestManager.getInstance(context).add(request);
    }
}
