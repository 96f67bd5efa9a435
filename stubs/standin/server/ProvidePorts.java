/*
 * Part of the back-end stand-in: the ports of the Home provide pages (home module config, member
 * lists by type / filter / city, private-customisation modules and details, call authorisation,
 * coupon popup and coupons, emoticons, advertisements, daily free time, subject, recall, update
 * check). Replies are computed from the request and the Store.
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class ProvidePorts {

    private static final String OK = "#SUCCESS#";
    private static final int PAGE_SIZE = 10;
    private static final int DETAIL_PAGE_SIZE = 10;
    /** Free dial minutes credited once a day. */
    private static final int FREE_DIAL_MINUTES = 60;
    private static final long ROOKIE_DAYS_MS = 7L * 24 * 3600 * 1000;

    private ProvidePorts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("HomePageMainConfigBrowse", call -> homeConfig(store));
        server.port("MemberAlbumBrowse", call -> memberAlbums(store, call));
        server.port("LayerMainDataBrowse", call -> layerMain(store, call));
        server.port("LayerDetailDataBrowse", call -> layerDetail(store, call));
        server.port("CallAuth", call -> callAuth(store, call));
        server.port("CouponPopQuery", call -> couponPop(store, call));
        server.port("GenerateCoupon", call -> generateCoupon(store, call));
        server.port("EmoticonCoverBrowse", call -> emoticonCovers(store));
        server.port("EmoticonContentBrowse", call -> emoticonContent(store, call));
        server.port("HallPopupAdvertiseQuery", call -> hallPopup(store, call));
        server.port("AdvertisementQuery", call -> advertisements(store, call));
        server.port("PopupCall", call -> popupCall(store, call));
        server.port("SubjectBrowse", call -> Xml.pack("SubjectBrowseToPack", "ReturnFlag", OK,
                "SubjectStatus", store.subjectStatus.getOrDefault(call.get("MemberID"), "1")));
        server.port("RecallUser", call -> recallUser(store, call));
        server.port("FreeTimeReceive", call -> freeTime(store, call));
        server.port("FreeDialTimeReceive", call -> freeDialTime(store, call));
        server.port("UpdateVerify", call -> updateVerify(store, call));
        server.port("NoticePersonSend", call -> noticePersonSend(store, call));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    private static String homeConfig(Store store) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><HomePageMainConfigBrowseToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "ReturnText", "");
        String[][] modules = {{"1", "推荐"}, {"2", "城市"}, {"3", "活跃"}, {"4", "新人"}, {"5", "私人订制"}};
        for (String[] m : modules) {
            if ("5".equals(m[0]) && store.customizeModules.isEmpty()) {
                continue;
            }
            sb.append("<MainConfig>");
            Xml.element(sb, "MainID", m[0]);
            Xml.element(sb, "MoudleCode", m[0]);
            Xml.element(sb, "MoudleName", m[1]);
            Xml.element(sb, "MoudleType", "1");
            Xml.element(sb, "JumpURL", "");
            Xml.element(sb, "MoudleImage", "");
            sb.append("</MainConfig>");
        }
        return sb.append("</HomePageMainConfigBrowseToPack>").toString();
    }

    /** Region match: "All", a city code, or a province code (ends with 0000) covering its cities. */
    private static boolean inRegion(Store.Member m, String regionType, String regionName) {
        if ("All".equals(regionType) || regionName.isEmpty() || "All".equals(regionName)) {
            return true;
        }
        if ("Province".equals(regionType)) {
            return m.city.length() == 8 && regionName.length() == 8 && m.city.startsWith(regionName.substring(0, 4));
        }
        return regionName.equals(m.city);
    }

    private static int price(Store.Member m, String callType) {
        return "PA".equals(callType) ? m.audioPrice : m.videoPrice;
    }

    private static boolean inPriceRange(int price, String range) {
        switch (range) {
            case "1":
                return price <= 0;
            case "2":
                return price >= 1 && price <= 30;
            case "3":
                return price > 30;
            default:
                return true;
        }
    }

    private static String memberAlbums(Store store, Call call) {
        String me = call.get("MemberID");
        String gender = call.get("Gender");
        String callType = call.get("CallType");
        String browseType = call.get("BrowseType");
        long now = System.currentTimeMillis();
        List<Store.Member> list = new ArrayList<>();
        for (Store.Member m : store.members.values()) {
            if (m.id.equals(me) || !store.isComplete(m)) {
                continue;
            }
            if (!gender.isEmpty() && !"All".equals(gender) && !gender.equals(m.gender)) {
                continue;
            }
            if ("PV".equals(callType) && !"Allow".equals(m.videoEnabled) || "PA".equals(callType) && !"Allow".equals(m.audioEnabled)) {
                continue;
            }
            if (!inPriceRange(price(m, callType), call.get("PriceRange")) || !inRegion(m, call.get("RegionType"), call.get("RegionName"))) {
                continue;
            }
            if ("2".equals(browseType) && m.lastActive <= 0 || "1".equals(browseType) && now - m.registerTime > ROOKIE_DAYS_MS) {
                continue;
            }
            list.add(m);
        }
        if ("2".equals(browseType)) {
            list.sort(Comparator.comparingLong((Store.Member m) -> m.lastActive).reversed());
        } else if ("1".equals(browseType)) {
            list.sort(Comparator.comparingLong((Store.Member m) -> m.registerTime).reversed());
        } else {
            list.sort(Comparator.comparing((Store.Member m) -> !m.svip));
        }
        int start = parseInt(call.get("StartIndex"));
        int end = Math.min(list.size(), start + PAGE_SIZE);
        StringBuilder albums = new StringBuilder("[");
        for (int i = start; i < end; i++) {
            Store.Member m = list.get(i);
            if (i > start) {
                albums.append(',');
            }
            albums.append('{').append(json("memberID", m.id)).append(',').append(json("nickname", m.nickname)).append(',')
                    .append(json("coverImage1", m.coverImage.isEmpty() ? m.avatar : m.coverImage)).append(',')
                    .append(json("coverStoryName", m.coverStory)).append(',').append(json("isSVip", m.svip ? "1" : "0")).append(',')
                    .append(json("pickerBeEvaluateMark", m.evaluateMark)).append(',').append(json("city", m.city)).append(',')
                    .append(json("videoPrice", String.valueOf(m.videoPrice))).append(',').append(json("audioPrice", String.valueOf(m.audioPrice))).append(',')
                    .append(json("videoEnabled", m.videoEnabled)).append(',').append(json("audioEnabled", m.audioEnabled)).append('}');
        }
        albums.append(']');
        return "{" + json("returnFlag", OK) + "," + json("returnText", "") + ",\"memberAlbums\":" + albums + ","
                + json("startIndex", String.valueOf(Math.max(end, start))) + "," + json("isListEnd", end >= list.size() ? "Yes" : "No") + ","
                + json("dialerType", call.get("DialerType")) + "}";
    }

    private static String json(String name, String value) {
        StringBuilder sb = new StringBuilder("\"").append(name).append("\":\"");
        for (char c : (value == null ? "" : value).toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Members of a module: complete members whose gender or city equals filed ("" = all). */
    private static List<Store.Member> moduleMembers(Store store, String filed, String me) {
        List<Store.Member> list = new ArrayList<>();
        for (Store.Member m : store.members.values()) {
            if (!m.id.equals(me) && store.isComplete(m) && (filed.isEmpty() || filed.equals(m.gender) || filed.equals(m.city))) {
                list.add(m);
            }
        }
        return list;
    }

    private static void album(StringBuilder sb, Store.Member m) {
        sb.append("<MemberAlbum>");
        Xml.element(sb, "MemberID", m.id);
        Xml.element(sb, "Nickname", m.nickname);
        Xml.element(sb, "CoverImage1", m.coverImage.isEmpty() ? m.avatar : m.coverImage);
        Xml.element(sb, "City", m.city);
        Xml.element(sb, "VideoPrice", String.valueOf(m.videoPrice));
        sb.append("</MemberAlbum>");
    }

    /** Locked modules are open to SVIP members only; others get the SVIP popup event. */
    private static boolean canHandle(Store store, String memberID) {
        Store.Member me = store.members.get(memberID);
        return !store.customizeLocked || me != null && me.svip;
    }

    private static String layerMain(Store store, Call call) {
        String me = call.get("MemberID");
        boolean handle = canHandle(store, me);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><LayerMainDataBrowseToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "IsHandle", handle ? "YES" : "No");
        Xml.element(sb, "HandleEvent", handle ? "" : "SVipPopup");
        for (Store.CustomizeModule module : store.customizeModules) {
            List<Store.Member> members = moduleMembers(store, module.filed, me);
            sb.append("<Moudle>");
            Xml.element(sb, "SubMoudleName", module.name);
            Xml.element(sb, "DetailID", module.detailID);
            Xml.element(sb, "Filed1", module.filed);
            Xml.element(sb, "PeopleNum", String.valueOf(members.size()));
            for (int i = 0; i < Math.min(4, members.size()); i++) {
                album(sb, members.get(i));
            }
            sb.append("</Moudle>");
        }
        return sb.append("</LayerMainDataBrowseToPack>").toString();
    }

    private static String layerDetail(Store store, Call call) {
        String me = call.get("MemberID");
        Store.CustomizeModule module = null;
        for (Store.CustomizeModule m : store.customizeModules) {
            if (m.detailID.equals(call.get("DetailID"))) {
                module = m;
            }
        }
        if (module == null) {
            return Xml.pack("LayerDetailDataBrowseToPack", "ReturnFlag", "#FAILURE#$Module_None$", "ReturnText", "模块不存在");
        }
        List<Store.Member> members = moduleMembers(store, call.get("Filed"), me);
        int page = parseInt(call.get("PageNo"));
        int start = page * DETAIL_PAGE_SIZE;
        int end = Math.min(members.size(), start + DETAIL_PAGE_SIZE);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><LayerDetailDataBrowseToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "IsHandle", canHandle(store, me) ? "YES" : "No");
        Xml.element(sb, "NextPageNo", String.valueOf(page + 1));
        Xml.element(sb, "IsListEnd", end >= members.size() ? "Yes" : "No");
        for (int i = start; i < end; i++) {
            album(sb, members.get(i));
        }
        return sb.append("</LayerDetailDataBrowseToPack>").toString();
    }

    /** The caller's unused, unexpired coupon for the callee, or null. */
    static Store.Coupon coupon(Store store, String unid, String callerId, String calleeId) {
        for (Store.Coupon c : store.coupons.values()) {
            if ((unid.isEmpty() || c.unid.equals(unid)) && c.memberId.equals(callerId) && c.beMemberId.equals(calleeId) && !c.used
                    && c.deadLine.compareTo(today()) >= 0) {
                return c;
            }
        }
        return null;
    }

    /** The price a coupon leaves to pay (its discount of the price). */
    static int discounted(int price, Store.Coupon coupon) {
        try {
            return coupon == null ? price : Math.round(price * Float.parseFloat(coupon.discount));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A call passes when the callee allows the call type and the caller can pay the price (less a coupon for the callee). */
    private static String callAuth(Store store, Call call) {
        Store.Member caller = store.members.get(call.get("CallerID"));
        Store.Member callee = store.members.get(call.get("CalleeID"));
        String callType = call.get("CallType");
        if (caller == null || callee == null) {
            return Xml.pack("CallAuthToPack", "ReturnFlag", "#FAILURE#$Member_None$", "ReturnText", "用户不存在");
        }
        String enabled = "PA".equals(callType) ? callee.audioEnabled : callee.videoEnabled;
        if (!"Allow".equals(enabled)) {
            return Xml.pack("CallAuthToPack", "ReturnFlag", "#FAILURE#$Call_Disabled$", "ReturnText", "对方暂未开启该通话方式");
        }
        Store.Coupon coupon = "Coupon".equals(call.get("Source")) ? coupon(store, "", caller.id, callee.id) : null;
        int price = discounted(price(callee, callType), coupon);
        if (price > 0 && !CallPorts.canPay(store, caller.id, price, !"PA".equals(callType))) {
            return Xml.pack("CallAuthToPack", "ReturnFlag", "#FAILURE#$Balance_NotEnough$", "ReturnText", "余额不足，请先充值");
        }
        String callID = UUID.randomUUID().toString().replace("-", "");
        store.callAuths.put(callID, new String[]{caller.id, callee.id, callType, String.valueOf(price)});
        return Xml.pack("CallAuthToPack", "ReturnFlag", OK, "ReturnText", "", "CallerID", caller.id, "CalleeID", callee.id,
                "CallType", callType, "CallID", callID, "CallPrice", String.valueOf(price),
                "AcceptCallType", callee.acceptCallType, "Token", UUID.randomUUID().toString().replace("-", ""));
    }

    private static String couponPop(Store store, Call call) {
        String[] offer = store.couponOffers.get(call.get("MemberID"));
        if (offer == null) {
            return Xml.pack("CouponPopQueryToPack", "ReturnFlag", OK, "IsPop", "No");
        }
        return Xml.pack("CouponPopQueryToPack", "ReturnFlag", OK, "IsPop", "Yes", "ChatSum", offer[0], "DeadLine", offer[1]);
    }

    /** Turns the member's offer into a coupon for a call with the most recently active member of the other gender who allows video. */
    private static String generateCoupon(Store store, Call call) {
        String memberID = call.get("MemberID");
        String[] offer = store.couponOffers.get(memberID);
        Store.Member me = store.members.get(memberID);
        if (offer == null || me == null || !offer[0].equals(call.get("ChatSum")) || !offer[1].equals(call.get("DeadLine"))) {
            return Xml.pack("GenerateCouponToPack", "ReturnFlag", "#FAILURE#$Coupon_None$", "ReturnText", "卡券已失效");
        }
        Store.Member peer = null;
        for (Store.Member m : store.members.values()) {
            if (!m.id.equals(memberID) && store.isComplete(m) && !m.gender.equals(me.gender) && "Allow".equals(m.videoEnabled)
                    && (peer == null || m.lastActive > peer.lastActive)) {
                peer = m;
            }
        }
        if (peer == null) {
            return Xml.pack("GenerateCouponToPack", "ReturnFlag", "#FAILURE#$Peer_None$", "ReturnText", "暂无可通话的聊友");
        }
        store.couponOffers.remove(memberID);
        Store.Coupon coupon = new Store.Coupon();
        coupon.unid = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        coupon.memberId = memberID;
        coupon.beMemberId = peer.id;
        coupon.chatSum = offer[0];
        coupon.deadLine = offer[1];
        coupon.discount = offer.length > 2 ? offer[2] : "0";
        store.coupons.put(coupon.unid, coupon);
        String unid = coupon.unid;
        return Xml.pack("GenerateCouponToPack", "ReturnFlag", OK, "ReturnText", "", "Unid", unid, "BeMemberID", peer.id,
                "BeNickname", peer.nickname, "IconImage2", peer.avatar);
    }

    private static String emoticonCovers(Store store) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><EmoticonCoverBrowseToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        for (Map.Entry<String, String> e : store.emoticonCovers.entrySet()) {
            sb.append("<EmoticonCover>");
            Xml.element(sb, "EmoticonID", e.getKey());
            Xml.element(sb, "EmoticonName", e.getValue());
            sb.append("</EmoticonCover>");
        }
        return sb.append("</EmoticonCoverBrowseToPack>").toString();
    }

    private static String emoticonContent(Store store, Call call) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><EmoticonContentBrowseToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "EmoticonID", call.get("EmoticonID"));
        for (String url : store.emoticonContents.getOrDefault(call.get("EmoticonID"), new ArrayList<>())) {
            sb.append("<Emoticon>");
            Xml.element(sb, "ImageUrl", url);
            sb.append("</Emoticon>");
        }
        return sb.append("</EmoticonContentBrowseToPack>").toString();
    }

    private static void advertisement(StringBuilder sb, Map<String, String> adv) {
        sb.append("<Advertisement>");
        for (Map.Entry<String, String> e : adv.entrySet()) {
            Xml.element(sb, e.getKey(), e.getValue());
        }
        sb.append("</Advertisement>");
    }

    private static String hallPopup(Store store, Call call) {
        String function = call.get("Function");
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><HallPopupAdvertiseQueryToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "RequestCode", "HallPopupAdvertiseQuery_" + function);
        List<Map<String, String>> list = store.advertisements.getOrDefault(function, new ArrayList<>());
        if (!list.isEmpty()) {
            advertisement(sb, list.get(0));
        }
        return sb.append("</HallPopupAdvertiseQueryToPack>").toString();
    }

    private static String advertisements(Store store, Call call) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><AdvertisementQueryToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        for (Map<String, String> adv : store.advertisements.getOrDefault(call.get("AdvertiseType"), new ArrayList<>())) {
            advertisement(sb, adv);
        }
        return sb.append("</AdvertisementQueryToPack>").toString();
    }

    /** An honor member invites the members of the other gender to call her/him for free; the reply says how many. */
    private static String popupCall(Store store, Call call) {
        Store.Member me = store.members.get(call.get("MemberID"));
        if (me == null) {
            return Xml.pack("PopupCallToPack", "ReturnFlag", "#FAILURE#$Member_None$", "ReturnText", "用户不存在");
        }
        List<String> invited = new ArrayList<>();
        for (Store.Member m : store.members.values()) {
            if (!m.id.equals(me.id) && store.isComplete(m) && !m.gender.equals(me.gender)) {
                invited.add(m.id);
            }
        }
        store.popupCalls.put(me.id, invited);
        return Xml.pack("PopupCallToPack", "ReturnFlag", OK, "ReturnText", "已向" + invited.size() + "位聊友发出免费通话邀请");
    }

    private static String recallUser(Store store, Call call) {
        String master = call.get("MasterMemberID");
        String recaller = call.get("RecallUserID");
        if (!store.members.containsKey(master) || !store.members.containsKey(recaller) || master.equals(recaller)) {
            return Xml.pack("RecallUserToPack", "ReturnFlag", "#FAILURE#$Member_None$", "ReturnText", "召回人不存在");
        }
        store.recalledBy.putIfAbsent(master, recaller);
        return Xml.pack("RecallUserToPack", "ReturnFlag", OK, "ReturnText", "");
    }

    private static String freeTime(Store store, Call call) {
        String memberID = call.get("MemberID");
        if (!store.members.containsKey(memberID) || today().equals(store.freeTimeReceived.get(memberID))) {
            return Xml.pack("FreeTimeReceiveToPack", "ReturnFlag", "#FAILURE#$Received$", "ReturnText", "今天已领取");
        }
        store.freeTimeReceived.put(memberID, today());
        return Xml.pack("FreeTimeReceiveToPack", "ReturnFlag", OK, "FreeTime", "60");
    }

    private static String freeDialTime(Store store, Call call) {
        String memberID = call.get("MemberID");
        if (!store.members.containsKey(memberID) || today().equals(store.freeDialReceived.get(memberID))) {
            return "{" + json("returnFlag", "#FAILURE#$Received$") + "," + json("returnText", "今天已领取") + ",\"freeDialTime\":0}";
        }
        store.freeDialReceived.put(memberID, today());
        // the day's free minutes go to the wallet, where the call ports spend them
        store.wallet(memberID).freeDialTime += FREE_DIAL_MINUTES;
        return "{" + json("returnFlag", OK) + "," + json("returnText", "") + ",\"freeDialTime\":" + store.wallet(memberID).freeDialTime + "}";
    }

    /** Newer when a dotted version part is larger ("1.10" > "1.9"). */
    private static boolean newer(String latest, String current) {
        String[] a = latest.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseInt(a[i]) : 0;
            int y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static String updateVerify(Store store, Call call) {
        boolean update = !store.latestVersion.isEmpty() && newer(store.latestVersion, call.get("AppVersion"));
        return Xml.pack("UpdateVerifyToPack", "ReturnFlag", OK, "IsUpdate", update ? "Yes" : "No",
                "UpdateContent", update ? store.updateContent : "", "DownloadUrl", update ? store.downloadUrl : "");
    }

    /** A private message from a member's page: both members must exist and the content be non-empty. */
    private static String noticePersonSend(Store store, Call call) {
        String from = call.get("MemberID");
        String to = call.get("BeMemberID");
        if (!store.members.containsKey(from) || !store.members.containsKey(to) || from.equals(to)) {
            return Xml.pack("NoticePersonSendToPack", "ReturnFlag", "#FAILURE#$Member_None$", "ReturnText", "用户不存在");
        }
        if (call.get("Content").trim().isEmpty()) {
            return Xml.pack("NoticePersonSendToPack", "ReturnFlag", "#FAILURE#$Content_Empty$", "ReturnText", "内容为空");
        }
        store.noticeMessages.add(new String[]{from, to, call.get("Content"), call.get("Source")});
        return Xml.pack("NoticePersonSendToPack", "ReturnFlag", OK, "ReturnText", "");
    }
}
