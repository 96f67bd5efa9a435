/*
 * Part of the back-end stand-in: the ports of the older Linphone calls (area C) — call logs,
 * price grades, grab-chat requests and their cancel, call gifts, refund reasons and applications,
 * evaluations. Replies are computed from the request and the Store.
 */
package standin.server;

public class CallLinphonePorts {

    static final String OK = CallPorts.OK;
    static final String FAIL = CallPorts.FAIL;

    static void register(StandInServer server) {
        Store store = server.store;
        for (String port : new String[]{"KnowCallHangVerify", "KnowCallTouchVerify"}) {
            server.port(port, call -> {
                if (call.get("CallID").isEmpty()) {
                    return Xml.pack(port + "ToPack", "ReturnFlag", FAIL, "ReturnText", "缺少呼叫编号");
                }
                store.calls.logs.add(new String[]{port, call.get("CallID"), call.get("CallStatus"), call.get("Duration")});
                return Xml.pack(port + "ToPack", "ReturnFlag", OK);
            });
        }
        server.port("CallGiftPresentedQuery", call -> {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><CallGiftPresentedQueryToPack>");
            Xml.element(sb, "ReturnFlag", OK);
            for (String[] g : store.calls.gifts) {
                if (g[0].equals(call.get("CallID")) && g[1].equals(call.get("MemberID"))) {
                    Xml.element(sb.append("<Gift>"), "GiftID", g[3]);
                    Xml.element(sb, "GiftName", g[4]).append("</Gift>");
                }
            }
            return sb.append("</CallGiftPresentedQueryToPack>").toString();
        });
    }
}
