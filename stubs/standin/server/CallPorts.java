/*
 * Part of the back-end stand-in: the call ports — call build/answer/refuse/hang and per-minute
 * tolls (ProvideChatCall, ProvideChatToll), incoming-call status, in-call config, lucky cards,
 * notes, gifts, quick phrases and game results, grab-chat matching, call logs, evaluations and
 * reports. Money moves between the members' wallets (Store.wallet) and is written to the ledger.
 */
package standin.server;

import java.util.UUID;

public class CallPorts {

    static final String OK = "#SUCCESS#";
    static final String FAIL = "#FAILURE#";
    static final String BALANCE = "#BALANCE#";

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("ProvideChatCall", call -> provideChatCall(store, call));
        server.port("ProvideChatToll", call -> toll(store, call));
        server.port("CmdNoticePull", call -> pullNotices(store, call));
        server.port("CallStatus", call -> {
            store.calls.statuses.add(new String[]{call.get("CallID"), call.get("CallStatus")});
            return Xml.pack("CallStatusToPack", "ReturnFlag", OK);
        });
        server.port("MemberRoleQuery", call -> Xml.pack("MemberRoleQueryToPack", "ReturnFlag", OK,
                "IsVip", isVip(store, call.get("MemberID")) ? "Yes" : "No"));
        server.port("QueryActivityConfigBrowse", call -> Xml.pack("QueryActivityConfigBrowseToPack", "ReturnFlag", OK,
                "ScorePopUpTime", String.valueOf(store.calls.scorePopUpTime), "ScoringPopUpSwitch", store.calls.scoringPopUpSwitch,
                "PopUpTips", store.calls.popUpTips, "PopUpTipSwitch", store.calls.popUpTipSwitch, "DefaultPopUpTips", ""));
        server.port("CallCardReceive", call -> cardReceive(store, call));
        server.port("CallNoticeSend", call -> note(store, call));
        server.port("CallEvaluate", call -> evaluate(store, call));
        server.port("GiftSend", call -> giftSend(store, call));
        server.port("CallGiftQuery", call -> callGifts(store, call));
        server.port("XyqSend", call -> {
            store.calls.xyqs.add(new String[]{call.get("MemberID"), call.get("TargetMemberID"), call.get("Text")});
            return Xml.pack("XyqSendToPack", "ReturnFlag", OK);
        });
        server.port("ProvideChatContent", call -> {
            store.calls.gameResults.add(new String[]{call.get("CallID"), call.get("Duration"), call.get("SenderID"), call.get("ReceiverID")});
            return Xml.pack("ProvideChatContentToPack", "ReturnFlag", OK);
        });
        for (String port : new String[]{"CallHangLog", "CallTouchLog"}) {
            server.port(port, call -> log(store, port, call.get("CallID"), call.get("Action"), call.get("Duration")));
        }
        for (String port : new String[]{"CACallHangVerify", "CACallTouchVerify"}) {
            server.port(port, call -> log(store, port, call.get("CallID"), call.get("CallStatus"), call.get("Duration")));
        }
        server.port("CAChatMatch", call -> match(store, call));
        server.port("CAChatMatchCancel", call -> matchState(store, call, "Cancelled"));
        server.port("CAChatMatchJoined", call -> matchState(store, call, "Joined"));
        server.port("CallReportItems", call -> reportItems(store, "CallReportItemsToPack"));
        server.port("ReportTypeQuery", call -> reportItems(store, "ReportTypeQueryToPack"));
        server.port("CallReportSubmit", call -> report(store, "CallReportSubmit", call, call.get("ReporterRole")));
        server.port("CACallReportSubmit", call -> report(store, "CACallReportSubmit", call, call.get("ReportType")));
        server.port("DialerReportSubmit", call -> report(store, "DialerReportSubmit", call, "Dialer"));
        server.port("PickerReportSubmit", call -> report(store, "PickerReportSubmit", call, "Picker"));
    }

    private static boolean isVip(Store store, String memberId) {
        return "1".equals(store.settings(memberId).vipStatus);
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the member can pay a minute at the price: from the balance, or (video calls) from free dial minutes. */
    static boolean canPay(Store store, String memberId, int price, boolean video) {
        Store.Wallet w = store.wallet(memberId);
        return w.balance >= price || video && w.freeDialTime > 0;
    }

    /** Pays one minute of the call: a free dial minute first (video), else coins from the dialer to the picker. */
    private static void payMinute(Store store, CallData.Record r) {
        Store.Wallet w = store.wallet(r.dialer);
        if ("Video".equals(r.type) && w.freeDialTime > 0) {
            w.freeDialTime--;
        } else if (w.balance >= r.price) {
            pay(store, r.dialer, r.picker, r.price, "通话");
            r.cost += r.price;
        }
        r.tolledMinutes++;
    }

    /** Queues a call notice for the picker of a provide call, which the message core hands to the picker's app. */
    private static void notice(Store store, CallData.Record r, String type) {
        if (!"Provide".equals(r.channel)) {
            return;
        }
        Store.Member dialer = store.members.get(r.dialer);
        String body = Xml.pack("ProvideChatCallPack", "CallID", r.id, "Status", "Dial", "DialMemberID", r.dialer,
                "PickMemberID", r.picker, "CallType", r.type, "Channel", r.channel,
                "DialNickName", dialer == null ? "" : dialer.nickname, "DialIconImage", dialer == null ? "" : dialer.avatar);
        String notice = "<Notice>" + Xml.element(new StringBuilder(), "Type", type) + Xml.element(new StringBuilder(), "Dialer", r.dialer)
                + Xml.element(new StringBuilder(), "Picker", r.picker) + Xml.element(new StringBuilder(), "Body", body) + "</Notice>";
        store.calls.notices.add(new String[]{r.picker, notice});
    }

    /** The message core's pull: the member's queued notices, oldest first, handed over once. */
    private static String pullNotices(Store store, Call call) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><CmdNoticePullToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        for (java.util.Iterator<String[]> it = store.calls.notices.iterator(); it.hasNext(); ) {
            String[] n = it.next();
            if (n[0].equals(call.get("MemberID"))) {
                Xml.element(sb, "CmdNotice", n[1]);
                it.remove();
            }
        }
        return sb.append("</CmdNoticePullToPack>").toString();
    }

    /** Moves coins from one wallet to another and writes both ledger lines. */
    static void pay(Store store, String from, String to, int amount, String what) {
        if (amount <= 0) {
            return;
        }
        store.wallet(from).balance -= amount;
        store.wallet(to).balance += amount;
        ledger(store, from, "Payment", what, amount);
        ledger(store, to, "Receipt", what, amount);
    }

    private static void ledger(Store store, String memberId, String kind, String what, int amount) {
        Store.LedgerEntry e = new Store.LedgerEntry();
        e.id = String.valueOf(store.walletLedger.size() + 1);
        e.memberId = memberId;
        e.kind = kind;
        e.name = what;
        e.amount = amount;
        store.walletLedger.add(e);
    }

    private static String callReply(Store store, CallData.Record r, String memberId) {
        Store.Member picker = store.members.get(r.picker);
        return Xml.pack("ProvideChatCallToPack", "ReturnFlag", OK, "ReturnText", "", "CallID", r.id,
                "Price", String.valueOf(r.price), "Balance", String.valueOf(store.wallet(memberId).balance),
                "IsVip", isVip(store, r.picker) ? "Yes" : "No", "TitleLevel", "", "RedPacketTime", String.valueOf(store.calls.redPacketTime),
                "GameUrl", "NIM".equals(r.channel) ? store.calls.gameUrl : "", "GameID", "NIM".equals(r.channel) && !store.calls.gameUrl.isEmpty() ? "1" : "",
                "TypeCode", "", "Cost", String.valueOf(r.cost), "PickerNickName", picker == null ? "" : picker.nickname);
    }

    /** Dial (build, price, balance), Answer, Refuse, PickerTalking (busy) and Hang (end and settle). */
    static String provideChatCall(Store store, Call call) {
        String status = call.get("Status");
        String callId = call.get("CallID");
        CallData.Record r = store.calls.calls.get(callId);
        switch (status) {
            case "Dial": {
                String dialer = call.get("DialMemberID");
                Store.Member picker = store.members.get(call.get("PickMemberID"));
                if (!store.members.containsKey(dialer) || picker == null) {
                    return Xml.pack("ProvideChatCallToPack", "ReturnFlag", FAIL + "$Member_None$", "ReturnText", "对方不存在");
                }
                if (dialer.equals(picker.id)) {
                    return Xml.pack("ProvideChatCallToPack", "ReturnFlag", FAIL + "$Self$", "ReturnText", "不能呼叫自己");
                }
                boolean audio = "Audio".equals(call.get("CallType"));
                if (!"Allow".equals(audio ? picker.audioEnabled : picker.videoEnabled)) {
                    return Xml.pack("ProvideChatCallToPack", "ReturnFlag", FAIL + "$Call_Disabled$", "ReturnText", "对方暂未开启该通话方式");
                }
                Store.Coupon coupon = call.get("CouponID").isEmpty() ? null : ProvidePorts.coupon(store, call.get("CouponID"), dialer, picker.id);
                int price = ProvidePorts.discounted(audio ? picker.audioPrice : picker.videoPrice, coupon);
                int balance = store.wallet(dialer).balance;
                if (price > 0 && !canPay(store, dialer, price, !audio)) {
                    return Xml.pack("ProvideChatCallToPack", "ReturnFlag", BALANCE, "ReturnText", "余额不足，请先充值",
                            "Price", String.valueOf(price), "Balance", String.valueOf(balance));
                }
                r = new CallData.Record();
                r.id = callId.isEmpty() ? UUID.randomUUID().toString().replace("-", "").toUpperCase() : callId;
                r.dialer = dialer;
                r.picker = picker.id;
                r.type = audio ? "Audio" : "Video";
                r.channel = call.get("Channel").isEmpty() ? "Provide" : call.get("Channel");
                r.price = price;
                store.calls.calls.put(r.id, r);
                store.memberStatus.put(dialer, "Busy");
                if (coupon != null) {
                    coupon.used = true;
                }
                notice(store, r, "#CMD#$DialWaiting$");
                return callReply(store, r, dialer);
            }
            case "Answer": {
                if (r == null) {
                    r = fromNotice(store, call);
                } else if (!"Dialing".equals(r.status)) {
                    return Xml.pack("ProvideChatCallToPack", "ReturnFlag", FAIL + "$Call_Over$", "ReturnText", "通话已结束");
                }
                r.status = "Talking";
                r.answeredAt = System.currentTimeMillis();
                store.memberStatus.put(r.picker, "Busy");
                return callReply(store, r, r.picker);
            }
            case "Talking": {
                // The dialer reports the peer joined: billing starts.
                if (r == null || "Ended".equals(r.status)) {
                    return Xml.pack("ProvideChatCallToPack", "ReturnFlag", FAIL + "$Call_None$", "ReturnText", "呼叫不存在");
                }
                if (!"Talking".equals(r.status)) {
                    r.status = "Talking";
                    r.answeredAt = System.currentTimeMillis();
                }
                return callReply(store, r, r.dialer);
            }
            case "Refuse":
            case "PickerTalking": {
                if (r == null) {
                    r = fromNotice(store, call);
                }
                r.status = "Refuse".equals(status) ? "Refused" : "Busy";
                store.memberStatus.put(r.dialer, "Idle");
                return callReply(store, r, call.get("PickMemberID"));
            }
            case "Hang": {
                if (r == null) {
                    return Xml.pack("ProvideChatCallToPack", "ReturnFlag", FAIL + "$Call_None$", "ReturnText", "呼叫不存在");
                }
                if (!"Ended".equals(r.status)) {
                    boolean talked = "Talking".equals(r.status);
                    boolean ringing = "Dialing".equals(r.status);
                    r.status = "Ended";
                    r.duration = parseInt(call.get("Duration"));
                    if (talked && r.duration > 0) {
                        // Started minutes not yet tolled are settled now, as far as free minutes and the balance go.
                        int minutes = (r.duration + 59) / 60;
                        while (r.tolledMinutes < minutes) {
                            payMinute(store, r);
                        }
                    } else if (ringing) {
                        notice(store, r, "#CMD#$DialTermination$");
                    }
                    store.memberStatus.put(r.dialer, "Idle");
                    store.memberStatus.put(r.picker, "Idle");
                }
                return callReply(store, r, call.get("DialMemberID"));
            }
            default:
                return Xml.pack("ProvideChatCallToPack", "ReturnFlag", FAIL, "ReturnText", "未知状态");
        }
    }

    /** A call the picker learnt of by notice only is recorded when the picker first answers it. */
    private static CallData.Record fromNotice(Store store, Call call) {
        CallData.Record r = new CallData.Record();
        r.id = call.get("CallID");
        r.dialer = call.get("DialMemberID");
        r.picker = call.get("PickMemberID");
        r.type = "Audio".equals(call.get("CallType")) ? "Audio" : "Video";
        r.channel = call.get("Channel");
        Store.Member picker = store.members.get(r.picker);
        r.price = picker == null ? 0 : "Audio".equals(r.type) ? picker.audioPrice : picker.videoPrice;
        store.calls.calls.put(r.id, r);
        return r;
    }

    /** One minute of a talking call: paid by the dialer, earned by the picker. */
    private static String toll(Store store, Call call) {
        CallData.Record r = store.calls.calls.get(call.get("CallID"));
        if (r == null || !"Talking".equals(r.status)) {
            return Xml.pack("ProvideChatTollToPack", "ReturnFlag", FAIL + "$Call_None$", "ReturnText", "通话不存在");
        }
        int balance = store.wallet(r.dialer).balance;
        if (!canPay(store, r.dialer, r.price, "Video".equals(r.type))) {
            return Xml.pack("ProvideChatTollToPack", "ReturnFlag", BALANCE, "ReturnText", "余额不足", "Balance", String.valueOf(balance),
                    "Price", String.valueOf(r.price));
        }
        payMinute(store, r);
        return Xml.pack("ProvideChatTollToPack", "ReturnFlag", OK, "CallID", r.id, "Price", String.valueOf(r.price),
                "Balance", String.valueOf(store.wallet(r.dialer).balance));
    }

    /** The lucky card of a call is given once. */
    private static String cardReceive(Store store, Call call) {
        CallData.Record r = store.calls.calls.get(call.get("CallID"));
        if (r == null || r.cardReceived) {
            return Xml.pack("CallCardReceiveToPack", "ReturnFlag", FAIL, "ReturnText", "未中奖");
        }
        r.cardReceived = true;
        return Xml.pack("CallCardReceiveToPack", "ReturnFlag", OK, "CardName", "幸运通话卡");
    }

    private static String note(Store store, Call call) {
        if (call.get("Content").trim().isEmpty()) {
            return Xml.pack("CallNoticeSendToPack", "ReturnFlag", FAIL, "ReturnText", "内容为空");
        }
        store.calls.notes.add(new String[]{call.get("CallID"), call.get("MemberID"), call.get("TargetMemberID"), call.get("Content")});
        return Xml.pack("CallNoticeSendToPack", "ReturnFlag", OK);
    }

    private static String evaluate(Store store, Call call) {
        int score = parseInt(call.get("Score"));
        if (score < 1 || score > 5) {
            return Xml.pack("CallEvaluateToPack", "ReturnFlag", FAIL, "ReturnText", "请选择评分");
        }
        store.calls.evaluations.add(new String[]{call.get("CallID"), call.get("Dialer"), call.get("Picker"), String.valueOf(score)});
        return Xml.pack("CallEvaluateToPack", "ReturnFlag", OK);
    }

    /** A gift bought from the sender's balance goes to the receiver's wallet. */
    private static String giftSend(Store store, Call call) {
        Store.Gift gift = store.gift(call.get("GiftID"));
        String from = call.get("MemberID");
        String to = call.get("PersonID");
        if (gift == null || !store.members.containsKey(from) || !store.members.containsKey(to)) {
            return Xml.pack("GiftSendToPack", "ReturnFlag", FAIL, "ReturnText", "礼物不存在");
        }
        if (store.wallet(from).balance < gift.price) {
            return Xml.pack("GiftSendToPack", "ReturnFlag", BALANCE, "ReturnText", "余额不足，请先充值");
        }
        give(store, call.get("GiftSourceID"), from, to, gift.id, gift.price);
        return Xml.pack("GiftSendToPack", "ReturnFlag", OK, "Balance", String.valueOf(store.wallet(from).balance));
    }

    /** Pays a gift at the price from the sender to the receiver and records it under its source (the call it was given in). */
    static void give(Store store, String sourceId, String from, String to, String giftId, int price) {
        Store.Gift gift = store.gift(giftId);
        pay(store, from, to, price, "礼物");
        store.calls.gifts.add(new String[]{sourceId, from, to, giftId, gift == null ? "" : gift.name});
    }

    /** Gifts given to the asking member within the call. */
    private static String callGifts(Store store, Call call) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><CallGiftQueryToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        for (String[] g : store.calls.gifts) {
            if (g[0].equals(call.get("CallID")) && g[2].equals(call.get("MemberID"))) {
                sb.append("<Gift>");
                Xml.element(sb, "GiftID", g[3]);
                Xml.element(sb, "GiftName", g[4]);
                sb.append("</Gift>");
            }
        }
        return sb.append("</CallGiftQueryToPack>").toString();
    }

    private static String log(Store store, String port, String callId, String action, String duration) {
        if (callId.isEmpty()) {
            return Xml.pack(port + "ToPack", "ReturnFlag", FAIL, "ReturnText", "缺少呼叫编号");
        }
        store.calls.logs.add(new String[]{port, callId, action, duration});
        return Xml.pack(port + "ToPack", "ReturnFlag", OK);
    }

    /** Grab-chat match: the consumer must afford a minute; candidates are members of the wanted gender. */
    private static String match(Store store, Call call) {
        String memberId = call.get("MemberID");
        int price = parseInt(call.get("ChatPrice"));
        if (!store.members.containsKey(memberId)) {
            return Xml.pack("CAChatMatchToPack", "ReturnFlag", FAIL, "ReturnText", "用户不存在");
        }
        if (store.wallet(memberId).balance < price) {
            return Xml.pack("CAChatMatchToPack", "ReturnFlag", BALANCE, "ReturnText", "余额不足，请先充值");
        }
        store.calls.matches.put(call.get("CallID"), new String[]{memberId, call.get("ChatType"), call.get("ChatGender"),
                String.valueOf(price), "Matching", ""});
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><CAChatMatchToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        Xml.element(sb, "AvatarSwitchRate", "4");
        Xml.element(sb, "MatchTimeout", "30");
        for (Store.Member m : store.members.values()) {
            if (!m.id.equals(memberId) && m.gender.equals(call.get("ChatGender"))) {
                sb.append("<Candidate>");
                Xml.element(sb, "IconImage", m.avatar);
                sb.append("</Candidate>");
            }
        }
        return sb.append("</CAChatMatchToPack>").toString();
    }

    private static String matchState(Store store, Call call, String state) {
        String[] m = store.calls.matches.get(call.get("CallID"));
        if (m == null) {
            return Xml.pack("CAChatMatchToPack", "ReturnFlag", FAIL, "ReturnText", "匹配不存在");
        }
        m[4] = state;
        if (!call.get("PickerID").isEmpty()) {
            m[5] = call.get("PickerID");
        }
        return Xml.pack("CAChatMatchToPack", "ReturnFlag", OK);
    }

    private static String reportItems(Store store, String root) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><").append(root).append('>');
        Xml.element(sb, "ReturnFlag", OK);
        for (int i = 0; i < store.calls.reportItems.size(); i++) {
            sb.append("<ReportItem>");
            Xml.element(sb, "ItemID", String.valueOf(i + 1));
            Xml.element(sb, "Title", store.calls.reportItems.get(i));
            sb.append("</ReportItem>");
        }
        return sb.append("</").append(root).append('>').toString();
    }

    /** A report needs a reason; the same reporter reports a call once. */
    private static String report(Store store, String port, Call call, String reporter) {
        String root = port + "ToPack";
        if (call.get("Reason").trim().isEmpty()) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "请选择举报原因");
        }
        for (String[] r : store.calls.reports) {
            if (r[1].equals(call.get("CallID")) && r[2].equals(reporter)) {
                return Xml.pack(root, "ReturnFlag", FAIL + "$Report_Forbid$", "ReturnText", "本次通话已举报过");
            }
        }
        store.calls.reports.add(new String[]{port, call.get("CallID"), reporter, call.get("Reason"), call.get("RecordFile"), call.get("ImageFile")});
        return Xml.pack(root, "ReturnFlag", OK);
    }
}
