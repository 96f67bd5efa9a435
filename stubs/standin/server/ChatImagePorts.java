/*
 * Part of the back-end stand-in: the one-to-one chat's paid-content port. Replies are
 * computed from the request and the Store.
 */
package standin.server;

import java.util.Map;

public class ChatImagePorts {

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("ImageUpload", call -> imageUpload(store, call));
    }

    /**
     * Before a paid image or video: the sender must exist; the reply carries the share of "Good"
     * among the ratings of the sender's messages (100 while none is rated).
     */
    private static String imageUpload(Store store, Call call) {
        String root = "ImageUploadToPack";
        String sender = call.get("MemberID");
        if (!store.members.containsKey(sender)) {
            return Xml.pack(root, "ReturnFlag", "#FAILURE#", "ReturnText", "用户不存在");
        }
        int rated = 0;
        int good = 0;
        for (Map<String, String> m : store.chatMessages) {
            String comment = store.chatComments.get(m.get("MessageID"));
            if (sender.equals(m.get("Sender")) && comment != null) {
                rated++;
                good += "Good".equals(comment) ? 1 : 0;
            }
        }
        return Xml.pack(root, "ReturnFlag", "#SUCCESS#", "PaidAssessmentPercent", String.valueOf(rated == 0 ? 100 : good * 100 / rated));
    }
}
