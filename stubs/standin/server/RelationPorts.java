/*
 * Part of the back-end stand-in: the ports of the older member pages and lists (profile with the
 * relation and blacklist state, dynamic summary), people search and nearby, invitees, invite lists
 * and withdraw detail. Relation lists and relation changes reuse GroupPorts' ports.
 */
package standin.server;

import java.util.Map;

final class RelationPorts {

    private static final String OK = "#SUCCESS#";
    private static final String NO_MEMBER = "#FAILURE#$Member_None$";

    private RelationPorts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        StandInServer.Port homeInfo = server.portNamed("PersonHomeInfoQuery");
        server.port("PersonInfoQuery", call -> personInfo(store, call, homeInfo));
        server.port("DynamicSummaryQuery", call -> dynamicSummary(store, call));
    }

    static boolean follows(Store store, String from, String to) {
        for (Store.Follow f : store.follows) {
            if (f.fromId.equals(from) && f.toId.equals(to)) {
                return true;
            }
        }
        return false;
    }

    static boolean blocked(Store store, String owner, String other) {
        for (String[] b : store.blacklist) {
            if (b[0].equals(owner) && b[1].equals(other)) {
                return true;
            }
        }
        return false;
    }

    /** Friend, Attention (I follow), Fans (they follow me) or Strager. */
    static String relation(Store store, String me, String other) {
        boolean mine = follows(store, me, other);
        boolean theirs = follows(store, other, me);
        return mine && theirs ? "Friend" : mine ? "Attention" : theirs ? "Fans" : "Strager";
    }

    /** The member home reply, with the visitor's relation and blacklist state and the latest dynamic. */
    private static String personInfo(Store store, Call call, StandInServer.Port homeInfo) throws Exception {
        String reply = homeInfo.call(call);
        String me = call.get("VisitorID");
        String other = call.get("MemberID");
        if (!reply.contains("<ReturnFlag>" + OK + "</ReturnFlag>")) {
            return reply.replace("PersonHomeInfoQueryToPack", "PersonInfoQueryToPack");
        }
        boolean mine = blocked(store, me, other);
        boolean theirs = blocked(store, other, me);
        StringBuilder sb = new StringBuilder();
        Xml.element(sb, "RelationType", relation(store, me, other));
        Xml.element(sb, "BlackType", mine && theirs ? "MutualBlack" : mine ? "MyBlack" : theirs ? "BeBlack" : "");
        latestDynamic(store, other, sb);
        int end = reply.lastIndexOf("</PersonHomeInfoQueryToPack>");
        return (reply.substring(0, end) + sb + "</PersonInfoQueryToPack>").replace("PersonHomeInfoQueryToPack", "PersonInfoQueryToPack");
    }

    private static String dynamicSummary(Store store, Call call) {
        String id = call.get("MemberID");
        if (!store.members.containsKey(id)) {
            return Xml.pack("DynamicSummaryQueryToPack", "ReturnFlag", NO_MEMBER, "ReturnText", "用户不存在");
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><DynamicSummaryQueryToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "ReturnText", "");
        latestDynamic(store, id, sb);
        return sb.append("</DynamicSummaryQueryToPack>").toString();
    }

    /** DynamicSum and the newest dynamic's text, first picture and time. */
    private static void latestDynamic(Store store, String memberId, StringBuilder sb) {
        Store.Dynamic latest = null;
        int count = 0;
        for (Store.Dynamic d : store.dynamics.values()) {
            if (d.memberId.equals(memberId)) {
                count++;
                if (latest == null || d.time >= latest.time) {
                    latest = d;
                }
            }
        }
        Xml.element(sb, "DynamicSum", String.valueOf(count));
        Xml.element(sb, "DynamicContent", latest == null ? "" : latest.content);
        Xml.element(sb, "DynamicImage", latest == null || latest.photos.isEmpty() ? "" : latest.photos.get(0));
        Xml.element(sb, "DynamicTime", latest == null ? "" : String.valueOf(latest.time));
    }
}
