/*
 * Part of the back-end stand-in: the ports of the relations screens (attention, fans, friends and
 * blacklist lists, unfollow, remark names, VIP state), the meet-users list, invite rewards (page
 * info, withdraw ticker, balance, exchange into chat coins, payout accounts and withdrawals), the
 * perfect-info form, my coupons and the free-goddess list.
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class GroupPorts {

    private static final String OK = "#SUCCESS#";
    private static final String FAIL = "#FAILURE#";
    /** Contacts listed per page. */
    private static final int PAGE_SIZE = 20;
    /** Meet users listed at once, and seconds until the list may be pulled again. */
    private static final int MEET_COUNT = 20;
    private static final int MEET_PULL_PERIOD = 300;
    /** Invite avatars shown on the reward page (the member and three invitees). */
    private static final int INVITE_SLOTS = 4;
    /** Members active within this many days count as active invitees. */
    private static final int ACTIVE_DAYS = 7;

    private GroupPorts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("MemberAttentionBrowse", call -> contacts(store, call, "MemberAttentionBrowseToPack", Kind.ATTENTION));
        server.port("MemberFansBrowse", call -> contacts(store, call, "MemberFansBrowseToPack", Kind.FANS));
        server.port("MemberFriendBrowse", call -> contacts(store, call, "MemberFriendBrowseToPack", Kind.FRIENDS));
        server.port("MemberBlacklistBrowse", call -> contacts(store, call, "MemberBlacklistBrowseToPack", Kind.BLACKLIST));
        server.port("MemberAttentionDecrease", call -> unfollow(store, call));
        server.port("MemberBlacklistIncrease", call -> black(store, call, true));
        server.port("MemberBlacklistDecrease", call -> black(store, call, false));
        server.port("MemoNameModify", call -> memoName(store, call));
        server.port("VIPStateQuery", call -> vipState(store, call));
        server.port("MeetMemberBrowse", call -> meetMembers(store, call));
        server.port("InvitationPageInfoQuery", call -> invitePage(store, call));
        server.port("InviteCashInTheLanternBrowse", call -> lantern(store));
        server.port("InvitationBalanceQuery", call -> inviteBalance(store, call));
        server.port("InvitationConvertIncrease", call -> inviteExchange(store, call));
        server.port("InvitationWithdrawAccountQuery", call -> inviteAccount(store, call));
        server.port("WeChatAccountBind", call -> bindWeChat(store, call));
        server.port("AccountInvitationBrowse", call -> inviteTrades(store, call));
        server.port("AliInvitationIncrease", call -> inviteWithdraw(store, call, "Alipay"));
        server.port("WeChatInvitationIncrease", call -> inviteWithdraw(store, call, "WeiXin"));
        server.port("PersonAllModifyVest", call -> perfectInfo(store, call));
        server.port("GetMyCouponsBrowse", call -> coupons(store, call));
        server.port("FreeMshonorBrowse", call -> freeGoddesses(store, call));
    }

    private enum Kind { ATTENTION, FANS, FRIENDS, BLACKLIST }

    private static boolean follows(Store store, String from, String to) {
        for (Store.Follow f : store.follows) {
            if (f.fromId.equals(from) && f.toId.equals(to)) {
                return true;
            }
        }
        return false;
    }

    private static boolean blocked(Store store, String owner, String other) {
        for (String[] b : store.blacklist) {
            if (b[0].equals(owner) && b[1].equals(other)) {
                return true;
            }
        }
        return false;
    }

    private static String relation(Store store, String me, String other) {
        boolean mine = follows(store, me, other);
        boolean theirs = follows(store, other, me);
        return mine && theirs ? "Friend" : mine ? "Attention" : theirs ? "Fans" : "Strager";
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String age(String birthday) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static StringBuilder open(String root, String... pairs) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><").append(root).append('>');
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Xml.element(sb, pairs[i], pairs[i + 1]);
        }
        return sb;
    }

    private static String close(StringBuilder sb, String root) {
        return sb.append("</").append(root).append('>').toString();
    }

    /** One page of a contact list; CursorLocation is the index of the next page's first contact. */
    private static String contacts(Store store, Call call, String root, Kind kind) {
        String me = call.get("MemberID");
        if (!store.members.containsKey(me)) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        List<Store.Member> people = new ArrayList<>();
        for (Store.Member m : store.members.values()) {
            if (m.id.equals(me)) {
                continue;
            }
            boolean in;
            switch (kind) {
                case ATTENTION:
                    in = follows(store, me, m.id) && !blocked(store, me, m.id);
                    break;
                case FANS:
                    in = follows(store, m.id, me) && !blocked(store, me, m.id);
                    break;
                case FRIENDS:
                    in = follows(store, me, m.id) && follows(store, m.id, me) && !blocked(store, me, m.id);
                    break;
                default:
                    in = blocked(store, me, m.id);
            }
            if (in) {
                people.add(m);
            }
        }
        int from = Math.max(0, parseInt(call.get("CursorLocation")));
        int to = Math.min(people.size(), from + PAGE_SIZE);
        String initTime = call.get("InitTime").isEmpty() ? time(System.currentTimeMillis()) : call.get("InitTime");
        StringBuilder sb = open(root, "ReturnFlag", OK, "ReturnText", "", "InitTime", initTime,
                "CursorLocation", String.valueOf(Math.max(from, to)));
        for (int i = from; i < to; i++) {
            Store.Member m = people.get(i);
            Store.Settings s = store.settings(m.id);
            sb.append("<People>");
            Xml.element(sb, "MemberID", m.id);
            Xml.element(sb, "Nickname", m.nickname);
            Xml.element(sb, "IconImage", m.avatar);
            Xml.element(sb, "Gender", m.gender);
            Xml.element(sb, "Age", age(m.birthday));
            Xml.element(sb, "City", m.city);
            Xml.element(sb, "VipFlag", "1".equals(s.vipStatus) ? "Yes" : "No");
            Xml.element(sb, "SVipFlag", m.svip ? "1" : "0");
            Xml.element(sb, "Relation", relation(store, me, m.id));
            sb.append("</People>");
        }
        return close(sb, root);
    }

    private static String unfollow(Store store, Call call) {
        String from = call.get("MemberID");
        String to = call.get("BeMemberID");
        if (!store.members.containsKey(from) || !store.members.containsKey(to)) {
            return Xml.pack("MemberAttentionDecreaseToPack", "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        store.follows.removeIf(f -> f.fromId.equals(from) && f.toId.equals(to));
        return Xml.pack("MemberAttentionDecreaseToPack", "ReturnFlag", OK, "ReturnText", "", "BeMemberID", to,
                "AttentionRelation", relation(store, from, to));
    }

    private static String black(Store store, Call call, boolean add) {
        String root = add ? "MemberBlacklistIncreaseToPack" : "MemberBlacklistDecreaseToPack";
        String owner = call.get("MemberID");
        String other = call.get("BeMemberID");
        if (!store.members.containsKey(owner) || !store.members.containsKey(other) || owner.equals(other)) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        store.blacklist.removeIf(b -> b[0].equals(owner) && b[1].equals(other));
        if (add) {
            store.blacklist.add(new String[]{owner, other});
        }
        // the relation the lists act on: MyBlack (I block them), MutualBlack (both), HisBlack (only they block me)
        boolean theirs = blocked(store, other, owner);
        String state = add ? (theirs ? "MutualBlack" : "MyBlack") : theirs ? "HisBlack" : "No";
        return Xml.pack(root, "ReturnFlag", OK, "ReturnText", "", "BeMemberID", other, "BlackListExists", state);
    }

    /** Stored where MemoNameBrowse reads them; an empty name removes the memo. */
    private static String memoName(Store store, Call call) {
        String owner = call.get("MemberIDA");
        String other = call.get("MemberIDB");
        if (!store.members.containsKey(owner) || !store.members.containsKey(other)) {
            return Xml.pack("MemoNameModifyToPack", "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        long stamp = System.currentTimeMillis();
        Map<String, String[]> names = store.memoNames.computeIfAbsent(owner, id -> new java.util.LinkedHashMap<>());
        names.put(other, new String[]{call.get("MemoName"), String.valueOf(stamp)});
        return Xml.pack("MemoNameModifyToPack", "ReturnFlag", OK, "ReturnText", "", "TimeStamp", String.valueOf(stamp));
    }

    private static String vipState(Store store, Call call) {
        Store.Member m = store.members.get(call.get("MemberID"));
        if (m == null) {
            return Xml.pack("VIPStateQueryToPack", "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        Store.Settings s = store.settings(m.id);
        return Xml.pack("VIPStateQueryToPack", "ReturnFlag", OK, "VipStatus", s.vipStatus,
                "IsSVip", m.svip ? "1" : "0");
    }

    /** The most recently active members of the other gender with a complete profile, not blacklisted either way. */
    private static String meetMembers(Store store, Call call) {
        Store.Member me = store.members.get(call.get("MemberID"));
        if (me == null) {
            return Xml.pack("MeetMemberBrowseToPack", "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        List<Store.Member> list = new ArrayList<>();
        for (Store.Member m : store.members.values()) {
            if (!m.id.equals(me.id) && store.isComplete(m) && (me.gender.isEmpty() || !m.gender.equals(me.gender))
                    && !blocked(store, me.id, m.id) && !blocked(store, m.id, me.id)) {
                list.add(m);
            }
        }
        list.sort((a, b) -> Long.compare(b.lastActive, a.lastActive));
        StringBuilder sb = open("MeetMemberBrowseToPack", "ReturnFlag", OK, "ReturnText", "",
                "PullRemPeriod", String.valueOf(MEET_PULL_PERIOD));
        for (Store.Member m : list.subList(0, Math.min(MEET_COUNT, list.size()))) {
            sb.append("<MeetMember>");
            Xml.element(sb, "MemberID", m.id);
            Xml.element(sb, "Nickname", m.nickname);
            Xml.element(sb, "IconImage2", m.avatar);
            Xml.element(sb, "Gender", m.gender);
            Xml.element(sb, "Age", age(m.birthday));
            Xml.element(sb, "City", m.city);
            Xml.element(sb, "IsVip", "1".equals(store.settings(m.id).vipStatus) ? "1" : "0");
            Xml.element(sb, "LoginTime", m.lastActive > 0 ? time(m.lastActive) : "");
            sb.append("</MeetMember>");
        }
        return close(sb, "MeetMemberBrowseToPack");
    }

    private static String yuan(int fen) {
        return String.format(Locale.ROOT, "%d.%02d", fen / 100, fen % 100);
    }

    private static String json(Object... pairs) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** Balance (yuan), earnings so far (yuan, seven decimals) and the member with up to three invitees. */
    private static String invitePage(Store store, Call call) {
        Store.Member me = store.members.get(call.get("MemberID"));
        if (me == null) {
            return Xml.pack("InvitationPageInfoQueryToPack", "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        int earned = store.inviteEarned.getOrDefault(me.id, 0);
        StringBuilder sb = open("InvitationPageInfoQueryToPack", "ReturnFlag", OK, "ReturnText", "",
                "InvitationBalanceAmount", yuan(store.inviteBalance.getOrDefault(me.id, 0)),
                "MyMoney", new java.math.BigDecimal(earned).movePointLeft(2).setScale(7).toPlainString());
        List<String[]> slots = new ArrayList<>();
        slots.add(new String[]{"1", me.id, me.avatar, "1"});
        long activeSince = System.currentTimeMillis() - ACTIVE_DAYS * 24L * 3600 * 1000;
        for (Map.Entry<String, String> e : store.inviters.entrySet()) {
            Store.Member invitee = store.members.get(e.getKey());
            if (e.getValue().equals(me.id) && invitee != null) {
                slots.add(new String[]{"2", invitee.id, invitee.avatar, invitee.lastActive >= activeSince ? "1" : "0"});
            }
        }
        while (slots.size() < INVITE_SLOTS) {
            slots.add(new String[]{"0", "", "", "0"});
        }
        for (String[] slot : slots) {
            sb.append("<Invitation>");
            Xml.element(sb, "ItemType", slot[0]);
            Xml.element(sb, "MemberID", slot[1]);
            Xml.element(sb, "IconImage3", slot[2]);
            Xml.element(sb, "IsActive", slot[3]);
            sb.append("</Invitation>");
        }
        return close(sb, "InvitationPageInfoQueryToPack");
    }

    /** The latest invite-reward withdrawals of all members, newest first. */
    private static String lantern(Store store) {
        StringBuilder sb = open("InviteCashInTheLanternBrowseToPack", "ReturnFlag", OK);
        int shown = 0;
        for (int i = store.orders.size() - 1; i >= 0 && shown < PAGE_SIZE; i--) {
            Store.Order o = store.orders.get(i);
            Store.Member m = store.members.get(o.memberId);
            if ("InviteWithdraw".equals(o.kind) && m != null) {
                sb.append("<WithdrawalsRecord>");
                Xml.element(sb, "Nickname", m.nickname);
                Xml.element(sb, "IconImage", m.avatar);
                Xml.element(sb, "Amount", o.fee);
                sb.append("</WithdrawalsRecord>");
                shown++;
            }
        }
        return close(sb, "InviteCashInTheLanternBrowseToPack");
    }

    private static int withdrawCount(Store store, String memberId) {
        int n = 0;
        for (Store.Order o : store.orders) {
            if ("InviteWithdraw".equals(o.kind) && o.memberId.equals(memberId)) {
                n++;
            }
        }
        return n;
    }

    private static String inviteBalance(Store store, Call call) {
        String id = call.get("MemberID");
        if (!store.members.containsKey(id)) {
            return json("ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        return json("ReturnFlag", OK, "InvitationBalanceRMB", yuan(store.inviteBalance.getOrDefault(id, 0)),
                "IsFirstWithdraw", withdrawCount(store, id));
    }

    /** RecycleLaunchbox chat coins cost as many fen of the invite balance; the coins go to the wallet. */
    private static String inviteExchange(Store store, Call call) {
        Store.Member m = store.members.get(call.get("MemberID"));
        int coins = parseInt(call.get("RecycleLaunchbox"));
        if (m == null) {
            return json("ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        int balance = store.inviteBalance.getOrDefault(m.id, 0);
        if (coins <= 0 || coins > balance) {
            return json("ReturnFlag", FAIL + "$Balance_NotEnough$", "ReturnText", "可兑换余额不足");
        }
        store.inviteBalance.put(m.id, balance - coins);
        store.wallet(m.id).balance += coins;
        m.coins += coins;
        Store.Order o = new Store.Order();
        o.id = UUID.randomUUID().toString().replace("-", "");
        o.memberId = m.id;
        o.kind = "InviteExchange";
        o.payWay = "Coins";
        o.fee = yuan(coins);
        o.state = "Paid";
        store.orders.add(o);
        return json("ReturnFlag", OK, "ReturnText", "兑换成功", "InvitationBalanceRMB", yuan(balance - coins));
    }

    /** The member's payout account of that kind ("ALIPAY" or "WEIXIN") in the one account book, Store.bankCards; null when none. */
    static String[] account(Store store, String id, String kind) {
        String[] found = null;
        for (String[] c : store.bankCards.values()) {
            if (c[0].equals(id) && kind.equals(c[1])) {
                found = c;
            }
        }
        return found;
    }

    /** Sets the member's account of that kind, adding it when there is none. */
    private static void setAccount(Store store, String id, String kind, String no, String name) {
        String[] a = account(store, id, kind);
        if (a == null) {
            a = new String[]{id, kind, "", "", ""};
            store.bankCards.put("B" + (store.bankCards.size() + 1), a);
        }
        a[3] = no;
        a[4] = name;
    }

    private static String inviteAccount(Store store, Call call) {
        String id = call.get("MemberID");
        if (!store.members.containsKey(id)) {
            return json("ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        String[] zfb = account(store, id, "ALIPAY");
        String[] weChat = account(store, id, "WEIXIN");
        return json("ReturnFlag", OK, "ZFBAccountNo", zfb == null ? "" : zfb[3], "ZFBAccountName", zfb == null ? "" : zfb[4],
                "WeChatOpenID", weChat == null ? "" : weChat[3], "WeChatNickName", weChat == null ? "" : weChat[4], "InvitationBalanceRMB", yuan(store.inviteBalance.getOrDefault(id, 0)),
                "IsFirstWithdraw", withdrawCount(store, id));
    }

    private static String bindWeChat(Store store, Call call) {
        String id = call.get("MemberID");
        if (!store.members.containsKey(id) || call.get("WeChatOpenID").isEmpty()) {
            return json("ReturnFlag", FAIL + "$Account_None$", "ReturnText", "微信账户无效");
        }
        setAccount(store, id, "WEIXIN", call.get("WeChatOpenID"), call.get("WeChatNickName"));
        return json("ReturnFlag", OK, "ReturnText", "");
    }

    /** A withdrawal takes whole yuan from the invite balance and waits for payout ("Pending"). */
    private static String inviteWithdraw(Store store, Call call, String way) {
        String id = call.get("MemberID");
        int fen = parseInt(call.get("ApplyMoney")) * 100;
        if (!store.members.containsKey(id)) {
            return json("ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        String[] weChat = account(store, id, "WEIXIN");
        if ("Alipay".equals(way)) {
            if (call.get("ZFBAccountNo").isEmpty() || call.get("ZFBAccountName").isEmpty()) {
                return json("ReturnFlag", FAIL + "$Account_None$", "ReturnText", "请绑定提现账户");
            }
            setAccount(store, id, "ALIPAY", call.get("ZFBAccountNo"), call.get("ZFBAccountName"));
        } else if (weChat == null || weChat[3].isEmpty() || !weChat[3].equals(call.get("WeChatOpenID"))) {
            return json("ReturnFlag", FAIL + "$Account_None$", "ReturnText", "请绑定提现账户");
        }
        int minimum = withdrawCount(store, id) == 0 ? 500 : 5000;
        int balance = store.inviteBalance.getOrDefault(id, 0);
        if (fen < minimum) {
            return json("ReturnFlag", FAIL + "$Money_TooLittle$", "ReturnText", "提现金额须≥" + minimum / 100 + "元");
        }
        if (fen > balance) {
            return json("ReturnFlag", FAIL + "$Balance_NotEnough$", "ReturnText", "可提现余额不足");
        }
        store.inviteBalance.put(id, balance - fen);
        Store.Order o = new Store.Order();
        o.id = UUID.randomUUID().toString().replace("-", "");
        o.memberId = id;
        o.kind = "InviteWithdraw";
        o.payWay = way;
        o.fee = yuan(fen);
        o.state = "Pending";
        store.orders.add(o);
        return json("ReturnFlag", OK, "ReturnText", "提现申请已提交，预计1-3个工作日到账");
    }

    /** Sets what the form sent (an empty field keeps the old value). */
    private static String perfectInfo(Store store, Call call) {
        Store.Member m = store.members.get(call.get("MemberID"));
        if (m == null) {
            return Xml.pack("PersonAllModifyVestToPack", "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        if (!call.get("Gender").isEmpty()) {
            m.gender = call.get("Gender");
        }
        if (!call.get("City").isEmpty()) {
            m.city = call.get("City");
        }
        if (!call.get("BirthDate").isEmpty()) {
            m.birthday = call.get("BirthDate");
        }
        if (!call.get("Nickname").isEmpty()) {
            m.nickname = call.get("Nickname");
        }
        if (!call.get("IconImage").isEmpty()) {
            m.avatar = call.get("IconImage");
        }
        if (m.nickname.isEmpty()) {
            m.nickname = "用户" + m.id.substring(Math.max(0, m.id.length() - 6));
        }
        return Xml.pack("PersonAllModifyVestToPack", "ReturnFlag", OK, "ReturnText", "");
    }

    /** The member's coupons with their discount: usable (1), used (2) once a call took it, expired (3) after the deadline day. */
    private static String coupons(Store store, Call call) {
        String id = call.get("MemberID");
        StringBuilder sb = open("GetMyCouponsToPack", "ReturnFlag", OK, "ReturnText", "");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        for (Store.Coupon c : store.coupons.values()) {
            if (!c.memberId.equals(id)) {
                continue;
            }
            Store.Member peer = store.members.get(c.beMemberId);
            sb.append("<MyCouponAlls>");
            Xml.element(sb, "Unid", c.unid);
            Xml.element(sb, "MemberID", c.memberId);
            Xml.element(sb, "BeMemberID", c.beMemberId);
            Xml.element(sb, "BeNickname", peer == null ? "" : peer.nickname);
            Xml.element(sb, "IconImage2", peer == null ? "" : peer.avatar);
            Xml.element(sb, "Discount", c.discount);
            Xml.element(sb, "CouponState", c.used ? "2" : c.deadLine.compareTo(today) < 0 ? "3" : "1");
            Xml.element(sb, "ExpirationDate", c.deadLine);
            sb.append("</MyCouponAlls>");
        }
        return close(sb, "GetMyCouponsToPack");
    }

    /** Honor goddesses (role 1002) who take video calls, most recently active first. */
    private static String freeGoddesses(Store store, Call call) {
        StringBuilder sb = open("FreeMshonorBrowseToPack", "ReturnFlag", OK, "ReturnText", "");
        List<Store.Member> list = new ArrayList<>();
        for (Store.Member m : store.members.values()) {
            if (!m.id.equals(call.get("MemberID")) && "1002".equals(store.settings(m.id).roleType)
                    && "Allow".equals(m.videoEnabled)) {
                list.add(m);
            }
        }
        list.sort((a, b) -> Long.compare(b.lastActive, a.lastActive));
        for (Store.Member m : list) {
            sb.append("<Member>");
            Xml.element(sb, "MemberID", m.id);
            Xml.element(sb, "Nickname", m.nickname);
            Xml.element(sb, "IconImage3", m.avatar);
            Xml.element(sb, "CoverImage1", m.coverImage);
            sb.append("</Member>");
        }
        return close(sb, "FreeMshonorBrowseToPack");
    }

    /** The member's invite-reward withdrawals and exchanges in month Month (yyyyMM), newest first, PAGE_SIZE a page. */
    private static String inviteTrades(Store store, Call call) {
        String id = call.get("MemberID");
        String month = call.get("Month");
        SimpleDateFormat monthOf = new SimpleDateFormat("yyyyMM", Locale.CHINA);
        List<Store.Order> list = new ArrayList<>();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            Store.Order o = store.orders.get(i);
            if (o.memberId.equals(id) && ("InviteWithdraw".equals(o.kind) || "InviteExchange".equals(o.kind))
                    && monthOf.format(new Date(o.time)).equals(month)) {
                list.add(o);
            }
        }
        int from = Math.max(0, parseInt(call.get("CursorLocation")));
        int to = Math.min(list.size(), from + PAGE_SIZE);
        org.json.JSONArray trades = new org.json.JSONArray();
        try {
            for (Store.Order o : list.subList(Math.min(from, to), to)) {
                org.json.JSONObject t = new org.json.JSONObject();
                t.put("remark", "InviteExchange".equals(o.kind) ? "兑换聊币" : "Alipay".equals(o.payWay) ? "提现到支付宝" : "提现到微信");
                t.put("time", time(o.time));
                t.put("amount", "-" + o.fee);
                trades.put(t);
            }
            org.json.JSONObject reply = new org.json.JSONObject();
            reply.put("ReturnFlag", OK);
            reply.put("lstTrade", trades.toString());
            reply.put("initTime", call.get("InitTime").isEmpty() ? time(System.currentTimeMillis()) : call.get("InitTime"));
            reply.put("cursorLocation", Math.max(from, to));
            return reply.toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
