/*
 * Part of the back-end stand-in: the ports of the older generation's message, push and red-packet
 * packs (area B). Replies are computed from the request and the Store.
 */
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

public class MessagePorts {

    private static final String OK = "#SUCCESS#";
    private static final String FAIL = "#FAILURE#";

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("ClientInfoUpload", call -> {
            String memberId = call.get("MemberID");
            if (memberId.isEmpty() || call.get("ClientID").isEmpty()) {
                return Xml.pack("ClientInfoUploadToPack", "ReturnFlag", FAIL, "ReturnText", "参数不全");
            }
            Map<String, String> info = new LinkedHashMap<>(call.fields);
            store.pushClients.put(memberId, info);
            return Xml.pack("ClientInfoUploadToPack", "ReturnFlag", OK);
        });
    }
}
