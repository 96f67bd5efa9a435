/*
 * Part of the back-end stand-in: the ports of the older friend and provide-chat calls (Linphone):
 * call stages (CallPack2), per-minute toll charged to the caller's wallet (the callee earns 60 %),
 * reset and credit events, the callee's answer, the pack of a ringing call for the callee's
 * phone, the callee's civil/incivility tag on the caller, and the provide-call refund check.
 * Replies are computed from the request and the Store.
 */
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

public class KnowCallPorts {

    static final String OK = CallPorts.OK;
    static final String FAIL = CallPorts.FAIL;

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("FriendCall", call -> stage(store, "FriendCallToPack", call));
        // one port for both generations: the older calls' CallPack2 carries CallTag, the current calls' pack does not
        server.port("ProvideChatCall", call -> call.get("CallTag").isEmpty() ? CallPorts.provideChatCall(store, call)
                : stage(store, "ProvideChatCallToPack", call));
        for (String port : new String[]{"FriendCallToll", "ProvideChatCallToll"}) {
            server.port(port, call -> toll(store, port + "ToPack", call));
        }
        for (String port : new String[]{"FriendCallReset", "ProvideChatCallReset", "KnowCallCreditModify"}) {
            server.port(port, call -> {
                Map<String, String> c = store.knowCalls.get(call.get("CallID"));
                if (c == null || !c.get("Dialer").equals(call.get("Dialer"))) {
                    return Xml.pack(port + "ToPack", "ReturnFlag", FAIL, "ReturnText", "通话不存在");
                }
                c.put(port.endsWith("Modify") ? "Credit" : "Reset", port.endsWith("Modify") ? call.get("EventType") : "Yes");
                return Xml.pack(port + "ToPack", "ReturnFlag", OK, "CallID", call.get("CallID"));
            });
        }
        server.port("KnowCallAnswer", call -> {
            Map<String, String> c = store.knowCalls.get(call.get("CallID"));
            if (c == null || !"DialWaiting".equals(c.get("Status"))) {
                return Xml.pack("KnowCallAnswerToPack", "ReturnFlag", FAIL, "ReturnText", "对方已挂断");
            }
            c.put("Status", "PickConfirm");
            return Xml.pack("KnowCallAnswerToPack", "ReturnFlag", OK, "CallID", call.get("CallID"));
        });
        server.port("KnowCallIncoming", call -> {
            for (Map.Entry<String, Map<String, String>> e : store.knowCalls.entrySet()) {
                Map<String, String> c = e.getValue();
                if (c.get("Picker").equals(call.get("Picker")) && c.get("Dialer").equals(call.get("Dialer"))
                        && "DialWaiting".equals(c.get("Status"))) {
                    Store.Member dialer = store.members.get(c.get("Dialer"));
                    return Xml.pack("KnowCallIncomingToPack", "ReturnFlag", OK, "CallID", e.getKey(), "Status", "DialWaiting",
                            "Dialer", c.get("Dialer"), "Picker", c.get("Picker"), "CallTag", c.get("CallTag"),
                            "ChatID", c.get("ChatID"), "NickName", dialer.nickname, "IconImage", dialer.avatar,
                            "CallPrice", c.get("Price"), "Incivility", incivil(store, c.get("Dialer")) ? "Yes" : "No");
                }
            }
            return Xml.pack("KnowCallIncomingToPack", "ReturnFlag", FAIL, "ReturnText", "没有来电");
        });
        server.port("DialerEvaluateModify", call -> {
            Map<String, String> c = store.knowCalls.get(call.get("CallID"));
            String flag = call.get("EvaluateFlag");
            if (c == null || !flag.matches("Civilization|Incivilization")) {
                return Xml.pack("DialerEvaluateModifyToPack", "ReturnFlag", FAIL, "ReturnText", "#FAILURE#$评价信息有误$");
            }
            store.dialerEvaluations.removeIf(e -> e[0].equals(call.get("CallID")));
            store.dialerEvaluations.add(new String[]{call.get("CallID"), c.get("Dialer"), c.get("Picker"), flag,
                    call.get("HandleFlag"), call.get("RecordUrl")});
            return Xml.pack("DialerEvaluateModifyToPack", "ReturnFlag", OK);
        });
        server.port("RefundVerify", call -> {
            Map<String, String> c = store.knowCalls.get(call.get("CallID"));
            if (c == null || !c.get("Dialer").equals(call.get("Dialer"))) {
                return Xml.pack("RefundVerifyToPack", "ReturnFlag", FAIL, "ReturnText", "通话不存在");
            }
            if (incivil(store, call.get("Dialer"))) {
                return Xml.pack("RefundVerifyToPack", "ReturnFlag", "#FAILURE#$IncivilizationUser$");
            }
            for (String[] a : store.refundApplications) {
                if (a[1].equals(call.get("CallID"))) {
                    return Xml.pack("RefundVerifyToPack", "ReturnFlag", "#FAILURE#$Applied$", "ReturnText", "#FAILURE#$该通话已申请过退款$");
                }
            }
            return Xml.pack("RefundVerifyToPack", "ReturnFlag", OK);
        });
    }

    /** Whether a callee has reported this member as uncivil. */
    static boolean incivil(Store store, String memberId) {
        for (String[] e : store.dialerEvaluations) {
            if (e[1].equals(memberId) && "Incivilization".equals(e[3])) {
                return true;
            }
        }
        return false;
    }

    /**
     * A call stage. DialWaiting opens the call after the checks (callee known and allowed, a friend or
     * a live offer, not blacklisted, callee idle, the caller able to pay a minute at the audio or video
     * price its tag names: FA/PA audio, FV/PV video) and replies with the caller's balance; later stages
     * are recorded on the call and end it for both sides.
     */
    private static String stage(Store store, String root, Call call) {
        String callId = call.get("CallID");
        String status = call.get("Status");
        String dialerId = call.get("Dialer");
        String pickerId = call.get("Picker");
        Map<String, String> c = store.knowCalls.get(callId);
        if (!"DialWaiting".equals(status)) {
            if (c == null) {
                return Xml.pack(root, "ReturnFlag", FAIL, "CallID", callId, "Status", "CallException");
            }
            c.put("Status", status);
            if (!"CallTalking".equals(status)) {
                store.memberStatus.put(c.get("Dialer"), "Idle");
                store.memberStatus.put(c.get("Picker"), "Idle");
            }
            return Xml.pack(root, "ReturnFlag", OK, "CallID", callId, "Status", status);
        }
        Store.Member picker = store.members.get(pickerId);
        boolean video = call.get("CallTag").endsWith("V");
        String kind = video ? "Video" : "Audio";
        String refusal = null;
        int price = 0;
        if (c != null || !store.members.containsKey(dialerId) || picker == null) {
            refusal = "CallException";
        } else if (root.startsWith("Provide")) {
            Map<String, String> offer = store.provideChats.get(call.get("ChatID"));
            if (offer == null || "Removed".equals(offer.get("ChatStatus"))) {
                refusal = "KnowChatRemoved";
            } else if ("Pausing".equals(offer.get("ChatStatus"))) {
                refusal = "KnowChatPausing";
            } else if (!"Allow".equals(offer.get(kind + "Allow"))) {
                refusal = "PickerForbid";
            } else {
                price = parseInt(offer.get(kind + "Price"));
            }
        } else if (!friends(store, dialerId, pickerId)) {
            refusal = "FriendNone";
        } else {
            Map<String, String> charge = store.chargeOptions.get(pickerId + "|" + dialerId);
            int own = video ? picker.videoPrice : picker.audioPrice;
            price = charge != null && charge.containsKey(kind + "Price") ? parseInt(charge.get(kind + "Price")) : own;
        }
        if (refusal == null) {
            for (String[] b : store.blacklist) {
                if (b[0].equals(pickerId) && b[1].equals(dialerId)) {
                    refusal = "HisBlack";
                }
            }
        }
        if (refusal == null && "Busy".equals(store.memberStatus.get(pickerId))) {
            refusal = "PickerBusy";
        }
        int balance = store.wallet(dialerId).balance;
        if (refusal == null && balance < price) {
            refusal = "BalanceInsufficient";
        }
        if (refusal != null) {
            return Xml.pack(root, "ReturnFlag", OK, "CallID", callId, "Status", refusal, "AccountBalance", String.valueOf(balance));
        }
        c = new LinkedHashMap<>();
        c.put("Dialer", dialerId);
        c.put("Picker", pickerId);
        c.put("CallTag", call.get("CallTag"));
        c.put("ChatID", call.get("ChatID"));
        c.put("Price", String.valueOf(price));
        c.put("Status", "DialWaiting");
        c.put("Tolled", "0");
        store.knowCalls.put(callId, c);
        store.memberStatus.put(dialerId, "Busy");
        store.memberStatus.put(pickerId, "Busy");
        return Xml.pack(root, "ReturnFlag", OK, "CallID", callId, "Status", "DialWaiting",
                "AccountBalance", String.valueOf(balance), "Incivility", incivil(store, pickerId) ? "Yes" : "No");
    }

    /** One minute of a talking call: the caller pays the price, the callee earns 60 %; too little left: BalanceInsufficient. */
    private static String toll(Store store, String root, Call call) {
        Map<String, String> c = store.knowCalls.get(call.get("CallID"));
        if (c == null || !c.get("Dialer").equals(call.get("Dialer"))) {
            return Xml.pack(root, "ReturnFlag", FAIL, "CallID", call.get("CallID"), "Status", "CallException");
        }
        int price = Integer.parseInt(c.get("Price"));
        Store.Wallet wallet = store.wallet(c.get("Dialer"));
        if (wallet.balance < price) {
            return Xml.pack(root, "ReturnFlag", OK, "CallID", call.get("CallID"), "Status", "BalanceInsufficient",
                    "AccountBalance", String.valueOf(wallet.balance));
        }
        wallet.balance -= price;
        store.wallet(c.get("Picker")).balance += price * 60 / 100;
        c.put("Tolled", String.valueOf(Integer.parseInt(c.get("Tolled")) + 1));
        for (String[] entry : new String[][]{{c.get("Dialer"), "Payment", String.valueOf(price)},
                {c.get("Picker"), "Receipt", String.valueOf(price * 60 / 100)}}) {
            Store.LedgerEntry e = new Store.LedgerEntry();
            e.id = String.valueOf(store.walletLedger.size() + 1);
            e.memberId = entry[0];
            e.kind = entry[1];
            e.name = c.get("CallTag").endsWith("V") ? "视频通话" : "语音通话";
            e.amount = Integer.parseInt(entry[2]);
            store.walletLedger.add(e);
        }
        return Xml.pack(root, "ReturnFlag", OK, "CallID", call.get("CallID"), "Status", "CallTalking",
                "AccountBalance", String.valueOf(wallet.balance));
    }

    static boolean friends(Store store, String a, String b) {
        boolean ab = false, ba = false;
        for (Store.Follow f : store.follows) {
            ab |= f.fromId.equals(a) && f.toId.equals(b);
            ba |= f.fromId.equals(b) && f.toId.equals(a);
        }
        return ab && ba;
    }

    static int parseInt(String s) {
        return s != null && s.matches("[0-9]{1,6}") ? Integer.parseInt(s) : 0;
    }
}
