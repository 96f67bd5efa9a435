/*
 * Part of the back-end stand-in: grab chat — the open find-someone requests a
 * provider may grab (AcquireChatQuery) and the grab itself (AcquireChatOrder). Both read the
 * find-someone requests that ConsumeWaiting stored (Store.consumeRequests); replies are computed from
 * the request and the Store.
 */
package standin.server;

import java.util.Map;

public class AcquireChatPorts {

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("AcquireChatQuery", call -> query(store, call));
        server.port("AcquireChatOrder", call -> order(store, call));
    }

    /** The waiting requests of the gender the provider is, not the provider's own, after StartUnitCallID. */
    private static String query(Store store, Call call) {
        String root = "AcquireChatQueryToPack";
        Store.Member me = store.members.get(call.get("MemberID"));
        if (me == null) {
            return Xml.pack(root, "ReturnFlag", CallPorts.FAIL, "ReturnText", "用户不存在");
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><" + root + ">");
        Xml.element(sb, "ReturnFlag", CallPorts.OK);
        boolean after = call.get("StartUnitCallID").isEmpty();
        for (Map<String, String> r : store.consumeRequests.values()) {
            if (!after) {
                after = r.get("CallID").equals(call.get("StartUnitCallID"));
                continue;
            }
            Store.Member dialer = store.members.get(r.get("Dialer"));
            if (dialer == null || dialer.id.equals(me.id) || !"ConsumeWaiting".equals(r.get("Status"))
                    || !(r.get("ChatGender").isEmpty() || r.get("ChatGender").equals(me.gender))) {
                continue;
            }
            sb.append("<AcquireChatItem>");
            Xml.element(Xml.element(Xml.element(sb, "CallID", r.get("CallID")), "Dialer", dialer.id), "DialerNickName", dialer.nickname);
            Xml.element(Xml.element(Xml.element(sb, "DialerIconImage", dialer.avatar), "ChatType", r.get("ChatType")), "ChatPrice", r.get("ChatPrice"));
            Xml.element(Xml.element(sb, "TakeWord", r.get("TakeWord")), "OrderStatus", r.get("Status"));
            sb.append("</AcquireChatItem>");
        }
        return sb.append("</").append(root).append(">").toString();
    }

    /** A provider grabs a waiting request: the first one wins it, later ones learn why they lost. */
    private static String order(Store store, Call call) {
        String root = "AcquireChatOrderToPack";
        String callId = call.get("CallID");
        Store.Member me = store.members.get(call.get("MemberID"));
        if (me == null || callId.isEmpty() || !"AcquireWaiting".equals(call.get("OrderStatus"))) {
            return Xml.pack(root, "ResultCode", CallPorts.FAIL, "Message", "抢聊信息有误");
        }
        Map<String, String> r = store.consumeRequests.get(callId);
        String status;
        if (r == null) {
            status = "OrderTimeOut";
        } else if ("ConsumeCancel".equals(r.get("Status"))) {
            status = "OrderIsCanceled";
        } else if (!"ConsumeWaiting".equals(r.get("Status"))) {
            status = me.id.equals(r.get("Picker")) ? "CallException" : "OrderIsMatched";
        } else if (blacklisted(store, r.get("Dialer"), me.id)) {
            status = "IsHisBlack";
        } else {
            status = "AcquireWaiting";
        }
        if (!"AcquireWaiting".equals(status)) {
            return Xml.pack(root, "ResultCode", CallPorts.OK, "CallID", callId, "StatusCode", status,
                    "Message", "IsHisBlack".equals(status) ? "你已被对方拉黑" : "求聊已结束");
        }
        r.put("Status", "AcquireWaiting");
        r.put("Picker", me.id);
        Store.Member dialer = store.members.get(r.get("Dialer"));
        return Xml.pack(root, "ResultCode", CallPorts.OK, "CallID", callId, "StatusCode", status, "CallPrice", r.get("ChatPrice"),
                "DialerNickName", dialer == null ? "" : dialer.nickname, "DialerIconImage", dialer == null ? "" : dialer.avatar);
    }

    private static boolean blacklisted(Store store, String owner, String other) {
        for (String[] b : store.blacklist) {
            if (b[0].equals(owner) && b[1].equals(other)) {
                return true;
            }
        }
        return false;
    }
}
