/*
 * Part of the back-end stand-in: the ports of the member home page (profile query, visits,
 * relation, call verify, emotion stories, audit forbid) and of the short videos (lists, detail,
 * likes, follow toggle, comments and replies). The video ports read JSON (or form) bodies and
 * reply JSON.
 */
package standin.server;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PersonPorts {

    private static final String OK = "#SUCCESS#";
    private static final String FAIL = "#FAILURE#";
    private static final String NO_MEMBER = "#FAILURE#$Member_None$";
    /** Comments listed per page. */
    private static final int COMMENT_PAGE = 20;

    private PersonPorts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("PersonHomeInfoQuery", call -> homeInfo(server, call));
        server.port("MemberVisitorIncrease", call -> visit(store, call));
        server.port("RelationQuery", call -> relation(store, call));
        server.port("OfferCallVerify", call -> offerCallVerify(store, call));
        server.port("PrivateStoryBrowse", call -> stories(store, call));
        server.port("MemberForbid", call -> forbid(store, call));
        server.port("VideoBrowse", call -> videoList(store, call, ""));
        server.port("VideoRecommendBrowse", call -> videoList(store, call, "Recommend"));
        server.port("VideoRegionBrowse", call -> videoList(store, call, "Region"));
        server.port("VideoInfoQuery", call -> videoInfo(store, call));
        server.port("VideoLike", call -> videoLike(store, call));
        server.port("VideoPraiseDecrease", call -> videoPraiseDecrease(store, call));
        server.port("VideoAttentionIncrease", call -> videoAttention(store, call));
        server.port("VideoCommentIncrease", call -> commentIncrease(store, call));
        server.port("VideoCommentBrowse", call -> commentBrowse(store, call));
        server.port("VideoCommentReplyBrowse", call -> replyBrowse(store, call));
    }

    /* ---------------------------------- member home ---------------------------------- */

    private static boolean follows(Store store, String from, String to) {
        for (Store.Follow f : store.follows) {
            if (f.fromId.equals(from) && f.toId.equals(to)) {
                return true;
            }
        }
        return false;
    }

    private static boolean blacklisted(Store store, String owner, String other) {
        for (String[] b : store.blacklist) {
            if (b[0].equals(owner) && b[1].equals(other)) {
                return true;
            }
        }
        return false;
    }

    private static String age(String birthday) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String homeInfo(StandInServer server, Call call) {
        Store store = server.store;
        String root = "PersonHomeInfoQueryToPack";
        Store.Member m = store.members.get(call.get("MemberID"));
        String visitorId = call.get("VisitorID");
        if (m == null) {
            return Xml.pack(root, "ReturnFlag", NO_MEMBER, "ReturnText", "查询失败，用户不存在");
        }
        Store.Settings s = store.settings(m.id);
        Store.Settings mine = store.settings(visitorId);
        String roleType = s.roleType.isEmpty() && "Female".equals(m.gender) ? "1001" : s.roleType;
        String guardIcon = "";
        for (Store.Guard g : store.guards) {
            Store.Member guarder = store.members.get(g.guarderId);
            if (g.guardedId.equals(m.id) && "Being".equals(g.state) && guarder != null) {
                guardIcon = guarder.avatar;
            }
        }
        List<Store.Dynamic> dynamics = new ArrayList<>();
        for (Store.Dynamic d : store.dynamics.values()) {
            if (d.memberId.equals(m.id)) {
                dynamics.add(0, d);
            }
        }
        List<Store.Video> videos = videosOf(store, m.id);
        Map<String, int[]> giftCounts = new LinkedHashMap<>();
        for (String[] g : store.calls.gifts) {
            if (g[2].equals(m.id)) {
                giftCounts.computeIfAbsent(g[3], id -> new int[1])[0]++;
            }
        }
        int giftSum = 0;
        for (int[] c : giftCounts.values()) {
            giftSum += c[0];
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><").append(root).append('>');
        String[] pairs = {"ReturnFlag", OK, "ReturnText", "", "MemberID", m.id, "Nickname", m.nickname, "IconImage3", m.avatar,
                "Gender", m.gender, "Age", age(m.birthday), "City", m.city, "CertState", s.certState, "MyCertState", mine.certState,
                "RoleType", roleType, "RoleLevel", s.roleLevel, "IsVip", "1".equals(s.vipStatus) ? "Yes" : "No",
                "IsSVip", m.svip ? "1" : "0",
                "AudioEnabled", "Allow".equals(m.audioEnabled) ? "Allow" : "Forbid",
                "VideoEnabled", "Allow".equals(m.videoEnabled) ? "Allow" : "Forbid",
                "AudioPrice", String.valueOf(m.audioPrice), "VideoPrice", String.valueOf(m.videoPrice),
                "FreePickTime", String.valueOf(store.wallet(m.id).freePickTime), "VideoButtonPlan", "",
                "BlackListExists", blacklisted(store, visitorId, m.id) ? "Yes" : "No",
                "IsAttation", follows(store, visitorId, m.id) ? "Yes" : "No", "GuardIconImage", guardIcon,
                "DynamicSum", String.valueOf(dynamics.size()), "RecievedGiftSum", String.valueOf(giftSum),
                "VideoSum", String.valueOf(videos.size())};
        for (int i = 0; i < pairs.length; i += 2) {
            Xml.element(sb, pairs[i], pairs[i + 1]);
        }
        if (!m.evaluateMark.isEmpty()) {
            Xml.element(sb, "PickerBeEvaluateMark", m.evaluateMark);
        }
        sb.append("<ShowClips>");
        for (String photo : photos(store, m)) {
            Xml.element(sb, "Clip", photo);
        }
        sb.append("</ShowClips><PrivateStorys>");
        for (String[] story : store.stories.getOrDefault(m.id, new ArrayList<>())) {
            sb.append("<PrivateStory>");
            Xml.element(sb, "StoryName", story[0]);
            Xml.element(sb, "StoryFlag", story[1]);
            sb.append("</PrivateStory>");
        }
        sb.append("</PrivateStorys><DynamicList>");
        for (Store.Dynamic d : dynamics) {
            sb.append("<Dynamic>");
            Xml.element(sb, "DynamicID", d.id);
            Xml.element(sb, "CoverUrl", d.photos.isEmpty() ? "" : server.fileUrl(d.photos.get(0)));
            Xml.element(sb, "PraiseCount", String.valueOf(d.praisedBy.size()));
            Xml.element(sb, "ImageType", d.photos.size() > 1 ? "1" : "0");
            sb.append("</Dynamic>");
        }
        sb.append("</DynamicList><MemberVideos>");
        for (Store.Video v : videos) {
            sb.append("<MemberVideo>");
            Xml.element(sb, "VideoID", v.id);
            Xml.element(sb, "MemberID", v.memberId);
            Xml.element(sb, "CoverUrl", v.coverUrl);
            Xml.element(sb, "VideoUrl", v.videoUrl);
            Xml.element(sb, "PraiseNum", String.valueOf(v.likedBy.size()));
            Xml.element(sb, "CommentNum", String.valueOf(v.comments.size()));
            sb.append("</MemberVideo>");
        }
        sb.append("</MemberVideos><Gifts>");
        for (Map.Entry<String, int[]> e : giftCounts.entrySet()) {
            Store.Gift gift = store.gift(e.getKey());
            sb.append("<Gift>");
            Xml.element(sb, "GiftID", e.getKey());
            Xml.element(sb, "GiftName", gift == null ? "" : gift.name);
            Xml.element(sb, "IconUrl", gift == null ? "" : gift.imageUrl);
            Xml.element(sb, "Count", String.valueOf(e.getValue()[0]));
            sb.append("</Gift>");
        }
        sb.append("</Gifts>");
        return sb.append("</").append(root).append('>').toString();
    }

    /** The member's own photos, else the cover and the avatar that are set. */
    private static List<String> photos(Store store, Store.Member m) {
        List<String> list = new ArrayList<>(store.photos.getOrDefault(m.id, new ArrayList<>()));
        if (list.isEmpty()) {
            for (String photo : new String[]{m.coverImage, m.avatar}) {
                if (!photo.isEmpty()) {
                    list.add(photo);
                }
            }
        }
        return list;
    }

    private static String visit(Store store, Call call) {
        String owner = call.get("MemberID");
        String visitor = call.get("BeMemberID");
        if (!store.members.containsKey(owner) || !store.members.containsKey(visitor) || owner.equals(visitor)) {
            return Xml.pack("MemberVisitorIncreaseToPack", "ReturnFlag", NO_MEMBER, "ReturnText", "用户不存在");
        }
        store.visits.add(new String[]{owner, visitor, String.valueOf(System.currentTimeMillis())});
        return Xml.pack("MemberVisitorIncreaseToPack", "ReturnFlag", OK, "ReturnText", "");
    }

    private static String relation(Store store, Call call) {
        String me = call.get("MemberID");
        String other = call.get("BeMemberID");
        if (!store.members.containsKey(me) || !store.members.containsKey(other)) {
            return Xml.pack("RelationQueryToPack", "ReturnFlag", NO_MEMBER, "ReturnText", "用户不存在");
        }
        return Xml.pack("RelationQueryToPack", "ReturnFlag", OK, "BeMemberID", other,
                "AttentionRelation", follows(store, me, other) ? "Yes" : "No");
    }

    /** A call from the home page: the picker must allow the chat type; a paid call needs the price in coins or free dial minutes (video); the picker's channel picks the dialer. */
    private static String offerCallVerify(Store store, Call call) {
        String root = "OfferCallVerifyToPack";
        Store.Member dialer = store.members.get(call.get("Dialer"));
        Store.Member picker = store.members.get(call.get("Picker"));
        String chatType = call.get("ChatType");
        if (dialer == null || picker == null || dialer == picker) {
            return Xml.pack(root, "ReturnFlag", NO_MEMBER, "ReturnText", "用户不存在");
        }
        if (blacklisted(store, picker.id, dialer.id)) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$InBlackList$", "ReturnText", "对方已将你加入黑名单");
        }
        boolean audio = "PA".equals(chatType);
        if (!"Allow".equals(audio ? picker.audioEnabled : picker.videoEnabled)) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Call_Disabled$", "ReturnText", "对方暂未开启该通话方式");
        }
        int price = audio ? picker.audioPrice : picker.videoPrice;
        if (price > 0 && !CallPorts.canPay(store, dialer.id, price, !audio)) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$BalanceNotEnough$", "ReturnText", "余额不足");
        }
        return Xml.pack(root, "ReturnFlag", OK, "ReturnText", "", "ChatType", audio ? "PA" : "PV", "ChatPlatform", picker.acceptCallType,
                "ChannelName", UUID.randomUUID().toString().replace("-", ""), "Token", UUID.randomUUID().toString().replace("-", ""));
    }

    private static String stories(Store store, Call call) {
        Store.Member m = store.members.get(call.get("MemberID"));
        if (m == null) {
            return Xml.pack("PrivateStoryBrowseToPack", "ReturnFlag", NO_MEMBER, "ReturnText", "用户不存在");
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><PrivateStoryBrowseToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        sb.append("<PrivateStorys>");
        for (String[] story : store.stories.getOrDefault(m.id, new ArrayList<>())) {
            sb.append("<PrivateStory>");
            Xml.element(sb, "StoryName", story[0]);
            Xml.element(sb, "StoryFlag", story[1]);
            sb.append("</PrivateStory>");
        }
        return sb.append("</PrivateStorys></PrivateStoryBrowseToPack>").toString();
    }

    private static String forbid(Store store, Call call) {
        String other = call.get("BeMemberID");
        if (!store.members.containsKey(call.get("MemberID")) || !store.members.containsKey(other)) {
            return Xml.pack("MemberForbidToPack", "ReturnFlag", NO_MEMBER, "ReturnText", "用户不存在");
        }
        String type = "Device".equals(call.get("ForbidType")) ? "Device" : "Forever";
        store.forbidden.add(other + "|" + type);
        return Xml.pack("MemberForbidToPack", "ReturnFlag", OK, "ReturnText", "Device".equals(type) ? "已封禁设备" : "已永久封禁");
    }

    /* ---------------------------------- short videos ---------------------------------- */

    private static List<Store.Video> videosOf(Store store, String memberId) {
        List<Store.Video> list = new ArrayList<>();
        for (Store.Video v : store.videos.values()) {
            if (v.memberId.equals(memberId)) {
                list.add(0, v);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static String obj(Object... pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(Xml.jsonString(String.valueOf(pairs[i]))).append(':');
            Object value = pairs[i + 1];
            if (value instanceof Number || value instanceof Boolean) {
                sb.append(value);
            } else if (value instanceof List) {
                sb.append('[').append(String.join(",", (List<String>) value)).append(']');
            } else {
                sb.append(Xml.jsonString(value == null ? "" : String.valueOf(value)));
            }
        }
        return sb.append('}').toString();
    }

    private static String fail(String flag, String text) {
        return obj("ReturnFlag", flag, "ReturnText", text);
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String videoJson(Store.Video v, String viewer) {
        return obj("VideoID", v.id, "MemberID", v.memberId, "CoverUrl", v.coverUrl, "VideoUrl", v.videoUrl,
                "PraiseNum", v.likedBy.size(), "PraiseStatus", v.likedBy.contains(viewer) ? 1 : 0,
                "CommentNum", v.comments.size(), "ShareRewardEnabled", false);
    }

    /** type "": newest first; "Recommend": most liked first; "Region": newest of the city (or its province). */
    private static String videoList(Store store, Call call, String type) {
        String viewer = call.get("MemberID");
        List<Store.Video> list = new ArrayList<>();
        for (Store.Video v : store.videos.values()) {
            if ("Region".equals(type)) {
                Store.Member author = store.members.get(v.memberId);
                String city = !v.cityCode.isEmpty() ? v.cityCode : author == null ? "" : author.city;
                String province = call.get("Province");
                boolean inCity = city.equals(call.get("CityCode")) || (!province.isEmpty() && city.startsWith(province));
                if (!inCity) {
                    continue;
                }
            }
            list.add(0, v);
        }
        if ("Recommend".equals(type)) {
            list.sort((a, b) -> b.likedBy.size() - a.likedBy.size());
        }
        int start = Math.max(0, parseInt(call.get("StartIndex"), 0));
        int size = Math.max(1, parseInt(call.get("PageSize"), 10));
        List<String> items = new ArrayList<>();
        for (int i = start; i < list.size() && i < start + size; i++) {
            items.add(videoJson(list.get(i), viewer));
        }
        return obj("ReturnFlag", OK, "ReturnText", "", "Videos", items);
    }

    private static String videoInfo(Store store, Call call) {
        String viewer = call.get("MemberID");
        Store.Video v = store.videos.get(call.get("VideoID"));
        Store.Member author = v == null ? null : store.members.get(v.memberId);
        if (author == null) {
            return fail(NO_MEMBER, "视频不存在");
        }
        boolean video = "Allow".equals(author.videoEnabled);
        boolean audio = "Allow".equals(author.audioEnabled);
        return obj("ReturnFlag", OK, "ReturnText", "", "PraiseNum", v.likedBy.size(), "PraiseStatus", v.likedBy.contains(viewer) ? 1 : 0,
                "IconImage", author.avatar, "Gender", author.gender, "NickName", author.nickname,
                "CallState", video ? 1 : audio ? 2 : 3, "CallType", video ? "PV" : audio ? "PA" : "",
                "CallPrice", String.valueOf(video ? author.videoPrice : audio ? author.audioPrice : 0), "CallMinutes", "1",
                "AttentionStatus", follows(store, viewer, author.id) ? 1 : 0, "CommentNum", v.comments.size());
    }

    private static String videoLike(Store store, Call call) {
        Store.Video v = store.videos.get(call.get("VideoID"));
        String member = call.get("MemberID");
        if (v == null || !store.members.containsKey(member)) {
            return fail(NO_MEMBER, "视频不存在");
        }
        if ("1".equals(call.get("Like"))) {
            v.likedBy.add(member);
        } else {
            v.likedBy.remove(member);
        }
        return obj("ReturnFlag", OK, "PraiseNum", v.likedBy.size());
    }

    private static String videoPraiseDecrease(Store store, Call call) {
        Store.Video v = store.videos.get(call.get("VideoID"));
        if (v == null) {
            return fail(NO_MEMBER, "视频不存在");
        }
        v.likedBy.remove(call.get("MemberID"));
        return obj("ReturnFlag", OK, "PraiseNum", v.likedBy.size());
    }

    /** Follows the publisher, or stops following when already following (marker 3 added, 4 cancelled). */
    private static String videoAttention(Store store, Call call) {
        String from = call.get("MemberID");
        String to = call.get("BeMemberID");
        if (!store.members.containsKey(from) || !store.members.containsKey(to) || from.equals(to)) {
            return fail(NO_MEMBER, "用户不存在");
        }
        if (follows(store, from, to)) {
            store.follows.removeIf(f -> f.fromId.equals(from) && f.toId.equals(to));
            return obj("ReturnFlag", OK, "Marker", 4);
        }
        Store.Follow f = new Store.Follow();
        f.fromId = from;
        f.toId = to;
        store.follows.add(f);
        return obj("ReturnFlag", OK, "Marker", 3);
    }

    private static String commentIncrease(Store store, Call call) {
        Store.Video v = store.videos.get(call.get("VideoID"));
        Store.Member commenter = store.members.get(call.get("CommenterID"));
        if (v == null || commenter == null) {
            return fail(NO_MEMBER, "视频或用户不存在");
        }
        if (call.get("Content").trim().isEmpty()) {
            return fail(FAIL + "$Content_Empty$", "评论内容不能为空");
        }
        Map<String, String> c = new LinkedHashMap<>();
        c.put("CommentID", UUID.randomUUID().toString().replace("-", ""));
        c.put("VideoID", v.id);
        c.put("CommenterID", commenter.id);
        c.put("NickName", call.get("NickName").isEmpty() ? commenter.nickname : call.get("NickName"));
        c.put("IconImage", call.get("IconImage").isEmpty() ? commenter.avatar : call.get("IconImage"));
        c.put("Content", call.get("Content"));
        c.put("CreateTime", call.get("CreateTime"));
        for (String key : new String[]{"ReplyCommentID", "ReplyMemberID", "ReplyNickName", "ReplyContent"}) {
            c.put(key, call.get(key));
        }
        v.comments.add(c);
        return obj("ReturnFlag", OK, "ReturnText", "", "CommentID", c.get("CommentID"), "CommentNum", v.comments.size());
    }

    private static String commentJson(Store.Video v, Map<String, String> c) {
        int replies = 0;
        for (Map<String, String> r : v.comments) {
            if (r.get("ReplyCommentID").equals(c.get("CommentID"))) {
                replies++;
            }
        }
        List<Object> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : c.entrySet()) {
            pairs.add(e.getKey());
            pairs.add(e.getValue());
        }
        pairs.add("ReplyNum");
        pairs.add(replies);
        return obj(pairs.toArray());
    }

    /** Top-level comments, newest first, COMMENT_PAGE a page; Cursor is where the next page starts. */
    private static String commentBrowse(Store store, Call call) {
        Store.Video v = store.videos.get(call.get("VideoID"));
        if (v == null) {
            return fail(NO_MEMBER, "视频不存在");
        }
        List<Map<String, String>> top = new ArrayList<>();
        for (Map<String, String> c : v.comments) {
            if (c.get("ReplyCommentID").isEmpty()) {
                top.add(0, c);
            }
        }
        int start = call.get("Cursor").isEmpty() ? parseInt(call.get("PageNo"), 0) * COMMENT_PAGE : parseInt(call.get("Cursor"), 0);
        List<String> items = new ArrayList<>();
        for (int i = start; i < top.size() && i < start + COMMENT_PAGE; i++) {
            items.add(commentJson(v, top.get(i)));
        }
        return obj("ReturnFlag", OK, "Comments", items, "Cursor", String.valueOf(start + items.size()), "CommentNum", v.comments.size());
    }

    private static String replyBrowse(Store store, Call call) {
        Store.Video v = store.videos.get(call.get("VideoID"));
        if (v == null) {
            return fail(NO_MEMBER, "视频不存在");
        }
        List<String> items = new ArrayList<>();
        for (Map<String, String> c : v.comments) {
            if (c.get("ReplyCommentID").equals(call.get("CommentID"))) {
                items.add(commentJson(v, c));
            }
        }
        return obj("ReturnFlag", OK, "Replies", items);
    }
}
