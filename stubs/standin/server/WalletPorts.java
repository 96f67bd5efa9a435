/*
 * Part of the back-end stand-in: the wallet pages (balance and money still on its way, payment,
 * receipt, recharge and withdrawal records, a withdrawal's detail), payout accounts, the recharge
 * orders of the older recharge page (Alipay, UnionPay, WeChat and the swiftpass channel; billing
 * answers unpaid: orders are stored "Unpaid" and nothing ever pays them).
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class WalletPorts {

    private static final String OK = "#SUCCESS#";
    private static final String FAIL = "#FAILURE#";

    /** Ledger name of gift movements (as CallPorts writes them); the leaderboards count only those. */
    static final String GIFT_PREFIX = "礼物";

    private WalletPorts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("WalletQuery", call -> wallet(store, call));
        server.port("PaymentQuery", call -> ledger(store, call, "Payment", "PaymentQueryToPack"));
        server.port("ReceiptQuery", call -> ledger(store, call, "Receipt", "ReceiptQueryToPack"));
        server.port("RechargeQuery", call -> recharges(store, call));
        server.port("WithdrawQuery", call -> withdrawals(store, call));
        server.port("WithdrawDetailQuery", call -> withdrawDetail(store, call));
        server.port("BankCardIncrease", call -> addCard(store, call));
        server.port("BankCardModify", call -> modifyCard(store, call));
        server.port("AliPaySendIncrease", call -> rechargeOrder(store, call, "Alipay", "AliPaySendIncreaseToPack"));
        server.port("UnionPaySendIncrease", call -> rechargeOrder(store, call, "UnionPay", "UnionPaySendIncreaseToPack"));
        server.port("WeiXinPaySendIncrease", call -> rechargeOrder(store, call, "WeiXin", "WeiXinPaySendIncreaseToPack"));
        server.port("WftPaySendIncrease", call -> rechargeOrder(store, call, "Wft", "WftPaySendIncreaseToPack"));
        server.port("WftSwitchQuery", call -> Xml.pack("WftSwitchQueryToPack", "ReturnFlag", OK,
                "WftSwitch", store.wftSwitch ? "1" : "0"));

        server.port("FeedbackIncrease", call -> feedback(store, call));
        server.port("CharmLeaderboardQuery", call -> leaderboard(store, "Receipt", "CharmLeaderboardQueryToPack", call));
        server.port("TyrantLeaderboardQuery", call -> leaderboard(store, "Payment", "TyrantLeaderboardQueryToPack", call));
        server.port("AuthCodeVerify", call -> verifyCode(store, call));
        server.port("AccountBind", call -> bindPhone(store, call));
        server.port("PasswordVerify", call -> verifyPassword(store, call));
        server.port("PasswordModify", call -> modifyPassword(store, call));
        server.port("MemberIsVisibleModify", call -> visibility(store, call));
        server.port("SaveClip", call -> saveClip(server, call));
        server.port("ShareConfigBrowse", call -> {
            StringBuilder sb = open("ShareConfigBrowseToPack");
            for (java.util.Map<String, String> config : store.shareConfigs) {
                sb.append("<ShareConfig>");
                for (java.util.Map.Entry<String, String> e : config.entrySet()) {
                    Xml.element(sb, e.getKey(), e.getValue());
                }
                sb.append("</ShareConfig>");
            }
            return close(sb, "ShareConfigBrowseToPack");
        });
        server.port("MemberQRCodeQuery", call -> known(store, call.get("MemberID"))
                ? Xml.pack("MemberQRCodeQueryToPack", "ReturnFlag", OK,
                        "QRCodeUrl", server.url() + "QRCode/" + call.get("MemberID") + ".png")
                : noMember("MemberQRCodeQueryToPack"));
    }

    static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static boolean known(Store store, String memberId) {
        return store.members.containsKey(memberId);
    }

    private static String noMember(String root) {
        return Xml.pack(root, "ReturnFlag", FAIL + "$User_None$", "ReturnText", "用户不存在");
    }

    /** Balance, and withdrawals still waiting for payout. */
    private static String wallet(Store store, Call call) {
        String id = call.get("MemberID");
        if (!known(store, id)) {
            return noMember("WalletQueryToPack");
        }
        int pending = 0;
        for (Store.Order o : store.orders) {
            if (id.equals(o.memberId) && "Withdraw".equals(o.kind) && "Pending".equals(o.state)) {
                pending += parseInt(o.fee);
            }
        }
        return Xml.pack("WalletQueryToPack", "ReturnFlag", OK, "Balance", String.valueOf(store.wallet(id).balance),
                "NotToAccount", String.valueOf(pending));
    }

    private static String ledger(Store store, Call call, String kind, String root) {
        String id = call.get("MemberID");
        if (!known(store, id)) {
            return noMember(root);
        }
        StringBuilder sb = open(root);
        for (int i = store.walletLedger.size() - 1; i >= 0; i--) {
            Store.LedgerEntry e = store.walletLedger.get(i);
            if (id.equals(e.memberId) && kind.equals(e.kind)) {
                record(sb, "RecordID", e.id, "Name", e.name, "Amount", String.valueOf(e.amount), "Time", time(e.time));
            }
        }
        return close(sb, root);
    }

    private static String recharges(Store store, Call call) {
        String id = call.get("MemberID");
        if (!known(store, id)) {
            return noMember("RechargeQueryToPack");
        }
        StringBuilder sb = open("RechargeQueryToPack");
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            Store.Order o = store.orders.get(i);
            if (id.equals(o.memberId) && "Recharge".equals(o.kind)) {
                record(sb, "RecordID", o.id, "Name", o.payWay + ("Paid".equals(o.state) ? " 已支付" : " 未支付"),
                        "Amount", o.fee, "Time", time(o.time));
            }
        }
        return close(sb, "RechargeQueryToPack");
    }

    private static String stateText(Store.Order o) {
        return "Paid".equals(o.state) ? "提现成功" : "Failed".equals(o.state) ? "提现失败" : "提现中";
    }

    private static String withdrawals(Store store, Call call) {
        String id = call.get("MemberID");
        if (!known(store, id)) {
            return noMember("WithdrawQueryToPack");
        }
        StringBuilder sb = open("WithdrawQueryToPack");
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            Store.Order o = store.orders.get(i);
            if (id.equals(o.memberId) && "Withdraw".equals(o.kind)) {
                record(sb, "RecordID", o.id, "Amount", o.fee, "Time", time(o.time), "State", stateText(o));
            }
        }
        return close(sb, "WithdrawQueryToPack");
    }

    /** A member's own withdrawal, with the member's payout account of the withdrawal's pay way (the pay way alone when none). */
    private static String withdrawDetail(Store store, Call call) {
        String id = call.get("MemberID");
        for (Store.Order o : store.orders) {
            if (o.id.equals(call.get("WithdrawID")) && id.equals(o.memberId) && "Withdraw".equals(o.kind)) {
                String[] card = GroupPorts.account(store, id, o.payWay.toUpperCase(Locale.ROOT));
                return Xml.pack("WithdrawDetailQueryToPack", "ReturnFlag", OK, "Amount", o.fee, "Time", time(o.time),
                        "StepFlag", stateText(o), "FailCause", o.failCause,
                        "BankName", card == null ? o.payWay : card[1], "AccountBank", card == null ? "" : card[2],
                        "BankCardNo", card == null ? "" : card[3], "BankCardName", card == null ? "" : card[4]);
            }
        }
        return Xml.pack("WithdrawDetailQueryToPack", "ReturnFlag", FAIL, "ReturnText", "提现记录不存在");
    }

    private static String addCard(Store store, Call call) {
        String id = call.get("MemberID");
        if (!known(store, id)) {
            return noMember("BankCardIncreaseToPack");
        }
        if (call.get("BankCardNo").isEmpty() || call.get("BankCardName").isEmpty()) {
            return Xml.pack("BankCardIncreaseToPack", "ReturnFlag", FAIL, "ReturnText", "账号和户名不能为空");
        }
        String cardId = "B" + (store.bankCards.size() + 1);
        store.bankCards.put(cardId, new String[]{id, call.get("BankName"), call.get("AccountBank"),
                call.get("BankCardNo"), call.get("BankCardName")});
        return Xml.pack("BankCardIncreaseToPack", "ReturnFlag", OK, "BankCardID", cardId);
    }

    private static String modifyCard(Store store, Call call) {
        String[] card = store.bankCards.get(call.get("BankCardID"));
        if (card == null || !card[0].equals(call.get("MemberID"))) {
            return Xml.pack("BankCardModifyToPack", "ReturnFlag", FAIL, "ReturnText", "账户不存在");
        }
        card[3] = call.get("BankCardNo");
        card[4] = call.get("BankCardName");
        return Xml.pack("BankCardModifyToPack", "ReturnFlag", OK, "BankCardID", call.get("BankCardID"));
    }

    /** A recharge order is stored unpaid; nothing here ever pays it. */
    private static String rechargeOrder(Store store, Call call, String payWay, String root) {
        String id = call.get("MemberID");
        if (!known(store, id)) {
            return noMember(root);
        }
        String fee = call.get("Total_Fee");
        float amount;
        try {
            amount = Float.parseFloat(fee.trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "充值金额无效");
        }
        Store.Order order = new Store.Order();
        order.id = call.get("Out_Trade_No");
        order.memberId = id;
        order.kind = "Recharge";
        order.payWay = payWay;
        order.fee = fee;
        order.state = "Unpaid";
        store.orders.add(order);
        return Xml.pack(root, "ReturnFlag", OK, "Out_Trade_No", order.id);
    }

    static StringBuilder open(String root) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><").append(root).append('>');
        Xml.element(sb, "ReturnFlag", OK);
        return sb;
    }

    static void record(StringBuilder sb, String... pairs) {
        sb.append("<Record>");
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Xml.element(sb, pairs[i], pairs[i + 1]);
        }
        sb.append("</Record>");
    }

    static String close(StringBuilder sb, String root) {
        return sb.append("</").append(root).append('>').toString();
    }

    private static String feedback(Store store, Call call) {
        if (!known(store, call.get("MemberID"))) {
            return noMember("FeedbackIncreaseToPack");
        }
        if (call.get("Content").trim().isEmpty()) {
            return Xml.pack("FeedbackIncreaseToPack", "ReturnFlag", FAIL, "ReturnText", "反馈内容不能为空");
        }
        store.feedbacks.add(new String[]{call.get("MemberID"), call.get("Content")});
        return Xml.pack("FeedbackIncreaseToPack", "ReturnFlag", OK);
    }

    /** Members ranked by the chat coins they earned ("Receipt") or spent ("Payment") on gifts, highest first. */
    private static String leaderboard(Store store, String kind, String root, Call call) {
        java.util.Map<String, Integer> totals = new java.util.LinkedHashMap<>();
        for (Store.LedgerEntry e : store.walletLedger) {
            if (kind.equals(e.kind) && e.name.startsWith(GIFT_PREFIX)) {
                totals.merge(e.memberId, e.amount, Integer::sum);
            }
        }
        java.util.List<java.util.Map.Entry<String, Integer>> sorted = new java.util.ArrayList<>(totals.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        int size = parseInt(call.get("PageSize"));
        StringBuilder sb = open(root);
        for (int i = 0; i < sorted.size() && (size <= 0 || i < size); i++) {
            Store.Member m = store.members.get(sorted.get(i).getKey());
            record(sb, "Rank", String.valueOf(i + 1), "MemberID", sorted.get(i).getKey(),
                    "Nickname", m == null ? "" : m.nickname, "IconImage", m == null ? "" : m.avatar,
                    "Value", String.valueOf(sorted.get(i).getValue()));
        }
        return close(sb, root);
    }

    /** The code sent to that phone by SendAuthCode. */
    private static String verifyCode(Store store, Call call) {
        String phone = GuardPorts.splitPhone(call.get("PhoneNumber"))[1];
        String code = store.authCodes.get(phone);
        if (code == null || !code.equals(call.get("AuthCode"))) {
            return Xml.pack("AuthCodeVerifyToPack", "ReturnFlag", FAIL + "$AuthCode_Error$", "ReturnText", "验证码错误，请重新输入");
        }
        return Xml.pack("AuthCodeVerifyToPack", "ReturnFlag", OK);
    }

    /**
     * Binds a phone no other member uses ("Bind": the password becomes the phone login password;
     * "ChangeBind": the member's bound phone is replaced, the password must be the login password).
     * The code was verified before, and is used up here.
     */
    private static String bindPhone(Store store, Call call) {
        Store.Member member = store.members.get(call.get("MemberID"));
        if (member == null) {
            return noMember("AccountBindToPack");
        }
        boolean change = "ChangeBind".equals(call.get("Operate"));
        if (!(change || "Bind".equals(call.get("Operate"))) || !"PhoneNumber".equals(call.get("AccountType"))) {
            return Xml.pack("AccountBindToPack", "ReturnFlag", FAIL, "ReturnText", "不支持的绑定方式");
        }
        if (change && (member.phone == null || !call.get("PassWord").equals(member.password))) {
            return Xml.pack("AccountBindToPack", "ReturnFlag", FAIL + "$PassWord_Error$", "ReturnText", "登录密码错误");
        }
        String[] phone = GuardPorts.splitPhone(call.get("Account"));
        Store.Member owner = store.byPhone(phone[1]);
        if (owner != null && owner != member) {
            return Xml.pack("AccountBindToPack", "ReturnFlag", FAIL + "$Phone_Exist$", "ReturnText", "该手机号已被其他账号绑定");
        }
        if (!store.authCodes.containsKey(phone[1])) {
            return Xml.pack("AccountBindToPack", "ReturnFlag", FAIL + "$AuthCode_Error$", "ReturnText", "请先获取验证码");
        }
        if (!call.get("PassWord").matches("\\S{6,16}")) {
            return Xml.pack("AccountBindToPack", "ReturnFlag", FAIL + "$PassWord_Error$", "ReturnText", "密码为6到16位");
        }
        store.authCodes.remove(phone[1]);
        member.areaCode = phone[0];
        member.phone = phone[1];
        member.password = call.get("PassWord");
        return Xml.pack("AccountBindToPack", "ReturnFlag", OK, "PhoneNumber", phone[1]);
    }

    /** The login password of a member, checked against the phone bound to them. */
    private static String verifyPassword(Store store, Call call) {
        Store.Member member = store.members.get(call.get("MemberID"));
        if (member == null) {
            return noMember("PasswordVerifyToPack");
        }
        String phone = GuardPorts.splitPhone(call.get("PhoneNumber"))[1];
        if (!phone.equals(member.phone) || !call.get("PassWord").equals(member.password)) {
            return Xml.pack("PasswordVerifyToPack", "ReturnFlag", FAIL + "$PassWord_Error$", "ReturnText", "登录密码错误");
        }
        return Xml.pack("PasswordVerifyToPack", "ReturnFlag", OK);
    }

    /** A new password for the member of that phone, after its code was verified (the code is used up). */
    private static String modifyPassword(Store store, Call call) {
        String phone = GuardPorts.splitPhone(call.get("PhoneNumber"))[1];
        Store.Member member = store.byPhone(phone);
        if (member == null) {
            return Xml.pack("PasswordModifyToPack", "ReturnFlag", FAIL + "$Phone_None$", "ReturnText", "该手机号尚未注册");
        }
        if (!call.get("PassWord").matches("\\S{6,16}")) {
            return Xml.pack("PasswordModifyToPack", "ReturnFlag", FAIL + "$PassWord_Error$", "ReturnText", "密码为6到16位");
        }
        if (store.authCodes.remove(phone) == null) {
            return Xml.pack("PasswordModifyToPack", "ReturnFlag", FAIL + "$AuthCode_Error$", "ReturnText", "请先获取验证码");
        }
        member.password = call.get("PassWord");
        return Xml.pack("PasswordModifyToPack", "ReturnFlag", OK);
    }

    /** "0" hides the member from others, "1" shows them. */
    private static String visibility(Store store, Call call) {
        String id = call.get("MemberID");
        if (!known(store, id)) {
            return noMember("MemberIsVisibleModifyToPack");
        }
        String visible = call.get("IsVisible");
        if (!"0".equals(visible) && !"1".equals(visible)) {
            return Xml.pack("MemberIsVisibleModifyToPack", "ReturnFlag", FAIL, "ReturnText", "参数错误");
        }
        if ("0".equals(visible)) {
            store.hiddenMembers.add(id);
        } else {
            store.hiddenMembers.remove(id);
        }
        return Xml.pack("MemberIsVisibleModifyToPack", "ReturnFlag", OK, "IsVisible", visible);
    }

    /** A file sent as Base64 (FileData) is kept in the store; its address is given back. */
    private static String saveClip(StandInServer server, Call call) {
        Store store = server.store;
        if (!known(store, call.get("MemberID"))) {
            return noMember("SaveClipToPack");
        }
        byte[] data;
        try {
            data = java.util.Base64.getDecoder().decode(call.get("FileData"));
        } catch (IllegalArgumentException e) {
            data = new byte[0];
        }
        if (data.length == 0) {
            return Xml.pack("SaveClipToPack", "ReturnFlag", FAIL + "$File_Empty$", "ReturnText", "文件为空");
        }
        String unid = call.get("MemberID") + "_" + call.get("FileType") + "_" + (store.files.size() + 1);
        store.files.put(unid, data);
        return Xml.pack("SaveClipToPack", "ReturnFlag", OK, "Unid", unid, "HttpFile", server.fileUrl(unid));
    }
}
