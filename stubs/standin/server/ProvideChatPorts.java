/*
 * Part of the back-end stand-in: the ports of the older offer pages — an offer's detail
 * with its provider and clips, its praise, its status (pause, open, delete) and the check before editing it, the
 * price before a call from it, the provider's call eligibility (photo certification), the incivility check before
 * publishing, the member's city, and the uploaded files by their address.
 */
package standin.server;

import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class ProvideChatPorts {

    static final String OK = "#SUCCESS#";
    static final String FAIL = "#FAILURE#";

    private ProvideChatPorts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("ProvideChatDetail", call -> detail(store, call));
        server.port("ProvideChatPraiseExist", call -> praise(store, call, "ProvideChatPraiseExistToPack", null));
        server.port("ProvideChatPraiseIncrease", call -> praise(store, call, "ProvideChatPraiseIncreaseToPack", true));
        server.port("ProvideChatPraiseDecrease", call -> praise(store, call, "ProvideChatPraiseDecreaseToPack", false));
        server.port("ProvideChatStatusSelect", call -> statusSelect(store, call));
        server.port("ProvideChatStatusModify", call -> statusModify(store, call));
        server.port("ProvideChatCallPrice", call -> callPrice(store, call));
        server.port("MemberCallAvailable", call -> callAvailable(store, call));
        server.port("MemberIncivilizationQuery", call -> incivility(store, call));
        server.port("MemberCityUpdate", call -> cityUpdate(store, call));
        // the uploaded files at the address SaveClip gives them (an edited offer's cover is downloaded again)
        server.page("files/", (path, query) -> store.files.get(path.substring("files/".length())));
    }

    /** The offer with this ChatID unless it was removed; null otherwise. */
    private static Map<String, String> offer(Store store, Call call) {
        Map<String, String> offer = store.provideChats.get(call.get("ChatID"));
        return offer == null || "Removed".equals(offer.get("ChatStatus")) ? null : offer;
    }

    private static String none(String root) {
        return Xml.pack(root, "ReturnFlag", FAIL + "$Chat_None$", "ReturnText", "知聊不存在或已删除");
    }

    /** The offer, its provider's profile, its praise and fan counts, and clip i with its thumb (videos have one). */
    private static String detail(Store store, Call call) {
        String root = "ProvideChatDetailToPack";
        Map<String, String> offer = offer(store, call);
        Store.Member m = offer == null ? null : store.members.get(offer.get("MemberID"));
        if (m == null) {
            return none(root);
        }
        int fans = 0;
        for (Store.Follow f : store.follows) {
            fans += f.toId.equals(m.id) ? 1 : 0;
        }
        StringBuilder sb = new StringBuilder();
        for (String[] pair : new String[][]{{"ReturnFlag", OK}, {"ChatID", call.get("ChatID")}, {"MemberID", m.id},
                {"NickName", m.nickname}, {"IconImage", m.avatar}, {"Gender", m.gender}, {"Age", age(m.birthday)},
                {"City", m.city}, {"Level", store.settings(m.id).titleLevel}, {"OnlineStatus", "Online"},
                {"ChatStatus", offer.getOrDefault("ChatStatus", "Opening")},
                {"AuditStatus", store.incivilities.containsKey(m.id) ? "Irregular" : "Pass"},
                {"CallEvaluateMark", m.evaluateMark},
                {"PraiseCount", String.valueOf(store.provideChatPraises.getOrDefault(call.get("ChatID"), new LinkedHashSet<>()).size())},
                {"AttentionCount", String.valueOf(fans)}, {"Introduce", offer.get("Introduce")},
                {"AudioAllow", offer.get("AudioAllow")}, {"AudioPrice", offer.get("AudioPrice")},
                {"VideoAllow", offer.get("VideoAllow")}, {"VideoPrice", offer.get("VideoPrice")}}) {
            Xml.element(sb, pair[0], pair[1]);
        }
        String[] clips = offer.getOrDefault("Clips", "").split(",", -1);
        String[] thumbs = offer.getOrDefault("ClipThumbs", "").split(",", -1);
        for (int i = 0; i < clips.length && !clips[i].isEmpty(); i++) {
            Xml.element(sb, "Clip" + (i + 1) + "Url", clips[i]);
            Xml.element(sb, "Clip" + (i + 1) + "ThumbUrl", i < thumbs.length ? thumbs[i] : "");
        }
        return "<" + root + ">" + sb + "</" + root + ">";
    }

    private static String age(String birthday) {
        if (birthday == null || birthday.length() < 4) {
            return "";
        }
        try {
            return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Whether the member praised the offer (add null), or praise / unpraise it once. */
    private static String praise(Store store, Call call, String root, Boolean add) {
        String memberId = call.get("MemberID");
        if (offer(store, call) == null || !store.members.containsKey(memberId)) {
            return none(root);
        }
        Set<String> praised = store.provideChatPraises.computeIfAbsent(call.get("ChatID"), id -> new LinkedHashSet<>());
        if (add == null) {
            return Xml.pack(root, "ReturnFlag", OK, "PraiseExist", praised.contains(memberId) ? "Yes" : "No");
        }
        if (add ? !praised.add(memberId) : !praised.remove(memberId)) {
            return Xml.pack(root, "ReturnFlag", FAIL + (add ? "$Praised$" : "$NotPraised$"), "ReturnText", add ? "已经赞过" : "还没有赞过");
        }
        return Xml.pack(root, "ReturnFlag", OK, "PraiseCount", String.valueOf(praised.size()));
    }

    /** An offer can be edited unless its provider is under an incivility penalty. */
    private static String statusSelect(Store store, Call call) {
        String root = "ProvideChatStatusSelectToPack";
        Map<String, String> offer = offer(store, call);
        if (offer == null) {
            return none(root);
        }
        String reason = store.incivilities.get(offer.get("MemberID"));
        if (reason != null) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Incivilization_Forbid$", "ReturnText", "$" + reason + "$");
        }
        return Xml.pack(root, "ReturnFlag", OK, "ChatStatus", offer.getOrDefault("ChatStatus", "Opening"));
    }

    /** Pause, open (not while under an incivility penalty) or remove an offer. */
    private static String statusModify(Store store, Call call) {
        String root = "ProvideChatStatusModifyToPack";
        Map<String, String> offer = offer(store, call);
        String status = call.get("ChatStatus");
        if (offer == null) {
            return none(root);
        }
        if (!status.equals("Opening") && !status.equals("Pausing") && !status.equals("Removed")) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$ChatStatus$", "ReturnText", "状态无效");
        }
        String reason = store.incivilities.get(offer.get("MemberID"));
        if (status.equals("Opening") && reason != null) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Incivilization_Forbid$", "ReturnText", "$" + reason + "$");
        }
        offer.put("ChatStatus", status);
        return Xml.pack(root, "ReturnFlag", OK, "ChatStatus", status);
    }

    /** The offer's prices per minute; a paused offer can't be called. */
    private static String callPrice(Store store, Call call) {
        String root = "ProvideChatCallPriceToPack";
        Map<String, String> offer = offer(store, call);
        if (offer == null) {
            return none(root);
        }
        if ("Pausing".equals(offer.get("ChatStatus"))) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Chat_Pausing$", "ReturnText", "对方已暂停知聊");
        }
        return Xml.pack(root, "ReturnFlag", OK, "AudioPrice", offer.get("AudioPrice"), "VideoPrice", offer.get("VideoPrice"));
    }

    /** A member may take calls once photo-certified (certState "1"). */
    private static String callAvailable(Store store, Call call) {
        String root = "MemberCallAvailableToPack";
        String memberId = call.get("MemberID");
        if (!store.members.containsKey(memberId)) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        return Xml.pack(root, "ReturnFlag", OK, "CallAvailable", "1".equals(store.settings(memberId).certState) ? "Yes" : "No");
    }

    /** A member under an incivility penalty may not publish (Increase) or edit (Modify) an offer. */
    private static String incivility(Store store, Call call) {
        String root = "MemberIncivilizationQueryToPack";
        String reason = store.incivilities.get(call.get("MemberID"));
        if (!store.members.containsKey(call.get("MemberID"))) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        if (reason != null) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Incivilization_Forbid$", "ReturnText", "$" + reason + "$");
        }
        return Xml.pack(root, "ReturnFlag", OK);
    }

    private static String cityUpdate(Store store, Call call) {
        String root = "MemberCityUpdateToPack";
        Store.Member m = store.members.get(call.get("MemberID"));
        if (m == null || call.get("CityID").isEmpty()) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        m.city = call.get("CityID");
        return Xml.pack(root, "ReturnFlag", OK);
    }
}
