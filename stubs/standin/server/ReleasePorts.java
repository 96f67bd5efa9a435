/*
 * Part of the back-end stand-in: the ports of the old picking, pricing and release screens (area A)
 * — the price range a member may ask for a photo, by token or by user id; the rating of a dynamic's photos;
 * a member's credit grade against what a business (Dynamic, Picture, ProvideChatCall) needs.
 */
package standin.server;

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
}
