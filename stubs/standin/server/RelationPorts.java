/*
 * Part of the back-end stand-in: the ports of the older member pages and lists (profile with the
 * relation and blacklist state, dynamic summary, signature), people search and nearby, invitees,
 * invite lists and withdraw detail. Relation lists and relation changes reuse GroupPorts' ports.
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
        server.port("PersonInfoQuery", call -> personInfo(server, call, homeInfo));
        server.port("DynamicSummaryQuery", call -> dynamicSummary(server, call));
        server.port("InvitationWithdrawDetailQuery", call -> inviteWithdrawDetail(store, call));
        server.port("InviteeBrowse", call -> invitees(store, call));
        server.port("NearbyPeopleBrowse", call -> nearby(store, call));
        server.port("InviteListQuery", call -> inviteHead(store, call));
        server.port("InviteRecordBrowse", call -> inviteRecords(store, call));
        server.port("PeopleSearch", call -> peopleSearch(store, call));
        server.port("SelfIntroduceModify", call -> {
            if (!store.members.containsKey(call.get("MemberID"))) {
                return Xml.pack("SelfIntroduceModifyToPack", "ReturnFlag", NO_MEMBER, "ReturnText", "用户不存在");
            }
            store.introductions.put(call.get("MemberID"), call.get("SelfIntroduce"));
            return Xml.pack("SelfIntroduceModifyToPack", "ReturnFlag", OK, "ReturnText", "");
        });
        // the lists the Mine page's counts follow are registered by now
        MinePorts.markLooks(server);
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
    private static String personInfo(StandInServer server, Call call, StandInServer.Port homeInfo) throws Exception {
        Store store = server.store;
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
        latestDynamic(server, other, sb);
        int end = reply.lastIndexOf("</PersonHomeInfoQueryToPack>");
        return (reply.substring(0, end) + sb + "</PersonInfoQueryToPack>").replace("PersonHomeInfoQueryToPack", "PersonInfoQueryToPack");
    }

    private static String dynamicSummary(StandInServer server, Call call) {
        Store store = server.store;
        String id = call.get("MemberID");
        if (!store.members.containsKey(id)) {
            return Xml.pack("DynamicSummaryQueryToPack", "ReturnFlag", NO_MEMBER, "ReturnText", "用户不存在");
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><DynamicSummaryQueryToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "ReturnText", "");
        latestDynamic(server, id, sb);
        return sb.append("</DynamicSummaryQueryToPack>").toString();
    }

    /** DynamicSum and the newest dynamic's text, first picture and time. */
    private static void latestDynamic(StandInServer server, String memberId, StringBuilder sb) {
        Store store = server.store;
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
        Xml.element(sb, "DynamicImage", latest == null || latest.photos.isEmpty() ? "" : server.fileUrl(latest.photos.get(0)));
        Xml.element(sb, "DynamicTime", latest == null ? "" : String.valueOf(latest.time));
    }

    /** One of the member's invite-reward withdrawals (GroupPorts' AliInvitationIncrease / WeChatInvitationIncrease). */
    private static String inviteWithdrawDetail(Store store, Call call) {
        String root = "InvitationWithdrawDetailQueryToPack";
        for (Store.Order o : store.orders) {
            if (o.id.equals(call.get("WithdrawID")) && o.memberId.equals(call.get("MemberID")) && "InviteWithdraw".equals(o.kind)) {
                return Xml.pack(root, "ReturnFlag", OK, "ReturnText", "", "Amount", o.fee,
                        "Time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(o.time)),
                        "StepFlag", o.state, "FailCause", o.failCause, "PayWay", o.payWay);
            }
        }
        return Xml.pack(root, "ReturnFlag", "#FAILURE#", "ReturnText", "提现记录不存在");
    }

    private static String yuan(int fen) {
        return java.math.BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString();
    }

    /** The inviter's invitees of the other gender's page (Female: honor and income rewards; Male: register, call, charge), with totals. */
    private static String invitees(Store store, Call call) {
        String root = "InviteeBrowseToPack";
        String me = call.get("MemberID");
        if (!store.members.containsKey(me)) {
            return Xml.pack(root, "ReturnFlag", NO_MEMBER, "ReturnText", "用户不存在");
        }
        String[] kinds = "Female".equals(call.get("Gender")) ? new String[]{"Honor", "Income"} : new String[]{"Register", "Call", "Charge"};
        int[] sums = new int[kinds.length];
        int count = 0;
        StringBuilder items = new StringBuilder();
        for (Map.Entry<String, String> e : store.inviters.entrySet()) {
            Store.Member invitee = store.members.get(e.getKey());
            if (!me.equals(e.getValue()) || invitee == null) {
                continue;
            }
            count++;
            Map<String, Integer> rewards = store.inviteeRewards.getOrDefault(invitee.id, Map.of());
            items.append("<Invitee>");
            Xml.element(items, "MemberID", invitee.id);
            Xml.element(items, "HeadPhoto", invitee.avatar);
            for (int k = 0; k < kinds.length; k++) {
                int fen = rewards.getOrDefault(kinds[k], 0);
                sums[k] += fen;
                Xml.element(items, kinds[k] + "Reward", yuan(fen));
            }
            items.append("</Invitee>");
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><").append(root).append('>');
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "ReturnText", "");
        Xml.element(sb, "InviteeCount", String.valueOf(count));
        for (int k = 0; k < kinds.length; k++) {
            Xml.element(sb, kinds[k] + "Reward", yuan(sums[k]));
        }
        return sb.append("<Invitees>").append(items).append("</Invitees></").append(root).append('>').toString();
    }

    /** People within 50 km of the sent position (stored as the searcher's own), nearest first, of the asked gender, 20 a page. */
    private static String nearby(Store store, Call call) {
        String root = "NearbyPeopleBrowseToPack";
        String me = call.get("MemberID");
        double[] here;
        try {
            here = new double[]{Double.parseDouble(call.get("Longitude")), Double.parseDouble(call.get("Latitude"))};
        } catch (NumberFormatException e) {
            return Xml.pack(root, "ReturnFlag", "#FAILURE#$Location_None$", "ReturnText", "定位失败");
        }
        if (!store.members.containsKey(me)) {
            return Xml.pack(root, "ReturnFlag", NO_MEMBER, "ReturnText", "用户不存在");
        }
        store.positions.put(me, here);
        String gender = call.get("Gender");
        java.util.List<Object[]> found = new java.util.ArrayList<>();
        for (Map.Entry<String, double[]> e : store.positions.entrySet()) {
            Store.Member m = store.members.get(e.getKey());
            if (m == null || m.id.equals(me) || blocked(store, me, m.id) || !("All".equals(gender) || gender.equals(m.gender))) {
                continue;
            }
            double km = distanceKm(here, e.getValue());
            if (km <= 50) {
                found.add(new Object[]{m, km});
            }
        }
        found.sort((a, b) -> Double.compare((double) a[1], (double) b[1]));
        int page = Math.max(0, parseInt(call.get("PageIndex")));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><").append(root).append('>');
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "ReturnText", "");
        int to = Math.min(found.size(), (page + 1) * 20);
        Xml.element(sb, "NextPageIndex", String.valueOf(to < found.size() ? page + 1 : page));
        sb.append("<PeopleList>");
        for (int i = page * 20; i < to; i++) {
            Store.Member m = (Store.Member) found.get(i)[0];
            sb.append("<People>");
            Xml.element(sb, "MemberID", m.id);
            Xml.element(sb, "Nickname", m.nickname);
            Xml.element(sb, "IconImage", m.avatar);
            Xml.element(sb, "Gender", m.gender);
            Xml.element(sb, "Distance", String.format(java.util.Locale.ROOT, "%.1f", (double) found.get(i)[1]));
            sb.append("</People>");
        }
        return sb.append("</PeopleList></").append(root).append('>').toString();
    }

    private static double distanceKm(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]);
        double dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The members this inviter invited, in the order they joined. */
    private static java.util.List<Store.Member> invitedBy(Store store, String inviter) {
        java.util.List<Store.Member> list = new java.util.ArrayList<>();
        for (Map.Entry<String, String> e : store.inviters.entrySet()) {
            Store.Member m = store.members.get(e.getKey());
            if (inviter.equals(e.getValue()) && m != null) {
                list.add(m);
            }
        }
        return list;
    }

    private static int rewardOf(Store store, String inviteeId) {
        int sum = 0;
        for (int fen : store.inviteeRewards.getOrDefault(inviteeId, Map.of()).values()) {
            sum += fen;
        }
        return sum;
    }

    /** The invite page head: the inviter's avatar, the rewards from all invitees and their number. */
    private static String inviteHead(Store store, Call call) {
        Store.Member me = store.members.get(call.get("MemberID"));
        if (me == null) {
            return Xml.pack("InviteListQueryToPack", "ReturnFlag", NO_MEMBER, "ReturnText", "用户不存在");
        }
        int sum = 0;
        java.util.List<Store.Member> invited = invitedBy(store, me.id);
        for (Store.Member m : invited) {
            sum += rewardOf(store, m.id);
        }
        return Xml.pack("InviteListQueryToPack", "ReturnFlag", OK, "IconImage", me.avatar, "RewardSum", yuan(sum),
                "InviteSum", String.valueOf(invited.size()));
    }

    /** A tab of the invite page: Rewards (each invitee's reward), Sum (each kind's total), Invited (each invitee's join date). */
    private static String inviteRecords(Store store, Call call) {
        String root = "InviteRecordBrowseToPack";
        String me = call.get("MemberID");
        if (!store.members.containsKey(me)) {
            return Xml.pack(root, "ReturnFlag", NO_MEMBER, "ReturnText", "用户不存在");
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><").append(root).append('>');
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "ReturnText", "");
        java.util.List<String[]> rows = new java.util.ArrayList<>();
        java.util.List<Store.Member> invited = invitedBy(store, me);
        if ("Sum".equals(call.get("ListType"))) {
            String[][] kinds = {{"Register", "注册奖励"}, {"Call", "通话奖励"}, {"Charge", "充值奖励"}, {"Honor", "荣誉奖励"}, {"Income", "收入奖励"}};
            for (String[] kind : kinds) {
                int sum = 0;
                for (Store.Member m : invited) {
                    sum += store.inviteeRewards.getOrDefault(m.id, Map.of()).getOrDefault(kind[0], 0);
                }
                rows.add(new String[]{kind[1], yuan(sum)});
            }
        } else {
            boolean rewards = "Rewards".equals(call.get("ListType"));
            for (Store.Member m : invited) {
                rows.add(new String[]{m.nickname, rewards ? yuan(rewardOf(store, m.id))
                        : new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date(m.registerTime))});
            }
        }
        sb.append("<Records>");
        for (String[] row : rows) {
            sb.append("<Record>");
            Xml.element(sb, "Name", row[0]);
            Xml.element(sb, "Value", row[1]);
            sb.append("</Record>");
        }
        return sb.append("</Records></").append(root).append('>').toString();
    }

    /** Members matching a nickname part, region (city or province name in the city), gender, age range ("21-25") and, with ProvideChatYesNo "Yes", video calls allowed; 20 a page. */
    private static String peopleSearch(Store store, Call call) {
        String root = "PeopleSearchToPack";
        String me = call.get("MemberID");
        if (!store.members.containsKey(me)) {
            return Xml.pack(root, "ReturnFlag", NO_MEMBER, "ReturnText", "用户不存在");
        }
        String[] ages = call.get("Ages").split("-");
        java.util.List<Store.Member> found = new java.util.ArrayList<>();
        for (Store.Member m : store.members.values()) {
            int age = ageOf(m.birthday);
            boolean match = !m.id.equals(me) && m.nickname.contains(call.get("Nickname"))
                    && (call.get("RegionName").isEmpty() || m.city.contains(call.get("RegionName")))
                    && (call.get("Gender").isEmpty() || "All".equals(call.get("Gender")) || call.get("Gender").equals(m.gender))
                    && (ages.length != 2 || (age >= parseInt(ages[0]) && age <= parseInt(ages[1])))
                    && (!"Yes".equals(call.get("ProvideChatYesNo")) || "Allow".equals(m.videoEnabled));
            if (match) {
                found.add(m);
            }
        }
        int from = Math.max(0, parseInt(call.get("CursorLocation")));
        int to = Math.min(found.size(), from + 20);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><").append(root).append('>');
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "ReturnText", "");
        Xml.element(sb, "CursorLocation", String.valueOf(Math.max(from, to)));
        for (int i = from; i < to; i++) {
            Store.Member m = found.get(i);
            sb.append("<People>");
            Xml.element(sb, "MemberID", m.id);
            Xml.element(sb, "Nickname", m.nickname);
            Xml.element(sb, "IconImage", m.avatar);
            Xml.element(sb, "Gender", m.gender);
            Xml.element(sb, "Age", m.birthday.isEmpty() ? "" : String.valueOf(ageOf(m.birthday)));
            Xml.element(sb, "Relation", relation(store, me, m.id));
            sb.append("</People>");
        }
        return sb.append("</").append(root).append('>').toString();
    }

    private static int ageOf(String birthday) {
        try {
            return java.time.Period.between(java.time.LocalDate.parse(birthday), java.time.LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
