/*
 * Process-wide singleton that sends the three matching messages to the server, start, cancel and
 * joined, as XML POST bodies through the shared RequestManager queue. Each public method packs
 * CallInfo fields with PackXml.xml and hands the body and a port name to post, and post reports
 * back through MatchListener. The joined notice passes no listener, so its reply is ignored. Only
 * the application context is held.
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
 * 陪聊匹配：向服务端发起、取消匹配，匹配成功（陪聊者加入）后告知服务端
 */
class CallMatchManager {

    /** 匹配请求的结果；fields 为应答字段（失败时可能为空） */
    interface MatchListener {
        /**
         * success is true only when the reply's ReturnFlag field is exactly #SUCCESS#. A network
         * error gives an empty map and an empty xml string.
         */
        void onResult(boolean success, Map<String, String> fields, String xml);
    }

    private static CallMatchManager instance;
    private final Context context;

    private CallMatchManager(Context context) {
        // The application context is kept instead of the caller's, so the singleton does not keep
        // a finished activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized makes the lazy creation happen once even when threads race. The context given
     * on later calls is ignored.
     */
    static synchronized CallMatchManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallMatchManager(context);
        }
        return instance;
    }

    void startCall(CallInfo callInfo, MatchListener listener) {
        post("CAChatMatch", PackXml.xml("CAChatMatchPack", "CallID", callInfo.callId, "GameCallID", callInfo.gameCallId,
                "MemberID", callInfo.memberId, "ChatType", callInfo.chatType, "ChatGender", callInfo.chatGender,
                "ChatPrice", String.valueOf(callInfo.chatPrice), "TypeCode", callInfo.typeCode), listener);
    }

    /**
     * Only the call id and member id are sent to cancel a match.
     */
    void cancelCall(CallInfo callInfo, MatchListener listener) {
        post("CAChatMatchCancel", PackXml.xml("CAChatMatchCancelPack", "CallID", callInfo.callId, "MemberID", callInfo.memberId), listener);
    }

    void onCallJoined(CallInfo callInfo) {
        post("CAChatMatchJoined", PackXml.xml("CAChatMatchJoinedPack", "CallID", callInfo.callId, "MemberID", callInfo.memberId,
                "PickerID", callInfo.pickerId, "ChatID", String.valueOf(callInfo.chatId)), null);
    }

    private void post(String port, String xml, final MatchListener listener) {
        // The reply is parsed only when a listener exists. If ReturnFlag is missing, get returns
        // null and the comparison counts it as a failure.
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl(port), response -> {
            if (listener != null) {
                Map<String, String> f = PackXml.fields(response);
                listener.onResult("#SUCCESS#".equals(f.get("ReturnFlag")), f, response);
            }
        }, error -> {
            if (listener != null) {
                listener.onResult(false, new java.util.HashMap<>(), "");
            }
        });
        request.setBody(xml);
        RequestManager.getInstance(context).add(request);
    }
}
