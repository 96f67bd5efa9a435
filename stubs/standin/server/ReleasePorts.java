/*
 * Part of the back-end stand-in: the ports of the old picking, pricing and release screens
 * — the price range a member may ask for a photo, by token or by user id; the rating of a dynamic's photos;
 * a member's credit grade against what a business (Dynamic, Picture, ProvideChatCall) needs; an offer
 * issued or modified with its uploaded media.
 */
package standin.server;

import java.util.Map;

final class ReleasePorts {

    static final String OK = "#SUCCESS#";
    static final String FAIL = "#FAILURE#";

    private ReleasePorts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("PriceRangeQuery", call -> priceRange(store, "PriceRangeQueryToPack", byToken(store, call.get("Token"))));
        server.port("CreditGradeQuery", call -> creditGrade(store, call, "CreditGradeQueryToPack", false));
        server.port("CreditGradeCheck", call -> creditGrade(store, call, "CreditGradeCheckToPack", true));
        server.port("PictureCommentIncrease", call -> pictureComment(store, call));
        server.port("PriceInfoQuery", call -> priceRange(store, "PriceInfoToPack", byUserId(store, call.get("UserID"))));
        server.port("ProvideChatIssue", call -> provideChat(store, call, "ProvideChatIssueToPack", false));
        server.port("ProvideChatModify", call -> provideChat(store, call, "ProvideChatModifyToPack", true));
    }

    static Store.Member byToken(Store store, String token) {
        for (Store.Member m : store.members.values()) {
            if (!token.isEmpty() && token.equals(m.token)) {
                return m;
            }
        }
        return null;
    }

    /** The member with this id, or with this third-party user id. */
    static Store.Member byUserId(Store store, String userId) {
        Store.Member member = store.members.get(userId);
        for (Store.Member m : store.members.values()) {
            if (member == null && !userId.isEmpty() && userId.equals(m.userId)) {
                member = m;
            }
        }
        return member;
    }

    /** The grades from the first up to the member's cap (all of them for an SVIP member). */
    private static String priceRange(Store store, String root, Store.Member member) {
        if (member == null) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在",
                    "InfoTitle", "无法定价", "InfoContent", "请重新登录后再给照片定价", "InfoButtonText", "知道了");
        }
        String max = member.svip ? store.photoPrices.get(store.photoPrices.size() - 1) : String.valueOf(store.photoPriceCap);
        return Xml.pack(root, "ReturnFlag", OK, "PriceList", String.join(",", store.photoPrices),
                "MinPrice", store.photoPrices.get(0), "MaxPrice", max);
    }

    /** A member rates the photos of a dynamic ("Nice" or "Bad"). */
    private static String pictureComment(Store store, Call call) {
        String root = "PictureCommentIncreaseToPack";
        Store.Member member = byUserId(store, call.get("MemberID"));
        String type = call.get("CommentType");
        if (member == null) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        if (!store.dynamics.containsKey(call.get("DynamicID"))) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$DynamicNotExist$", "ReturnText", "动态已删除");
        }
        if (!type.equals("Nice") && !type.equals("Bad")) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$CommentType$", "ReturnText", "评价无效");
        }
        store.pictureComments.add(new String[]{member.id, call.get("DynamicID"), type});
        return Xml.pack(root, "ReturnFlag", OK);
    }

    /** The member's grade (an SVIP member has the top grade) and the grade the business needs; a check fails below it. */
    private static String creditGrade(Store store, Call call, String root, boolean check) {
        Store.Member member = byUserId(store, call.get("MemberID"));
        if (member == null) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        int grade = member.svip ? 3 : store.creditGrades.getOrDefault(member.id, 1);
        int need = store.creditNeeds.getOrDefault(call.get("BusinessType"), 1);
        String flag = !check || grade >= need ? OK : FAIL + "$CreditGradeLow$";
        return Xml.pack(root, "ReturnFlag", flag, "CreditGrade", String.valueOf(grade), "NeedGrade", String.valueOf(need));
    }

    /** An offer: its description, prices of 10 or more where allowed, and media that were uploaded (SaveClip); a modify needs the member's own ChatID. */
    private static String provideChat(Store store, Call call, String root, boolean modify) {
        String memberId = call.get("MemberID");
        if (!store.members.containsKey(memberId)) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        Map<String, String> old = store.provideChats.get(call.get("ChatID"));
        if (modify && (old == null || !memberId.equals(old.get("MemberID")))) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Chat_None$", "ReturnText", "知聊不存在");
        }
        Map<String, String> offer = new java.util.LinkedHashMap<>();
        for (String name : new String[]{"MemberID", "Introduce", "AudioAllow", "AudioPrice", "VideoAllow", "VideoPrice", "CoverUrl"}) {
            offer.put(name, call.get(name));
        }
        java.util.List<String> clips = new java.util.ArrayList<>();
        java.util.List<String> thumbs = new java.util.ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            String url = call.get("Clip" + i + "Url");
            if (!url.isEmpty()) {
                thumbs.add(call.get("Clip" + i + "ThumbUrl"));
                if (!store.files.containsKey(url.substring(url.lastIndexOf('/') + 1))) {
                    return Xml.pack(root, "ReturnFlag", FAIL + "$File_None$", "ReturnText", "文件未上传");
                }
                clips.add(url);
            }
        }
        offer.put("Clips", String.join(",", clips));
        offer.put("ClipThumbs", String.join(",", thumbs));
        if (clips.isEmpty() || offer.get("Introduce").trim().isEmpty()) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Empty$", "ReturnText", "请添加照片或视频并填写介绍");
        }
        if ("Allow".equals(offer.get("AudioAllow")) && parseInt(offer.get("AudioPrice")) < 10
                || "Allow".equals(offer.get("VideoAllow")) && parseInt(offer.get("VideoPrice")) < 10) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Price$", "ReturnText", "价格不能低于10");
        }
        String chatId = modify ? call.get("ChatID") : String.valueOf(store.provideChats.size() + 1);
        offer.put("DynamicID", modify ? old.get("DynamicID") : "P" + chatId);
        store.provideChats.put(chatId, offer);
        return Xml.pack(root, "ReturnFlag", OK, "ChatID", chatId, "DynamicID", offer.get("DynamicID"), "AuditFlag", "Yes");
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
