/*
 * Part of the back-end stand-in: the ports of the "Mine" page (profile, balance, charge switches
 * and prices), the VIP/SVIP packages and their payment orders (billing answers unpaid: orders are
 * stored "Unpaid" and no payment ever completes them), recharge and WeChat withdrawal, photo
 * certification, and the grab-chat / seek-chat orders (a man's call request becomes an open
 * order that women list and grab).
 */
package standin.server;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MinePorts {

    private static final String OK = "#SUCCESS#";
    private static final String FAIL = "#FAILURE#";
    /** Prices a member may charge, in chat coins per minute. */
    private static final int[] CHARGE_PRICES = {10, 20, 30, 50, 80, 100, 150, 200};
    /** Highest price for an ordinary member and for an honor goddess (role 1002). */
    private static final int ROLE_MAX_PRICE = 50;
    private static final int HONOR_MAX_PRICE = 200;
    /** Message charge set when a member turns message charging on. */
    private static final String NOTICE_PRICE = "10";
    /** Open orders listed per price tier. */
    private static final int PAGE_SIZE = 20;

    private MinePorts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("PersonalCentreInformationQuery", call -> profile(store, call));
        server.port("MyBalanceQuery", call -> balance(store, call));
        server.port("AudioChargingSwitchModify", call -> chargeSwitch(store, call, true));
        server.port("VideoChargingSwitchModify", call -> chargeSwitch(store, call, false));
        server.port("NoticeChargingSettingModify", call -> noticeCharge(store, call));
        server.port("AudioPaidChargeIntervalConfigQuery", call -> intervals(store, call, "AudioPaidChargeIntervalConfigQueryToPack", true));
        server.port("VideoPaidChargeIntervalConfigQuery", call -> intervals(store, call, "VideoPaidChargeIntervalConfigQueryToPack", false));
        server.port("AudioChargingSettingModify", call -> chargePrice(store, call, true));
        server.port("VideoChargingSettingModify", call -> chargePrice(store, call, false));
        server.port("AppWordConfigBrowseNew", call -> appWords(store));
        server.port("PageViewIncrease", call -> {
            store.pageViews.add(new String[]{call.get("MemberID"), call.get("PageCode")});
            return Xml.pack("PageViewIncreaseToPack", "ReturnFlag", OK);
        });

        server.port("SVipPayPackageConfigBrowse", call -> packages(store, "SVIP", "SVipPayPackageConfigBrowseToPack"));
        server.port("VipPayPackageConfigBrowse", call -> packages(store, "VIP", "VipPayPackageConfigBrowseToPack"));
        server.port("SVIPAliTradePaySendIncrease", call -> vipOrder(store, call, "SVIP", "Alipay", "SVIPAliTradePaySendIncreaseToPack"));
        server.port("SVIPWeiXinWapPaySendIncrease", call -> vipOrder(store, call, "SVIP", "WeiXinWap", "SVIPWeiXinWapPaySendIncreaseToPack"));
        server.port("SVIPAndroidWeiXinPaySendIncrease", call -> vipOrder(store, call, "SVIP", "WeiXin", "SVIPAndroidWeiXinPaySendIncreaseToPack"));
        server.port("VipAliPaySendIncrease", call -> vipOrder(store, call, "VIP", "Alipay", "VipAliPaySendIncreaseToPack"));
        server.port("VipWeiXinWapPay", call -> vipOrder(store, call, "VIP", "WeiXinWap", "VipWeiXinWapPayToPack"));
        server.port("VIPAndroidWeiXinPaySendIncrease", call -> vipOrder(store, call, "VIP", "WeiXin", "VIPAndroidWeiXinPaySendIncreaseToPack"));
        server.port("WeiXinWithdrawIncrease", call -> withdraw(store, call));

        server.port("PhotoCertificationQuery", call -> certification(store, call, false));
        server.port("PhotoCertificationIncrease", call -> certification(store, call, true));

        server.port("ConsumeChatCall", call -> consumeChatCall(store, call));
        server.port("AcquireChatList", call -> acquireList(store, call));
        server.port("AcquireChat", call -> acquireChat(store, call));
        server.port("AcquireChatNetCallIdUpload", call -> netCallId(store, call));
        server.port("CallEnd", call -> callEnd(store, call));
        server.port("MemberStatusModify", call -> {
            store.memberStatus.put(call.get("MemberID"), call.get("Status"));
            return Xml.pack("MemberStatusModifyToPack", "ReturnFlag", OK);
        });
        server.port("RandIconImageBrowse", call -> randIcons(store, call));
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isFemale(Store store, String memberId) {
        Store.Member m = store.members.get(memberId);
        return m != null && "Female".equals(m.gender);
    }

    private static String age(Store.Member m) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(m.birthday.substring(0, 10)), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    // ---- Mine page ----

    /** A switch shows on ("1") when the member takes that call; only women take paid calls. */
    private static String shown(Store.Member m, String enabled) {
        return "Female".equals(m.gender) && "Allow".equals(enabled) ? "1" : "0";
    }

    private static String profile(Store store, Call call) {
        String id = call.get("MemberID");
        Store.Member m = store.members.get(id);
        if (m == null) {
            return Xml.pack("PersonalCentreInformationQueryToPack", "ReturnFlag", FAIL + "$User_None$", "ReturnText", "用户不存在");
        }
        Store.Settings s = store.settings(id);
        String roleType = s.roleType.isEmpty() && "Female".equals(m.gender) ? "1001" : s.roleType;
        return Xml.pack("PersonalCentreInformationQueryToPack", "ReturnFlag", OK, "MemberID", id,
                "Nickname", m.nickname, "IconImage", m.avatar, "VipStatus", s.vipStatus, "IsSVip", m.svip ? "1" : "0",
                "RoleType", roleType, "RoleLevel", s.roleLevel, "TitleLevel", s.titleLevel,
                "AudioEnabled", shown(m, m.audioEnabled), "VideoEnabled", shown(m, m.videoEnabled), "AudioPrice", String.valueOf(m.audioPrice),
                "VideoPrice", String.valueOf(m.videoPrice), "MessagePrice", s.noticePrice, "DivideRatio", s.divideRatio,
                "InviteNoread", unseen(store, id, "Invites"), "NewVisitorCount", unseen(store, id, "Visits"),
                "NewReceiveGiftCount", unseen(store, id, "Gifts"),
                "CertState", s.certState);
    }

    /** The member each entry of a Mine page list is for, in order: visits' owners, gifts' receivers, invitees' inviters. */
    private static List<String> owners(Store store, String list) {
        List<String> owners = new ArrayList<>();
        switch (list) {
            case "Visits":
                store.visits.forEach(v -> owners.add(v[0]));
                break;
            case "Gifts":
                store.calls.gifts.forEach(g -> owners.add(g[2]));
                break;
            default:
                owners.addAll(store.inviters.values());
        }
        return owners;
    }

    /** How many entries of the list came to the member after the member last looked at it. */
    private static String unseen(Store store, String memberId, String list) {
        List<String> owners = owners(store, list);
        int seen = Math.min(store.mineLooked.getOrDefault(memberId + "|" + list, 0), owners.size());
        return String.valueOf(java.util.Collections.frequency(owners.subList(seen, owners.size()), memberId));
    }

    /**
     * Looking at a list marks it seen: the visitor list (MeetMemberBrowse), one's own home page with its
     * gifts (PersonHomeInfoQuery) and the invite page (InvitationPageInfoQuery). Run once those ports are registered.
     */
    static void markLooks(StandInServer server) {
        String[][] looks = {{"MeetMemberBrowse", "Visits"}, {"PersonHomeInfoQuery", "Gifts"}, {"InvitationPageInfoQuery", "Invites"}};
        for (String[] look : looks) {
            StandInServer.Port list = server.portNamed(look[0]);
            server.port(look[0], call -> {
                String me = call.get("MemberID");
                if (!"Gifts".equals(look[1]) || me.equals(call.get("VisitorID"))) {
                    server.store.mineLooked.put(me + "|" + look[1], owners(server.store, look[1]).size());
                }
                return list.call(call);
            });
        }
    }

    private static String balance(Store store, Call call) {
        Store.Wallet w = store.wallet(call.get("MemberID"));
        return Xml.pack("MyBalanceQueryToPack", "ReturnFlag", OK, "AccountBalanceTotal", String.valueOf(w.balance),
                "FreeDialTime", String.valueOf(w.freeDialTime), "FreePickTime", String.valueOf(w.freePickTime));
    }

    /** Only women may charge for answering calls; the switch keeps its old value otherwise. */
    private static String chargeSwitch(Store store, Call call, boolean audio) {
        String root = audio ? "AudioChargingSwitchModifyToPack" : "VideoChargingSwitchModifyToPack";
        String field = audio ? "AudioEnabled" : "VideoEnabled";
        String id = call.get("MemberID");
        String enabled = "1".equals(call.get(field)) ? "1" : "0";
        if ("1".equals(enabled) && !isFemale(store, id)) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "只有女用户可以开启收费接听");
        }
        Store.Member m = store.members.get(id);
        if (m == null) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$User_None$", "ReturnText", "用户不存在");
        }
        String allow = "1".equals(enabled) ? "Allow" : "Forbid";
        if (audio) {
            m.audioEnabled = allow;
        } else {
            m.videoEnabled = allow;
        }
        return Xml.pack(root, "ReturnFlag", OK, field, enabled);
    }

    /** Message charging is a VIP privilege. */
    private static String noticeCharge(Store store, Call call) {
        Store.Settings s = store.settings(call.get("MemberID"));
        boolean open = "1".equals(call.get("NoticeEnabled"));
        Store.Member m = store.members.get(call.get("MemberID"));
        if (open && !"1".equals(s.vipStatus) && (m == null || !m.svip)) {
            return Xml.pack("NoticeChargingSettingModifyToPack", "ReturnFlag", FAIL + "$NotVip$",
                    "ReturnText", "开通VIP后才能设置私信收费");
        }
        s.noticePrice = open ? NOTICE_PRICE : "0";
        return Xml.pack("NoticeChargingSettingModifyToPack", "ReturnFlag", OK, "NoticePrice", s.noticePrice);
    }

    private static int roleMax(Store.Settings s) {
        return "1002".equals(s.roleType) ? HONOR_MAX_PRICE : ROLE_MAX_PRICE;
    }

    private static String intervals(Store store, Call call, String root, boolean audio) {
        Store.Settings s = store.settings(call.get("MemberID"));
        Store.Member m = store.members.get(call.get("MemberID"));
        String current = m == null ? "0" : String.valueOf(audio ? m.audioPrice : m.videoPrice);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><").append(root).append('>');
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "DefaultPrice", parseInt(current) > 0 ? current : String.valueOf(CHARGE_PRICES[1]));
        Xml.element(sb, "RoleMaxPrice", String.valueOf(roleMax(s)));
        for (int price : CHARGE_PRICES) {
            sb.append("<ChargeInterval>");
            Xml.element(sb, "Price", String.valueOf(price));
            sb.append("</ChargeInterval>");
        }
        return sb.append("</").append(root).append('>').toString();
    }

    private static String chargePrice(Store store, Call call, boolean audio) {
        String root = audio ? "AudioChargingSettingModifyToPack" : "VideoChargingSettingModifyToPack";
        String field = audio ? "AudioPrice" : "VideoPrice";
        Store.Settings s = store.settings(call.get("MemberID"));
        Store.Member m = store.members.get(call.get("MemberID"));
        int price = parseInt(call.get(field));
        boolean listed = false;
        for (int p : CHARGE_PRICES) {
            listed |= p == price;
        }
        if (!listed || m == null) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "价格不在可选范围内");
        }
        if (price > roleMax(s)) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$PickerForbid$",
                    "ReturnText", "当前等级最高可设置" + roleMax(s) + "聊币/分钟");
        }
        if (audio) {
            m.audioPrice = price;
        } else {
            m.videoPrice = price;
        }
        return Xml.pack(root, "ReturnFlag", OK, field, String.valueOf(price));
    }

    private static String appWords(Store store) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><AppWordConfigBrowseNewToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        for (Map<String, String> word : store.appWords) {
            sb.append("<AppWordConfig>");
            for (Map.Entry<String, String> e : word.entrySet()) {
                Xml.element(sb, e.getKey(), e.getValue());
            }
            sb.append("</AppWordConfig>");
        }
        return sb.append("</AppWordConfigBrowseNewToPack>").toString();
    }

    // ---- VIP / SVIP, recharge, withdrawal ----

    private static String packages(Store store, String kind, String root) {
        boolean svip = "SVIP".equals(kind);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><").append(root).append('>');
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "WeiXinPaySwitch", store.weiXinPaySwitch);
        for (Store.PayPackage p : store.payPackages) {
            if (!kind.equals(p.kind)) {
                continue;
            }
            sb.append("<Package>");
            if (svip) {
                Xml.element(sb, "LabelText", p.label);
                Xml.element(sb, "Total_Fee", p.price);
                Xml.element(sb, "OriginalTotal_Fee", p.originalPrice);
                Xml.element(sb, "MonthNum", p.months);
                Xml.element(sb, "IsWeiXinShow", p.weiXinShow);
            } else {
                Xml.element(sb, "Months", p.months);
                Xml.element(sb, "Price", p.price);
                Xml.element(sb, "OriginalPrice", p.originalPrice);
                Xml.element(sb, "WeiXinPayShow", p.weiXinShow);
            }
            Xml.element(sb, "PayTypeSlogan", p.slogan);
            sb.append("</Package>");
        }
        return sb.append("</").append(root).append('>').toString();
    }

    /** The order must match a package on sale; it is stored unpaid and the pay parameters name it. */
    private static String vipOrder(Store store, Call call, String kind, String payWay, String root) {
        String memberId = call.get("MemberID");
        Store.PayPackage sold = null;
        for (Store.PayPackage p : store.payPackages) {
            if (kind.equals(p.kind) && p.months.equals(call.get("MonthNum")) && p.price.equals(call.get("Total_Fee"))) {
                sold = p;
            }
        }
        if (!store.members.containsKey(memberId) || sold == null) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "套餐不存在或已下架");
        }
        String orderId = call.get("OrderID").isEmpty() ? "W" + memberId + System.nanoTime() : call.get("OrderID");
        Store.Order order = newOrder(store, orderId, memberId, kind, payWay, sold.price, "Unpaid");
        order.months = sold.months;
        order.access = call.get("Access");
        return payReply(store, root, order, kind + sold.months + "个月");
    }

    private static Store.Order newOrder(Store store, String id, String memberId, String kind, String payWay, String fee, String state) {
        Store.Order order = new Store.Order();
        order.id = id;
        order.memberId = memberId;
        order.kind = kind;
        order.payWay = payWay;
        order.fee = fee;
        order.state = state;
        store.orders.add(order);
        return order;
    }

    private static String payReply(Store store, String root, Store.Order order, String subject) {
        if ("WeiXin".equals(order.payWay)) {
            // Unlike WeChat Pay, where the app receives a prepay id from the unified-order API and
            // a sign computed over these parameters with the merchant key, this stub builds the
            // prepay id from the order id, fills AppID and PartnerID with a fixed value, and signs
            // with the order object's hash code, so no real payment is ever prepared.
            return Xml.pack(root, "ReturnFlag", OK, "OrderID", order.id, "AppID", "standin", "PartnerID", "standin",
                    "PrepayID", "prepay_" + order.id, "Package", "Sign=WXPay", "NonceStr", Long.toHexString(order.id.hashCode()),
                    "TimeStamp", String.valueOf(System.currentTimeMillis() / 1000), "Sign", Integer.toHexString(order.hashCode()));
        }
        if ("WeiXinWap".equals(order.payWay)) {
            // WeChat H5 payment sends the browser to a pay page that WeChat Pay returns; here the
            // PayUrl is a fixed local address carrying only the order id, and nothing serves or
            // completes that payment.
            return Xml.pack(root, "ReturnFlag", OK, "OrderID", order.id, "PayUrl", "http://127.0.0.1/wap-pay?order=" + order.id);
        }
        return Xml.pack(root, "ReturnFlag", OK, "OrderID", order.id,
                "OrderInfo", "out_trade_no=" + order.id + "&total_amount=" + order.fee + "&subject=" + subject);
    }

    /** A withdrawal needs enough balance; the amount is set aside and the request waits for payout. */
    private static String withdraw(Store store, Call call) {
        String memberId = call.get("MemberID");
        int amount = parseInt(call.get("Amount"));
        Store.Wallet w = store.wallet(memberId);
        if (amount <= 0) {
            return Xml.pack("WeiXinWithdrawIncreaseToPack", "ReturnFlag", FAIL, "ReturnText", "提现金额无效");
        }
        if (amount > w.balance) {
            return Xml.pack("WeiXinWithdrawIncreaseToPack", "ReturnFlag", FAIL + "$BalanceLack$", "ReturnText", "可提现余额不足");
        }
        w.balance -= amount;
        newOrder(store, "T" + memberId + System.nanoTime(), memberId, "Withdraw", "WeiXin", String.valueOf(amount), "Pending");
        return Xml.pack("WeiXinWithdrawIncreaseToPack", "ReturnFlag", OK, "AccountBalanceTotal", String.valueOf(w.balance));
    }

    /** Submitting moves an uncertified member to "2" (under review). */
    private static String certification(Store store, Call call, boolean submit) {
        String root = submit ? "PhotoCertificationIncreaseToPack" : "PhotoCertificationQueryToPack";
        Store.Settings s = store.settings(call.get("MemberID"));
        if (submit) {
            if (!"0".equals(s.certState)) {
                return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "认证申请已提交");
            }
            s.certState = "2";
        }
        return Xml.pack(root, "ReturnFlag", OK, "CertState", s.certState);
    }

    // ---- seek chat (men) and grab chat (women) ----

    /** The caller must afford one minute at the price; the call becomes an open order. */
    private static String consumeChatCall(Store store, Call call) {
        String memberId = call.get("MemberID");
        int price = parseInt(call.get("Price"));
        if (!store.members.containsKey(memberId)) {
            return Xml.pack("ConsumeChatCallToPack", "ReturnFlag", FAIL, "ReturnText", "用户不存在");
        }
        Store.Wallet w = store.wallet(memberId);
        if (w.balance < price && w.freeDialTime <= 0) {
            return Xml.pack("ConsumeChatCallToPack", "ReturnFlag", FAIL + "$BalanceLack$", "ReturnText", "余额不足，请先充值");
        }
        Store.ChatOrder order = new Store.ChatOrder();
        order.orderId = String.valueOf(100000 + store.chatOrders.size() + 1);
        order.callNo = call.get("CallID");
        order.callerId = memberId;
        order.chatType = call.get("CallType");
        order.price = String.valueOf(price);
        store.chatOrders.add(order);
        return Xml.pack("ConsumeChatCallToPack", "ReturnFlag", OK, "OrderID", order.orderId, "CallNo", order.callNo);
    }

    /** Open orders of other members, newest first, per price tier, older than the tier's cursor when given. */
    private static String acquireList(Store store, Call call) {
        String memberId = call.get("MemberID");
        List<Store.ChatOrder> unit = new ArrayList<>();
        List<Store.ChatOrder> higher = new ArrayList<>();
        for (int i = store.chatOrders.size() - 1; i >= 0; i--) {
            Store.ChatOrder o = store.chatOrders.get(i);
            if (!"Open".equals(o.state) || o.callerId.equals(memberId)) {
                continue;
            }
            boolean isHigher = parseInt(o.price) >= 200;
            String cursor = call.get(isHigher ? "StartHigherCallID" : "StartUnitCallID");
            if (!cursor.isEmpty() && parseInt(o.orderId) >= parseInt(cursor)) {
                continue;
            }
            List<Store.ChatOrder> tier = isHigher ? higher : unit;
            if (tier.size() < PAGE_SIZE) {
                tier.add(o);
            }
        }
        List<Store.ChatOrder> all = new ArrayList<>(higher);
        all.addAll(unit);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><AcquireChatListToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "StartUnitCallID", unit.isEmpty() ? "" : unit.get(unit.size() - 1).orderId);
        Xml.element(sb, "StartHigherCallID", higher.isEmpty() ? "" : higher.get(higher.size() - 1).orderId);
        for (Store.ChatOrder o : all) {
            Store.Member caller = store.members.get(o.callerId);
            sb.append("<AcquireChat>");
            Xml.element(sb, "OrderID", o.orderId);
            Xml.element(sb, "CallNo", o.callNo);
            Xml.element(sb, "ChatType", o.chatType);
            Xml.element(sb, "Price", o.price);
            Xml.element(sb, "IconImage", caller == null ? "" : caller.avatar);
            Xml.element(sb, "Age", caller == null ? "" : age(caller));
            Xml.element(sb, "Gender", caller == null ? "" : caller.gender);
            Xml.element(sb, "Location", caller == null ? "" : caller.city);
            Xml.element(sb, "OnlineStatus", "Idle".equals(store.memberStatus.getOrDefault(o.callerId, "Idle")) ? "1" : "0");
            sb.append("</AcquireChat>");
        }
        return sb.append("</AcquireChatListToPack>").toString();
    }

    private static String acquireReply(String code, String msg, String... more) {
        String[] pairs = new String[4 + more.length];
        pairs[0] = "ResultCode";
        pairs[1] = code;
        pairs[2] = "ResultMsg";
        pairs[3] = msg;
        System.arraycopy(more, 0, pairs, 4, more.length);
        return Xml.pack("AcquireChatToPack", pairs);
    }

    private static Store.ChatOrder chatOrder(Store store, String orderId) {
        for (Store.ChatOrder o : store.chatOrders) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    private static String acquireChat(Store store, Call call) {
        String pickerId = call.get("MemberID");
        Store.ChatOrder o = chatOrder(store, call.get("OrderID"));
        if (o == null || !o.callNo.equals(call.get("CallNo")) || "Canceled".equals(o.state) || "Ended".equals(o.state)) {
            return acquireReply("OrderIsCanceled", "该订单已取消");
        }
        if ("Matched".equals(o.state)) {
            return acquireReply("OrderIsMatched", "手慢了，订单已被抢走");
        }
        if (o.callerId.equals(pickerId)) {
            return acquireReply("AcquireForbid", "不能抢自己的订单");
        }
        o.state = "Matched";
        o.pickerId = pickerId;
        o.callId = o.callNo;
        store.memberStatus.put(pickerId, "Busy");
        Store.Wallet w = store.wallet(o.callerId);
        Store.Member caller = store.members.get(o.callerId);
        return acquireReply("AcquireWaiting", "抢单成功", "CallID", o.callId, "CallerID", o.callerId,
                "CallerNickname", caller == null ? "" : caller.nickname, "CallerIconImage", caller == null ? "" : caller.avatar,
                "ChatType", o.chatType,
                "FreeCallDuration", String.valueOf(w.freeDialTime), "AcquireExtra", "", "ChatCoinCard", "0",
                "GiftChatCoinCard", "0", "NetworkGift", "0", "SubChannel", "", "MainChannel", "");
    }

    private static Store.ChatOrder byCallId(Store store, String callId) {
        for (Store.ChatOrder o : store.chatOrders) {
            if (o.callId.equals(callId) || o.callNo.equals(callId)) {
                return o;
            }
        }
        return null;
    }

    private static String netCallId(Store store, Call call) {
        Store.ChatOrder o = byCallId(store, call.get("CallID"));
        if (o == null) {
            return Xml.pack("AcquireChatNetCallIdUploadToPack", "ReturnFlag", FAIL, "ReturnText", "呼叫不存在");
        }
        o.netCallId = call.get("NetCallID");
        return Xml.pack("AcquireChatNetCallIdUploadToPack", "ReturnFlag", OK);
    }

    private static String callEnd(Store store, Call call) {
        Store.ChatOrder o = byCallId(store, call.get("CallID"));
        if (o == null) {
            return Xml.pack("CallEndToPack", "ReturnFlag", FAIL, "ReturnText", "呼叫不存在");
        }
        o.state = "Ended";
        store.memberStatus.put(o.callerId, "Idle");
        if (!o.pickerId.isEmpty()) {
            store.memberStatus.put(o.pickerId, "Idle");
        }
        return Xml.pack("CallEndToPack", "ReturnFlag", OK);
    }

    /** Avatars of up to nine women other than the asking member. */
    private static String randIcons(Store store, Call call) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><RandIconImageBrowseToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        int count = 0;
        for (Store.Member m : store.members.values()) {
            if (count < 9 && "Female".equals(m.gender) && !m.avatar.isEmpty() && !m.id.equals(call.get("MemberID"))) {
                sb.append("<RandIcon>");
                Xml.element(sb, "IconImage", m.avatar);
                sb.append("</RandIcon>");
                count++;
            }
        }
        return sb.append("</RandIconImageBrowseToPack>").toString();
    }
}
