/*
 * Part of the back-end stand-in: the web pages and images the app loads by address (AppConfig's
 * URLs, PersonCredit/C<id>, the QR-code image MemberQRCodeQuery names) and the UnionPay
 * transaction number page. Plain pages built from the Store where they show member data; the
 * QR-code image is a plain picture drawn from the member's invite link, not a scannable code.
 */
package standin.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Pages {

    /** Modules a side of the QR-code picture, and pixels a module. */
    private static final int MODULES = 21;
    private static final int SCALE = 8;

    private Pages() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        StandInServer.Page agreement = (path, query) -> page("用户协议",
                "<p>使用本应用即表示你同意遵守本协议：文明聊天，不发布违法、色情、诈骗内容；通话按对方设置的价格计费。</p>");
        server.page(AppConfigPaths.AGREEMENT, agreement);
        server.page(AppConfigPaths.OLD_AGREEMENT, agreement);
        server.page(AppConfigPaths.SERVICE, (path, query) -> page("在线客服",
                "<p>遇到问题请在“设置-意见反馈”中留言，客服会尽快回复。</p><p>已收到反馈 " + store.feedbacks.size() + " 条。</p>"));
        server.page(AppConfigPaths.INVITE_FRIEND, (path, query) -> page("邀请好友",
                "<p>邀请好友注册，好友充值你可获得奖励。</p>"));
        server.page(AppConfigPaths.HONOR, (path, query) -> honor(store));
        server.page(AppConfigPaths.HONOR_MS_APPLY, (path, query) -> honorApply(store, "女神申请", "Female"));
        server.page(AppConfigPaths.HONOR_MR_APPLY, (path, query) -> honorApply(store, "男神申请", "Male"));
        server.page(AppConfigPaths.GUARD, (path, query) -> guard(store, query.getOrDefault("MemberID", ""), query.getOrDefault("BeMemberID", "")));
        server.page(AppConfigPaths.INVITE_REWARDS, (path, query) -> rewards(store, query.getOrDefault("ID", "")));
        server.page(AppConfigPaths.RANK_LIST, (path, query) -> rankList(store));
        server.page("PersonCredit/C", (path, query) -> credit(store, path.substring("PersonCredit/C".length())));
        server.page("QRCode/", (path, query) -> qrCode(server, path.substring("QRCode/".length()).replace(".png", "")));
        server.page("UnionPay/UnionPaySend.aspx", (path, query) -> unionPay(store, query.getOrDefault("Out_Trade_No", "")));
    }

    /** The addresses AppConfig builds, after the server URL. */
    private static final class AppConfigPaths {
        static final String AGREEMENT = "KnowChat/UserAgreement.html";
        /** The older settings' agreement page (UserAgreementActivity) */
        static final String OLD_AGREEMENT = "Misc/user_agreement.html";
        static final String SERVICE = "service.html";
        static final String INVITE_FRIEND = "invite.html";
        static final String HONOR = "honor.html";
        static final String HONOR_MS_APPLY = "honor/ms.html";
        static final String HONOR_MR_APPLY = "honor/mr.html";
        static final String GUARD = "guard.html";
        static final String INVITE_REWARDS = "invite/rewards.html";
        static final String RANK_LIST = "invite/ranklist.html";
    }

    private static String escape(String text) {
        return Xml.escape(text).replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String yuan(int fen) {
        return String.format(java.util.Locale.ROOT, "%d.%02d", fen / 100, fen % 100);
    }

    /** Honor goddesses (role 1002). */
    private static String honor(Store store) {
        StringBuilder list = new StringBuilder("<ul>");
        for (Store.Member m : store.members.values()) {
            if ("1002".equals(store.settings(m.id).roleType)) {
                list.append("<li>").append(escape(m.nickname)).append("</li>");
            }
        }
        return page("荣誉查询", list.append("</ul>").toString());
    }

    /** Applying for an honor title: the members of that gender who hold it (role 1002). */
    private static String honorApply(Store store, String title, String gender) {
        StringBuilder list = new StringBuilder("<p>真人认证后可申请。</p><ul>");
        for (Store.Member m : store.members.values()) {
            if (gender.equals(m.gender) && "1002".equals(store.settings(m.id).roleType)) {
                list.append("<li>").append(escape(m.nickname)).append("</li>");
            }
        }
        return page(title, list.append("</ul>").toString());
    }

    /** The guards of the member BeMemberID, and whether the viewer MemberID is one of them. */
    private static String guard(Store store, String viewerId, String memberId) {
        Store.Member m = store.members.get(memberId);
        if (m == null) {
            return null;
        }
        StringBuilder list = new StringBuilder("<p>" + escape(m.nickname) + "</p><ul>");
        String mine = "未守护";
        for (Store.Guard g : store.guards) {
            if (g.guardedId.equals(memberId) && "Being".equals(g.state)) {
                Store.Member guarder = store.members.get(g.guarderId);
                list.append("<li>").append(escape(guarder == null ? g.guarderId : guarder.nickname)).append("</li>");
                mine = g.guarderId.equals(viewerId) ? "守护中" : mine;
            }
        }
        return page("守护", list.append("</ul><p>我：").append(mine).append("</p>").toString());
    }

    /** The member's invite reward: balance, earned in all, and the members they invited. */
    private static String rewards(Store store, String memberId) {
        Store.Member me = store.members.get(memberId);
        if (me == null) {
            return null;
        }
        int invitees = 0;
        for (String inviter : store.inviters.values()) {
            invitees += inviter.equals(me.id) ? 1 : 0;
        }
        return page("邀请奖励", "<p>" + escape(me.nickname) + "</p><p>可提现：" + yuan(store.inviteBalance.getOrDefault(me.id, 0))
                + "元</p><p>累计收益：" + yuan(store.inviteEarned.getOrDefault(me.id, 0)) + "元</p><p>已邀请：" + invitees + "人</p>");
    }

    /** Members by invite reward earned, highest first. */
    private static String rankList(Store store) {
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(store.inviteEarned.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        StringBuilder list = new StringBuilder("<ol>");
        for (Map.Entry<String, Integer> e : ranked) {
            Store.Member m = store.members.get(e.getKey());
            list.append("<li>").append(escape(m == null ? e.getKey() : m.nickname)).append(" ").append(yuan(e.getValue())).append("元</li>");
        }
        return page("邀请排行榜", list.append("</ol>").toString());
    }

    /** A member's credit: certification, days since registering, reports against them. */
    private static String credit(Store store, String memberId) {
        Store.Member m = store.members.get(memberId);
        if (m == null) {
            return null;
        }
        int reports = 0;
        for (String[] r : store.reports) {
            reports += memberId.equals(r[1]) ? 1 : 0;
        }
        long days = (System.currentTimeMillis() - m.registerTime) / (24L * 3600 * 1000);
        String cert = "1".equals(store.settings(m.id).certState) ? "已认证" : "未认证";
        return page("个人信用", "<p>" + escape(m.nickname) + "</p><p>真人认证：" + cert + "</p><p>注册天数：" + days
                + "</p><p>被举报：" + reports + "次</p>");
    }

    /** A PNG drawn from the member's invite link (each module one bit of its hash chain). */
    private static byte[] qrCode(StandInServer server, String memberId) throws Exception {
        if (!server.store.members.containsKey(memberId)) {
            return null;
        }
        String link = server.url() + AppConfigPaths.INVITE_FRIEND + "?ID=" + memberId;
        BufferedImage image = new BufferedImage(MODULES * SCALE, MODULES * SCALE, BufferedImage.TYPE_INT_RGB);
        int seed = link.hashCode();
        for (int y = 0; y < MODULES; y++) {
            for (int x = 0; x < MODULES; x++) {
                seed = seed * 1103515245 + 12345;
                int rgb = (seed >>> 16 & 1) == 1 ? 0x000000 : 0xFFFFFF;
                for (int p = 0; p < SCALE * SCALE; p++) {
                    image.setRGB(x * SCALE + p % SCALE, y * SCALE + p / SCALE, rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** The UnionPay transaction number of a stored recharge order (still unpaid); "" for an unknown order. */
    private static String unionPay(Store store, String orderId) {
        for (Store.Order o : store.orders) {
            if (o.id.equals(orderId) && "Recharge".equals(o.kind) && "UnionPay".equals(o.payWay)) {
                o.access = "TN" + o.id;
                return o.access;
            }
        }
        return "";
    }
}
