/*
 * Part of the back-end stand-in: the ports of the older member home page (basic info with the
 * visitor's relation and blacklist state, newest offer, visitors, received gifts, incivility
 * state). Opening a home page records the visit; the dynamic summary is RelationPorts' port.
 */
package standin.server;

import java.time.LocalDate;
import java.time.Period;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MemberHomePorts {

    private static final String OK = "#SUCCESS#";
    private static final String NO_MEMBER = "#FAILURE#$Member_None$";

    private MemberHomePorts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("MemberBasicInfoQuery", call -> basicInfo(store, call));
        server.port("ProvideChatInfoQuery", call -> provideChat(store, call));
        server.port("MemberVisitorBrowse", call -> visitors(store, call));
        server.port("MemberReceivedGiftQuery", call -> gifts(store, call));
        server.port("IncivilizationStateQuery", call -> incivility(store, call));
    }

    private static String age(String birthday) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Received gifts of a member: gift id to count, in the order first received. */
    private static Map<String, Integer> giftCounts(Store store, String memberId) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String[] g : store.calls.gifts) {
            if (g[2].equals(memberId)) {
                counts.merge(g[3], 1, Integer::sum);
            }
        }
        return counts;
    }

    /** Profile, fans and gifts, the visitor's relation (Friend, Attention, Fans, None) and blacklist state; records the visit. */
    private static String basicInfo(Store store, Call call) {
        String root = "MemberBasicInfoQueryToPack";
        Store.Member m = store.members.get(call.get("MemberID"));
        String me = call.get("VisitorID");
        if (m == null || !store.members.containsKey(me)) {
            return Xml.pack(root, "ReturnFlag", NO_MEMBER, "ReturnText", "用户不存在");
        }
        if (!me.equals(m.id)) {
            store.visits.add(new String[]{m.id, me, String.valueOf(System.currentTimeMillis())});
        }
        int fans = 0;
        for (Store.Follow f : store.follows) {
            if (f.toId.equals(m.id)) {
                fans++;
            }
        }
        int giftSum = 0;
        for (int c : giftCounts(store, m.id).values()) {
            giftSum += c;
        }
        String relation = RelationPorts.relation(store, me, m.id);
        boolean mine = RelationPorts.blocked(store, me, m.id);
        boolean theirs = RelationPorts.blocked(store, m.id, me);
        int grade = m.svip ? 3 : store.creditGrades.getOrDefault(m.id, 1);
        return Xml.pack(root, "ReturnFlag", OK, "ReturnText", "", "MemberID", m.id, "Nickname", m.nickname,
                "IconImage", m.avatar, "Gender", m.gender, "Age", age(m.birthday), "Area", m.city,
                "SelfIntroduce", store.introductions.getOrDefault(m.id, ""), "CreditGrade", "00" + grade,
                "ImageAuthentication", "0".equals(store.settings(m.id).certState) ? "No" : "Yes",
                "FansSum", String.valueOf(fans), "GiftSum", String.valueOf(giftSum),
                "AttentionRelation", "Strager".equals(relation) ? "None" : relation,
                "BlackRelation", mine && theirs ? "MutualBlack" : mine ? "BlackByMe" : theirs ? "BlackByOther" : "None");
    }

    /** The member's newest offer (ProvideChatIssue); no State when the member has none. */
    private static String provideChat(Store store, Call call) {
        String root = "ProvideChatInfoQueryToPack";
        String id = call.get("MemberID");
        if (!store.members.containsKey(id)) {
            return Xml.pack(root, "ReturnFlag", NO_MEMBER, "ReturnText", "用户不存在");
        }
        String chatId = "";
        Map<String, String> offer = Map.of();
        for (Map.Entry<String, Map<String, String>> e : store.provideChats.entrySet()) {
            if (id.equals(e.getValue().get("MemberID"))) {
                chatId = e.getKey();
                offer = e.getValue();
            }
        }
        return Xml.pack(root, "ReturnFlag", OK, "ReturnText", "", "State", chatId.isEmpty() ? "" : "Normal", "ChatID", chatId,
                "Introduction", offer.getOrDefault("Introduce", ""), "CoverImage", offer.getOrDefault("CoverUrl", ""),
                "VideoPrice", offer.getOrDefault("VideoPrice", ""), "AudioPrice", offer.getOrDefault("AudioPrice", ""));
    }

    /** Distinct visitors of a member's home page, newest first, with the number of visits. */
    private static String visitors(Store store, Call call) {
        String id = call.get("MemberID");
        if (!store.members.containsKey(id)) {
            return Xml.pack("MemberVisitorBrowseToPack", "ReturnFlag", NO_MEMBER, "ReturnText", "用户不存在");
        }
        Map<String, Store.Member> seen = new LinkedHashMap<>();
        int sum = 0;
        List<String[]> visits = store.visits;
        for (int i = visits.size() - 1; i >= 0; i--) {
            String[] v = visits.get(i);
            if (v[0].equals(id) && store.members.containsKey(v[1])) {
                sum++;
                seen.putIfAbsent(v[1], store.members.get(v[1]));
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><MemberVisitorBrowseToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "VisitorSum", String.valueOf(sum));
        for (Store.Member v : seen.values()) {
            sb.append("<People>");
            Xml.element(sb, "MemberID", v.id);
            Xml.element(sb, "NickName", v.nickname);
            Xml.element(sb, "IconImage", v.avatar);
            Xml.element(sb, "Gender", v.gender);
            Xml.element(sb, "Age", age(v.birthday));
            sb.append("</People>");
        }
        return sb.append("</MemberVisitorBrowseToPack>").toString();
    }

    /** Gifts the member received, each with its catalogue name, image, price and count. */
    private static String gifts(Store store, Call call) {
        String id = call.get("MemberID");
        if (!store.members.containsKey(id)) {
            return Xml.pack("MemberReceivedGiftQueryToPack", "ReturnFlag", NO_MEMBER, "ReturnText", "用户不存在");
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><MemberReceivedGiftQueryToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        int sum = 0;
        StringBuilder items = new StringBuilder();
        for (Map.Entry<String, Integer> e : giftCounts(store, id).entrySet()) {
            Store.Gift gift = store.gift(e.getKey());
            sum += e.getValue();
            items.append("<Gift>");
            Xml.element(items, "GiftID", e.getKey());
            Xml.element(items, "GiftName", gift == null ? "" : gift.name);
            Xml.element(items, "IconUrl", gift == null ? "" : gift.imageUrl);
            Xml.element(items, "Price", gift == null ? "" : String.valueOf(gift.price));
            Xml.element(items, "Count", String.valueOf(e.getValue()));
            items.append("</Gift>");
        }
        Xml.element(sb, "GiftSum", String.valueOf(sum));
        return sb.append(items).append("</MemberReceivedGiftQueryToPack>").toString();
    }

    /** "Forbid" for a member forbidden by the audit (MemberForbid), else "Normal". */
    private static String incivility(Store store, Call call) {
        String id = call.get("MemberID");
        if (!store.members.containsKey(id)) {
            return Xml.pack("IncivilizationStateQueryToPack", "ReturnFlag", NO_MEMBER, "ReturnText", "用户不存在");
        }
        boolean forbidden = store.forbidden.contains(id + "|Forever") || store.forbidden.contains(id + "|Device");
        return Xml.pack("IncivilizationStateQueryToPack", "ReturnFlag", OK, "MemberID", id, "State", forbidden ? "Forbid" : "Normal");
    }
}
