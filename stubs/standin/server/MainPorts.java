/*
 * Part of the back-end stand-in: the ports of the main frame and the notice tab (memo names,
 * message polling, home module settings, gift list, intimacy list, guard lists, message lobby,
 * call records).
 */
package standin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class MainPorts {

    private static final int PAGE_SIZE = 20;
    private static final long ONLINE_WINDOW = 5 * 60 * 1000L;

    private MainPorts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("MemoNameBrowse", call -> memoNameBrowse(store, call));
        server.port("MessagePolling", call -> messagePolling(store, call));
        server.port("ModuleShowBrowse", call -> moduleShowBrowse(store, call));
        server.port("MaleIntimacyBrowse", call -> intimacyBrowse(store, call, true));
        server.port("FemaleIntimacyBrowse", call -> intimacyBrowse(store, call, false));
        server.port("EmptyIntimacy", call -> emptyIntimacy(store, call));
        for (int type = 1; type <= 5; type++) {
            final int guardType = type;
            server.port(guardPort(type), call -> guardBrowse(store, call, guardType));
        }
        server.port("MessageLobbyBrowse", call -> messageLobbyBrowse(store, call));
        server.port("CallRecordsBrowse", call -> callRecordsBrowse(store, call));
        server.port("GiftBrowse", call -> giftBrowse(store));
    }

    private static String guardPort(int type) {
        switch (type) {
            case 1:
                return "ManGuardWaitBrowse";
            case 2:
                return "ManGuardBeingBrowse";
            case 3:
                return "ManGuardLatestBrowse";
            case 4:
                return "WomanGuardWaitBrowse";
            default:
                return "WomanGuardLatestBrowse";
        }
    }

    private static String fail(String root, String text) {
        return Xml.pack(root, "ReturnFlag", "0", "ReturnText", text);
    }

    private static String close(StringBuilder sb, String root) {
        return sb.append("</").append(root).append('>').toString();
    }

    private static StringBuilder open(String root, String... pairs) {
        String head = Xml.pack(root, pairs);
        return new StringBuilder(head.substring(0, head.length() - root.length() - 3));
    }

    private static Store.Member other(Store store, String id) {
        Store.Member member = store.members.get(id);
        if (member == null) {
            member = new Store.Member();
            member.id = id;
        }
        return member;
    }

    /** Memo names the member changed after the given time stamp, and the newest time stamp. */
    private static String memoNameBrowse(Store store, Call call) {
        String root = "MemoNameBrowseToPack";
        if (!store.members.containsKey(call.get("MemberID"))) {
            return fail(root, "用户不存在");
        }
        long since = parseLong(call.get("NewestTimeStamp"));
        long newest = since;
        StringBuilder items = new StringBuilder();
        for (Map.Entry<String, String[]> e : store.memoNames.getOrDefault(call.get("MemberID"), new LinkedHashMap<>()).entrySet()) {
            long ts = parseLong(e.getValue()[1]);
            if (ts > since) {
                newest = Math.max(newest, ts);
                items.append("<Item>");
                Xml.element(items, "BeMemberID", e.getKey());
                Xml.element(items, "MemoName", e.getValue()[0]);
                Xml.element(items, "TimeStamp", String.valueOf(ts));
                items.append("</Item>");
            }
        }
        return close(open(root, "ReturnFlag", "1", "NewestTimeStamp", String.valueOf(newest)).append(items), root);
    }

    private static int unreadMessages(Store store, String memberId, String from) {
        int seen = store.lobbySeen.getOrDefault(memberId, 0);
        int count = 0;
        for (int i = seen; i < store.noticeMessages.size(); i++) {
            String[] m = store.noticeMessages.get(i);
            if (memberId.equals(m[1]) && (from == null || from.equals(m[0]))) {
                count++;
            }
        }
        return count;
    }

    private static boolean follows(Store store, String fromId, String toId) {
        for (Store.Follow f : store.follows) {
            if (f.fromId.equals(fromId) && f.toId.equals(toId)) {
                return true;
            }
        }
        return false;
    }

    /** Unread counts for the member; the session is kept, the token renewed on every poll. */
    private static String messagePolling(Store store, Call call) {
        String root = "MessagePollingToPack";
        String me = call.get("MemberID");
        Store.Member member = store.members.get(me);
        if (member == null) {
            return fail(root, "用户不存在");
        }
        member.lastActive = System.currentTimeMillis();
        int calls = 0;
        for (Store.CallRecord r : store.callRecords) {
            if (me.equals(r.calleeId) && r.seconds == 0 && !r.seen) {
                calls++;
            }
        }
        int fans = 0;
        int friends = 0;
        for (Store.Follow f : store.follows) {
            if (me.equals(f.toId) && !f.seen) {
                if (follows(store, me, f.fromId)) {
                    friends++;
                } else {
                    fans++;
                }
            }
        }
        String session = call.get("SessionID").isEmpty() ? UUID.randomUUID().toString().replace("-", "") : call.get("SessionID");
        return Xml.pack(root, "ReturnFlag", "1", "SessionID", session, "Token", UUID.randomUUID().toString().replace("-", ""),
                "Interval", "10", "UnreadMessage", String.valueOf(unreadMessages(store, me, null)),
                "UnreadCall", String.valueOf(calls), "NewFans", String.valueOf(fans), "NewFriend", String.valueOf(friends));
    }

    /** Whether each home module is hidden ("1004", "1006"). */
    private static String moduleShowBrowse(Store store, Call call) {
        String root = "ModuleShowBrowseToPack";
        StringBuilder sb = open(root, "ReturnFlag", "1");
        for (String code : new String[]{"1004", "1006"}) {
            sb.append("<Module>");
            Xml.element(sb, "ModuleCode", code);
            Xml.element(sb, "IsHide", store.moduleHidden.contains(code) ? "1" : "0");
            sb.append("</Module>");
        }
        return close(sb, root);
    }

    /** A man's intimacies list the women, a woman's the men. */
    private static String intimacyBrowse(Store store, Call call, boolean male) {
        String root = "IntimacyBrowseToPack";
        String me = call.get("MemberID");
        if (!store.members.containsKey(me)) {
            return fail(root, "用户不存在");
        }
        StringBuilder sb = open(root, "ReturnFlag", "1");
        for (Store.Intimacy in : store.intimacies) {
            if (!me.equals(male ? in.maleId : in.femaleId)) {
                continue;
            }
            Store.Member o = other(store, male ? in.femaleId : in.maleId);
            sb.append("<Item>");
            Xml.element(sb, "BeMemberID", o.id);
            Xml.element(sb, "Nickname", o.nickname);
            Xml.element(sb, "IconImage2", o.avatar);
            Xml.element(sb, "City", o.city);
            Xml.element(sb, "Grade", in.grade);
            Xml.element(sb, "IsThereCoupon", male && in.coupon ? "1" : "0");
            sb.append("</Item>");
        }
        return close(sb, root);
    }

    private static String emptyIntimacy(Store store, Call call) {
        String me = call.get("MemberID");
        String other = call.get("BeMemberID");
        boolean removed = store.intimacies.removeIf(in ->
                (me.equals(in.maleId) && other.equals(in.femaleId)) || (me.equals(in.femaleId) && other.equals(in.maleId)));
        if (!removed) {
            return fail("EmptyIntimacyToPack", "没有亲密关系");
        }
        return Xml.pack("EmptyIntimacyToPack", "ReturnFlag", "1", "ReturnText", "");
    }

    /**
     * One page of a guard list, newest first. Types 1-3 are the man's waiting, being and latest
     * guards, 4-5 the woman's waiting and latest. The first page fixes InitTime; later pages list
     * only guards made up to it.
     */
    private static String guardBrowse(Store store, Call call, int type) {
        String root = guardPort(type) + "ToPack";
        String me = call.get("MemberID");
        if (!store.members.containsKey(me)) {
            return fail(root, "用户不存在");
        }
        boolean man = type <= 3;
        long initTime = call.get("InitTime").isEmpty() ? System.currentTimeMillis() : parseLong(call.get("InitTime"));
        int cursor = (int) parseLong(call.get("CursorLocation"));
        List<Store.Guard> list = new ArrayList<>();
        int waiting = 0;
        int being = 0;
        String guarderIcon = "";
        for (Store.Guard g : store.guards) {
            if (!me.equals(man ? g.guarderId : g.guardedId)) {
                continue;
            }
            if ("Wait".equals(g.state)) {
                waiting++;
            } else if ("Being".equals(g.state)) {
                being++;
                if (!man) {
                    guarderIcon = other(store, g.guarderId).avatar;
                }
            }
            boolean wanted = type == 1 || type == 4 ? "Wait".equals(g.state) : type != 2 || "Being".equals(g.state);
            if (wanted && g.time <= initTime) {
                list.add(g);
            }
        }
        list.sort(Comparator.comparingLong((Store.Guard g) -> g.time).reversed());
        String tips = man ? "正在守护 " + being + " 人，等待守护 " + waiting + " 人" : "";
        int end = Math.min(list.size(), cursor + PAGE_SIZE);
        StringBuilder sb = open(root, "ReturnFlag", "1", "TipsText", tips, "GuardIconImage", guarderIcon,
                "InitTime", String.valueOf(initTime), "CursorLocation", String.valueOf(end));
        long now = System.currentTimeMillis();
        for (int i = cursor; i < end; i++) {
            Store.Guard g = list.get(i);
            Store.Member o = other(store, man ? g.guardedId : g.guarderId);
            sb.append("<Item>");
            Xml.element(sb, "MemberID", o.id);
            Xml.element(sb, "Nickname", o.nickname);
            Xml.element(sb, "IconImage", o.avatar);
            Xml.element(sb, "GuardDesc", g.desc);
            Xml.element(sb, "OnlineStatus", now - o.lastActive < ONLINE_WINDOW ? "1" : "0");
            sb.append("</Item>");
        }
        return close(sb, root);
    }

    /** One row per member the caller exchanged private messages with, latest first; browsing marks them seen. */
    private static String messageLobbyBrowse(Store store, Call call) {
        String root = "MessageLobbyBrowseToPack";
        String me = call.get("MemberID");
        if (!store.members.containsKey(me)) {
            return fail(root, "用户不存在");
        }
        Map<String, String> lastContent = new LinkedHashMap<>();
        for (int i = store.noticeMessages.size() - 1; i >= 0; i--) {
            String[] m = store.noticeMessages.get(i);
            String other = me.equals(m[0]) ? m[1] : me.equals(m[1]) ? m[0] : null;
            if (other != null && !lastContent.containsKey(other)) {
                lastContent.put(other, m[2]);
            }
        }
        StringBuilder sb = open(root, "ReturnFlag", "1");
        for (Map.Entry<String, String> e : lastContent.entrySet()) {
            Store.Member o = other(store, e.getKey());
            sb.append("<Item>");
            Xml.element(sb, "BeMemberID", o.id);
            Xml.element(sb, "Nickname", o.nickname);
            Xml.element(sb, "IconImage", o.avatar);
            Xml.element(sb, "LastContent", e.getValue());
            Xml.element(sb, "UnreadCount", String.valueOf(unreadMessages(store, me, o.id)));
            sb.append("</Item>");
        }
        store.lobbySeen.put(me, store.noticeMessages.size());
        return close(sb, root);
    }

    /** The caller's calls, newest first; listing them marks the calls to the caller seen. */
    private static String callRecordsBrowse(Store store, Call call) {
        String root = "CallRecordsBrowseToPack";
        String me = call.get("MemberID");
        if (!store.members.containsKey(me)) {
            return fail(root, "用户不存在");
        }
        List<Store.CallRecord> list = new ArrayList<>();
        for (Store.CallRecord r : store.callRecords) {
            if (me.equals(r.callerId) || me.equals(r.calleeId)) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparingLong((Store.CallRecord r) -> r.time).reversed());
        StringBuilder sb = open(root, "ReturnFlag", "1");
        for (Store.CallRecord r : list) {
            boolean out = me.equals(r.callerId);
            Store.Member o = other(store, out ? r.calleeId : r.callerId);
            sb.append("<Item>");
            Xml.element(sb, "CallID", r.callId);
            Xml.element(sb, "BeMemberID", o.id);
            Xml.element(sb, "Nickname", o.nickname);
            Xml.element(sb, "IconImage", o.avatar);
            Xml.element(sb, "CallType", r.callType);
            Xml.element(sb, "Direction", out ? "Out" : "In");
            Xml.element(sb, "StartTime", String.valueOf(r.time));
            Xml.element(sb, "Duration", String.valueOf(r.seconds));
            sb.append("</Item>");
            if (!out) {
                r.seen = true;
            }
        }
        return close(sb, root);
    }

    /** The gifts on sale. */
    private static String giftBrowse(Store store) {
        String root = "GiftBrowseToPack";
        StringBuilder sb = open(root, "ReturnFlag", "1");
        for (Store.Gift g : store.gifts) {
            sb.append("<Item>");
            Xml.element(sb, "GiftID", g.id);
            Xml.element(sb, "Name", g.name);
            Xml.element(sb, "Price", String.valueOf(g.price));
            Xml.element(sb, "ImageUrl", g.imageUrl);
            // one send gives one piece (GiftSend records each)
            Xml.element(sb, "Count", "1");
            sb.append("</Item>");
        }
        return close(sb, root);
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
