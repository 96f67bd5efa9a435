/*
 * Part of the back-end stand-in: the ports of the dynamics (friend circle) — lists by kind,
 * release, detail, praise, comment, delete, paying chat coins to see the photos, the praise and
 * gift lists — and of the report page.
 */
package standin.server;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class DynamicPorts {

    static final String OK = "#SUCCESS#";
    static final String FAIL = "#FAILURE#";
    private static final int PAGE_SIZE = 10;

    private DynamicPorts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        for (String type : new String[]{"NearBy", "Newest", "Attention", "TheSameCity", "Newest_Fixed", "SameCity_Fixed"}) {
            server.port(type + "DynamicBrowse", call -> browse(server, call, type));
        }
        server.port("DynamicPublishVerify", call -> publishVerify(store, call));
        server.port("DynamicIncrease", call -> release(store, call));
        server.port("DynamicPriceConfigQuery", call -> priceConfig(store, call));
        server.port("DynamicDetailBrowse", call -> detail(server, call));
        server.port("DynamicPraiseIncrease", call -> praise(store, call, true));
        server.port("DynamicPraiseDecrease", call -> praise(store, call, false));
        server.port("DynamicCommentIncrease", call -> comment(store, call));
        server.port("DynamicDelete", call -> delete(store, call));
        server.port("DynamicPay", call -> pay(store, call));
        server.port("DynamicPraiseBrowse", call -> praiseList(store, call));
        server.port("ReceivedGiftBrowse", call -> giftList(store, call));
        server.port("ReportIncrease", call -> report(store, call));
        server.port("Video", call -> videoReportItems(store));
        server.port("MemberAttentionIncrease", call -> attention(store, call));
        server.port("PeopleNearbyBrowse", call -> peopleNearby(store, call));
        server.port("NearbyPeopleBrowse", call -> nearbyPeople(store, call));
    }

    private static boolean follows(Store store, String from, String to) {
        for (Store.Follow f : store.follows) {
            if (f.fromId.equals(from) && f.toId.equals(to)) {
                return true;
            }
        }
        return false;
    }

    private static String age(Store.Member m) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(m.birthday), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Viewer's pay state: Free without a price, YesPaid for the author or a payer, else NoPaid. */
    private static String payStatus(Store.Dynamic d, String viewer) {
        if (d.price <= 0) {
            return "Free";
        }
        return d.memberId.equals(viewer) || d.paidBy.contains(viewer) ? "YesPaid" : "NoPaid";
    }

    private static int commentCount(Store store, String dynamicId) {
        int n = 0;
        for (Store.Comment c : store.comments) {
            if (c.dynamicId.equals(dynamicId)) {
                n++;
            }
        }
        return n;
    }

    private static List<String[]> gifts(Store store, String dynamicId) {
        List<String[]> list = new ArrayList<>();
        for (String[] g : store.calls.gifts) {
            if (g[0].equals(dynamicId)) {
                list.add(g);
            }
        }
        return list;
    }

    /** The fields of one dynamic as the viewer sees it; its photos at the address the server serves them (files/). */
    static void dynamicFields(StandInServer server, StringBuilder sb, Store.Dynamic d, String viewer) {
        Store store = server.store;
        Store.Member author = store.members.get(d.memberId);
        Xml.element(sb, "DynamicID", d.id);
        Xml.element(sb, "MemberID", d.memberId);
        Xml.element(sb, "NickName", author == null ? "" : author.nickname);
        Xml.element(sb, "IconImage", author == null ? "" : author.avatar);
        Xml.element(sb, "Gender", author == null ? "" : author.gender);
        Xml.element(sb, "Age", author == null ? "" : age(author));
        Xml.element(sb, "City", author == null ? "" : author.city);
        Xml.element(sb, "ReleaseTime", String.valueOf(d.time));
        Xml.element(sb, "Content", d.content);
        Xml.element(sb, "Photos", d.photos.stream().map(server::fileUrl).collect(java.util.stream.Collectors.joining(",")));
        Xml.element(sb, "Price", String.valueOf(d.price));
        Xml.element(sb, "PayStatus", payStatus(d, viewer));
        Xml.element(sb, "FeedbackCount", String.valueOf(d.paidBy.size()));
        Xml.element(sb, "FeedbackRate", d.paidBy.isEmpty() ? "" : (100 * d.praisedBy.stream().filter(d.paidBy::contains).count() / d.paidBy.size()) + "%");
        Xml.element(sb, "PraiseCount", String.valueOf(d.praisedBy.size()));
        Xml.element(sb, "Praised", d.praisedBy.contains(viewer) ? "Yes" : "No");
        Xml.element(sb, "CommentCount", String.valueOf(commentCount(store, d.id)));
        Xml.element(sb, "Attention", follows(store, viewer, d.memberId) ? "1" : "0");
        Xml.element(sb, "GiftCount", String.valueOf(gifts(store, d.id).size()));
    }

    /**
     * A page of dynamics, newest first, from CursorLocation on: Attention only those by members
     * the viewer follows, the same-city kinds only those by members of the viewer's city.
     */
    private static String browse(StandInServer server, Call call, String type) {
        Store store = server.store;
        String root = type + "DynamicBrowseToPack";
        String viewer = call.get("MemberID");
        Store.Member me = store.members.get(viewer);
        if (me == null) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        List<Store.Dynamic> all = new ArrayList<>(store.dynamics.values());
        java.util.Collections.reverse(all);
        List<Store.Dynamic> matched = new ArrayList<>();
        for (Store.Dynamic d : all) {
            Store.Member author = store.members.get(d.memberId);
            if (type.equals("Attention") && !follows(store, viewer, d.memberId)) {
                continue;
            }
            if (type.contains("SameCity") && (author == null || !author.city.equals(me.city))) {
                continue;
            }
            matched.add(d);
        }
        int from = Math.max(0, parseInt(call.get("CursorLocation")));
        int to = Math.min(matched.size(), from + PAGE_SIZE);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><").append(root).append('>');
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "CursorLocation", String.valueOf(to));
        Xml.element(sb, "InitTime", call.get("InitTime").isEmpty() ? String.valueOf(System.currentTimeMillis()) : call.get("InitTime"));
        Xml.element(sb, "VideoChatSwitch", "1");
        for (int i = from; i < to; i++) {
            sb.append("<Dynamic>");
            dynamicFields(server, sb, matched.get(i), viewer);
            sb.append("</Dynamic>");
        }
        return sb.append("</").append(root).append('>').toString();
    }

    private static int releasedToday(Store store, String memberId) {
        LocalDate today = LocalDate.now();
        int n = 0;
        for (Store.Dynamic d : store.dynamics.values()) {
            if (d.memberId.equals(memberId) && java.time.Instant.ofEpochMilli(d.time).atZone(java.time.ZoneId.systemDefault()).toLocalDate().equals(today)) {
                n++;
            }
        }
        return n;
    }

    /** Before releasing: the member exists and has not reached today's limit. */
    private static String publishVerify(Store store, Call call) {
        String memberId = call.get("MemberID");
        if (!store.members.containsKey(memberId)) {
            return Xml.pack("DynamicPublishVerifyToPack", "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "请先登录");
        }
        if (releasedToday(store, memberId) >= store.dynamicDailyLimit) {
            return Xml.pack("DynamicPublishVerifyToPack", "ReturnFlag", FAIL + "$Limit$", "ReturnText",
                    "每天最多发布" + store.dynamicDailyLimit + "条动态");
        }
        return Xml.pack("DynamicPublishVerifyToPack", "ReturnFlag", OK);
    }

    /** A new dynamic: text or photos (uploaded files) needed, price one of the offered ones. */
    private static String release(Store store, Call call) {
        String memberId = call.get("MemberID");
        if (!store.members.containsKey(memberId)) {
            return Xml.pack("DynamicIncreaseToPack", "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        List<String> photos = new ArrayList<>();
        List<String> names = new ArrayList<>(Arrays.asList(call.get("Photos").split(",")));
        for (int i = 1; i <= 9; i++) { // the older pack sends the uploaded files' URLs one by one
            String url = call.get("ImageUrl" + i);
            names.add(url.substring(url.lastIndexOf('/') + 1));
        }
        for (String name : names) {
            if (!name.isEmpty()) {
                if (!store.files.containsKey(name)) {
                    return Xml.pack("DynamicIncreaseToPack", "ReturnFlag", FAIL + "$File_None$", "ReturnText", "图片未上传");
                }
                photos.add(name);
            }
        }
        if (photos.isEmpty() && call.get("Content").trim().isEmpty()) {
            return Xml.pack("DynamicIncreaseToPack", "ReturnFlag", FAIL + "$Empty$", "ReturnText", "动态内容不能为空");
        }
        int price = parseInt(call.get("Price"));
        if (!store.dynamicPrices.contains(String.valueOf(price)) || (price > 0 && photos.isEmpty())) {
            return Xml.pack("DynamicIncreaseToPack", "ReturnFlag", FAIL + "$Price$", "ReturnText", "价格无效");
        }
        Store.Dynamic d = new Store.Dynamic();
        d.id = String.valueOf(store.nextDynamicId.getAndIncrement());
        d.memberId = memberId;
        d.content = call.get("Content");
        d.photos = photos;
        d.price = price;
        store.dynamics.put(d.id, d);
        return Xml.pack("DynamicIncreaseToPack", "ReturnFlag", OK, "DynamicID", d.id, "AuditResult", "Yes");
    }

    /** Offered prices; the member's last used price selected, the first one by default. */
    private static String priceConfig(Store store, Call call) {
        String memberId = call.get("MemberID");
        if (!store.members.containsKey(memberId)) {
            return Xml.pack("DynamicPriceConfigQueryToPack", "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        int selected = 0;
        for (Store.Dynamic d : store.dynamics.values()) {
            if (d.memberId.equals(memberId)) {
                selected = Math.max(0, store.dynamicPrices.indexOf(String.valueOf(d.price)));
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><DynamicPriceConfigQueryToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "SelectedIndex", String.valueOf(selected));
        Xml.element(sb, "DefaultIndex", "0");
        Xml.element(sb, "Title", "查看价格");
        Xml.element(sb, "Content", "他人打赏聊币后可查看动态图片");
        Xml.element(sb, "ButtonText", "知道了");
        for (String p : store.dynamicPrices) {
            Xml.element(sb, "Price", p);
        }
        return sb.append("</DynamicPriceConfigQueryToPack>").toString();
    }

    private static String detail(StandInServer server, Call call) {
        Store store = server.store;
        Store.Dynamic d = store.dynamics.get(call.get("DynamicID"));
        if (d == null) {
            return Xml.pack("DynamicDetailBrowseToPack", "ReturnFlag", FAIL + "$DynamicNotExist$", "ReturnText", "动态已删除");
        }
        String viewer = call.get("ViewerID");
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><DynamicDetailBrowseToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        dynamicFields(server, sb, d, viewer);
        List<String[]> gifts = gifts(store, d.id);
        for (int i = gifts.size() - 1; i >= 0 && i >= gifts.size() - PAGE_SIZE; i--) {
            giftElement(store, sb, gifts.get(i));
        }
        for (int i = d.praisedBy.size() - 1; i >= 0; i--) {
            praiseElement(store, sb, d.praisedBy.get(i));
        }
        MyDynamicPorts.comments(store, sb, d.id);
        return sb.append("</DynamicDetailBrowseToPack>").toString();
    }

    private static void giftElement(Store store, StringBuilder sb, String[] g) {
        Store.Member sender = store.members.get(g[1]);
        int price = 0;
        String image = "";
        for (Store.Gift gift : store.gifts) {
            if (gift.id.equals(g[3])) {
                price = gift.price;
                image = gift.imageUrl;
            }
        }
        sb.append("<Gift>");
        Xml.element(sb, "SenderID", g[1]);
        Xml.element(sb, "NickName", sender == null ? "" : sender.nickname);
        Xml.element(sb, "IconImage", sender == null ? "" : sender.avatar);
        Xml.element(sb, "GiftName", g[4]);
        Xml.element(sb, "GiftImage", image);
        Xml.element(sb, "Price", String.valueOf(price));
        Xml.element(sb, "Count", "1");
        sb.append("</Gift>");
    }

    private static void praiseElement(Store store, StringBuilder sb, String memberId) {
        Store.Member m = store.members.get(memberId);
        sb.append("<PraisePeople>");
        Xml.element(sb, "MemberID", memberId);
        Xml.element(sb, "NickName", m == null ? "" : m.nickname);
        Xml.element(sb, "IconImage", m == null ? "" : m.avatar);
        sb.append("</PraisePeople>");
    }

    private static String praise(Store store, Call call, boolean praise) {
        String root = praise ? "DynamicPraiseIncreaseToPack" : "DynamicPraiseDecreaseToPack";
        Store.Dynamic d = store.dynamics.get(call.get("DynamicID"));
        String memberId = call.get("MemberID");
        if (d == null) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$DynamicNotExist$", "ReturnText", "动态已删除");
        }
        if (!store.members.containsKey(memberId)) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        d.praisedBy.remove(memberId);
        if (praise) {
            d.praisedBy.add(memberId);
        }
        return Xml.pack(root, "ReturnFlag", OK, "PraiseCount", String.valueOf(d.praisedBy.size()));
    }

    private static String comment(Store store, Call call) {
        Store.Dynamic d = store.dynamics.get(call.get("DynamicID"));
        if (d == null) {
            return Xml.pack("DynamicCommentIncreaseToPack", "ReturnFlag", FAIL + "$DynamicNotExist$", "ReturnText", "动态已删除");
        }
        if (!store.members.containsKey(call.get("MemberID"))) {
            return Xml.pack("DynamicCommentIncreaseToPack", "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        String content = call.get("Content").trim();
        if (content.isEmpty() || content.length() > 140) {
            return Xml.pack("DynamicCommentIncreaseToPack", "ReturnFlag", FAIL + "$Content$", "ReturnText", "评论内容为1到140个字");
        }
        Store.Comment c = new Store.Comment();
        c.dynamicId = d.id;
        c.memberId = call.get("MemberID");
        c.content = content;
        store.comments.add(c);
        return Xml.pack("DynamicCommentIncreaseToPack", "ReturnFlag", OK, "CommentCount", String.valueOf(commentCount(store, d.id)));
    }

    /** Only the author deletes; the comments go with the dynamic. */
    private static String delete(Store store, Call call) {
        Store.Dynamic d = store.dynamics.get(call.get("DynamicID"));
        if (d == null) {
            return Xml.pack("DynamicDeleteToPack", "ReturnFlag", FAIL + "$DynamicNotExist$", "ReturnText", "动态已删除");
        }
        if (!d.memberId.equals(call.get("MemberID"))) {
            return Xml.pack("DynamicDeleteToPack", "ReturnFlag", FAIL + "$NotOwner$", "ReturnText", "只能删除自己的动态");
        }
        store.dynamics.remove(d.id);
        store.comments.removeIf(c -> c.dynamicId.equals(d.id));
        return Xml.pack("DynamicDeleteToPack", "ReturnFlag", OK);
    }

    /** Chat coins move from the payer to the author; without enough coins nothing is paid. */
    private static String pay(Store store, Call call) {
        Store.Dynamic d = store.dynamics.get(call.get("DynamicID"));
        String payer = call.get("PayerID");
        if (d == null) {
            return Xml.pack("DynamicPayToPack", "ReturnFlag", FAIL + "$DynamicNotExist$", "ReturnText", "动态已删除");
        }
        if (!store.members.containsKey(payer)) {
            return Xml.pack("DynamicPayToPack", "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        if (!"NoPaid".equals(payStatus(d, payer))) {
            return Xml.pack("DynamicPayToPack", "ReturnFlag", OK, "Balance", String.valueOf(store.wallet(payer).balance));
        }
        if (store.wallet(payer).balance < d.price) {
            return Xml.pack("DynamicPayToPack", "ReturnFlag", FAIL + "$Balance_Lack$", "ReturnText", "聊币不足，请先充值");
        }
        store.wallet(payer).balance -= d.price;
        store.wallet(d.memberId).balance += d.price;
        d.paidBy.add(payer);
        return Xml.pack("DynamicPayToPack", "ReturnFlag", OK, "Balance", String.valueOf(store.wallet(payer).balance));
    }

    /** Praisers, latest first, a page after Page pages. */
    private static String praiseList(Store store, Call call) {
        Store.Dynamic d = store.dynamics.get(call.get("DynamicID"));
        if (d == null) {
            return Xml.pack("DynamicPraiseBrowseToPack", "ReturnFlag", FAIL + "$DynamicNotExist$", "ReturnText", "动态已删除");
        }
        List<String> people = new ArrayList<>(d.praisedBy);
        java.util.Collections.reverse(people);
        int page = Math.max(0, parseInt(call.get("Page")));
        int from = Math.min(people.size(), page * PAGE_SIZE);
        int to = Math.min(people.size(), from + PAGE_SIZE);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><DynamicPraiseBrowseToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "Page", String.valueOf(to > from ? page + 1 : page));
        Xml.element(sb, "LastID", to > from ? people.get(to - 1) : call.get("LastID"));
        for (int i = from; i < to; i++) {
            praiseElement(store, sb, people.get(i));
        }
        return sb.append("</DynamicPraiseBrowseToPack>").toString();
    }

    /** Gifts sent for a dynamic (GiftSend with GiftSourceID), latest first, a page after Page pages. */
    private static String giftList(Store store, Call call) {
        List<String[]> gifts = gifts(store, call.get("SourceID"));
        java.util.Collections.reverse(gifts);
        int page = Math.max(0, parseInt(call.get("Page")));
        int from = Math.min(gifts.size(), page * PAGE_SIZE);
        int to = Math.min(gifts.size(), from + PAGE_SIZE);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><ReceivedGiftBrowseToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "Page", String.valueOf(to > from ? page + 1 : page));
        Xml.element(sb, "LastID", String.valueOf(to));
        for (int i = from; i < to; i++) {
            giftElement(store, sb, gifts.get(i));
        }
        return sb.append("</ReceivedGiftBrowseToPack>").toString();
    }

    /** A report needs a reason and an existing target member; the same report is taken once. */
    private static String report(Store store, Call call) {
        String[] r = {call.get("Informer"), call.get("BeInformer"), call.get("ReportType"), call.get("ReportID"),
                call.get("Content"), call.get("ReportEntrance")};
        if (r[4].trim().isEmpty()) {
            return Xml.pack("ReportIncreaseToPack", "ReturnFlag", FAIL, "ReturnText", "请选择举报原因");
        }
        if (!store.members.containsKey(r[1])) {
            return Xml.pack("ReportIncreaseToPack", "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "被举报的用户不存在");
        }
        for (String[] old : store.reports) {
            if (old[0].equals(r[0]) && old[1].equals(r[1]) && old[3].equals(r[3])) {
                return Xml.pack("ReportIncreaseToPack", "ReturnFlag", FAIL + "$Report_Forbid$", "ReturnText", "已经举报过");
            }
        }
        store.reports.add(r);
        return Xml.pack("ReportIncreaseToPack", "ReturnFlag", OK);
    }

    /** Report reasons of the video entrance: the common reasons (CallPorts keeps them). */
    private static String videoReportItems(Store store) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><VideoToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        for (int i = 0; i < store.calls.reportItems.size(); i++) {
            sb.append("<ReportItem>");
            Xml.element(sb, "ItemID", String.valueOf(i + 1));
            Xml.element(sb, "Title", store.calls.reportItems.get(i));
            sb.append("</ReportItem>");
        }
        return sb.append("</VideoToPack>").toString();
    }

    /** Follow: both members exist, not oneself; following twice is fine. */
    private static String attention(Store store, Call call) {
        String from = call.get("MemberID");
        String to = call.get("BeMemberID");
        if (!store.members.containsKey(from) || !store.members.containsKey(to) || from.equals(to)) {
            return Xml.pack("MemberAttentionIncreaseToPack", "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        if (!follows(store, from, to)) {
            Store.Follow f = new Store.Follow();
            f.fromId = from;
            f.toId = to;
            store.follows.add(f);
        }
        String relation = follows(store, to, from) ? "Friend" : "Attention";
        return Xml.pack("MemberAttentionIncreaseToPack", "ReturnFlag", OK, "BeMemberID", to, "AttentionRelation", relation);
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Records the viewer's position; returns null when the viewer is unknown. */
    private static Store.Member locate(Store store, Call call) {
        Store.Member me = store.members.get(call.get("MemberID"));
        if (me != null) {
            try {
                store.locations.put(me.id, new double[]{Double.parseDouble(call.get("Lat")), Double.parseDouble(call.get("Lon"))});
            } catch (NumberFormatException e) {
                // no position sent: distances stay blank
            }
        }
        return me;
    }

    /** Kilometres between two members' last positions, one decimal; "" when either is unknown. */
    private static String distance(Store store, String a, String b) {
        double[] p = store.locations.get(a);
        double[] q = store.locations.get(b);
        if (p == null || q == null) {
            return "";
        }
        double dLat = Math.toRadians(q[0] - p[0]);
        double dLon = Math.toRadians(q[1] - p[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(p[0])) * Math.cos(Math.toRadians(q[0])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return String.format(java.util.Locale.ROOT, "%.1f", 6371 * 2 * Math.asin(Math.sqrt(h)));
    }

    /** Other members (of the wanted gender, "" = any), nearest first, then most recently active. */
    private static List<Store.Member> nearby(Store store, Store.Member me, String gender) {
        List<Store.Member> list = new ArrayList<>();
        for (Store.Member m : store.members.values()) {
            if (!m.id.equals(me.id) && (gender.isEmpty() || gender.equals(m.gender))) {
                list.add(m);
            }
        }
        list.sort((a, b) -> {
            String da = distance(store, me.id, a.id);
            String db = distance(store, me.id, b.id);
            if (da.isEmpty() != db.isEmpty()) {
                return da.isEmpty() ? 1 : -1;
            }
            if (!da.isEmpty() && !da.equals(db)) {
                return Double.compare(Double.parseDouble(da), Double.parseDouble(db));
            }
            return Long.compare(b.lastActive, a.lastActive);
        });
        return list;
    }

    private static String latestDynamic(Store store, String memberId) {
        String content = "";
        for (Store.Dynamic d : store.dynamics.values()) {
            if (d.memberId.equals(memberId)) {
                content = d.content;
            }
        }
        return content;
    }

    private static boolean blacklisted(Store store, String owner, String other) {
        for (String[] b : store.blacklist) {
            if (b[0].equals(owner) && b[1].equals(other)) {
                return true;
            }
        }
        return false;
    }

    /** The old nearby list: Page pages of PAGE_SIZE, with relations to the viewer. */
    private static String peopleNearby(Store store, Call call) {
        Store.Member me = locate(store, call);
        if (me == null) {
            return Xml.pack("PeopleNearbyBrowseToPack", "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        List<Store.Member> list = nearby(store, me, call.get("Gender"));
        int from = Math.min(list.size(), Math.max(0, parseInt(call.get("Page"))) * PAGE_SIZE);
        int to = Math.min(list.size(), from + PAGE_SIZE);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><PeopleNearbyBrowseToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        for (Store.Member m : list.subList(from, to)) {
            boolean following = follows(store, me.id, m.id);
            sb.append("<Person>");
            Xml.element(sb, "MemberID", m.id);
            Xml.element(sb, "NickName", m.nickname);
            Xml.element(sb, "IconImage", m.avatar);
            Xml.element(sb, "Gender", m.gender);
            Xml.element(sb, "Age", age(m));
            Xml.element(sb, "Distance", distance(store, me.id, m.id));
            Xml.element(sb, "MemberState", "Idle".equals(store.memberStatus.get(m.id)) ? "在线" : "");
            Xml.element(sb, "AttentionRelation", !following ? "None" : follows(store, m.id, me.id) ? "Friend" : "Attention");
            Xml.element(sb, "BlackRelation", blacklisted(store, me.id, m.id) ? "BlackByMe" : "");
            sb.append("</Person>");
        }
        return sb.append("</PeopleNearbyBrowseToPack>").toString();
    }

    /** The accompany nearby list: from CursorLocation on, each with the latest dynamic's text. */
    private static String nearbyPeople(Store store, Call call) {
        Store.Member me = locate(store, call);
        if (me == null) {
            return Xml.pack("NearbyPeopleBrowseToPack", "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        List<Store.Member> list = nearby(store, me, "");
        int from = Math.min(list.size(), Math.max(0, parseInt(call.get("CursorLocation"))));
        int to = Math.min(list.size(), from + PAGE_SIZE);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><NearbyPeopleBrowseToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "CursorLocation", String.valueOf(to));
        Xml.element(sb, "VideoChatSwitch", "1");
        for (Store.Member m : list.subList(from, to)) {
            Store.Settings settings = store.settings(m.id);
            sb.append("<Person>");
            Xml.element(sb, "MemberID", m.id);
            Xml.element(sb, "Nickname", m.nickname);
            Xml.element(sb, "IconImage", m.avatar);
            Xml.element(sb, "Gender", m.gender);
            Xml.element(sb, "Age", age(m));
            Xml.element(sb, "City", m.city);
            Xml.element(sb, "VipFlag", "1".equals(settings.vipStatus) ? "Yes" : "No");
            Xml.element(sb, "SVipFlag", m.svip ? "1" : "0");
            Xml.element(sb, "RoleCode", settings.roleType);
            Xml.element(sb, "HonorLevel", settings.roleLevel);
            Xml.element(sb, "LastOnlineTime", String.valueOf(m.lastActive));
            Xml.element(sb, "Distance", distance(store, me.id, m.id));
            Xml.element(sb, "DynamicContent", latestDynamic(store, m.id));
            sb.append("</Person>");
        }
        return sb.append("</NearbyPeopleBrowseToPack>").toString();
    }
}
