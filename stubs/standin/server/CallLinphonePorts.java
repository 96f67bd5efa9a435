/*
 * Part of the back-end stand-in: the ports of the older Linphone calls — call logs, tolls,
 * price grades, grab-chat requests and their cancel, call gifts, refund reasons and applications,
 * evaluations. Replies are computed from the request and the Store.
 */
package standin.server;

public class CallLinphonePorts {

    static final String OK = CallPorts.OK;
    static final String FAIL = CallPorts.FAIL;

    static void register(StandInServer server) {
        Store store = server.store;
        for (String port : new String[]{"KnowCallHangVerify", "KnowCallTouchVerify"}) {
            server.port(port, call -> {
                if (call.get("CallID").isEmpty()) {
                    return Xml.pack(port + "ToPack", "ReturnFlag", FAIL, "ReturnText", "缺少呼叫编号");
                }
                store.calls.logs.add(new String[]{port, call.get("CallID"), call.get("CallStatus"), call.get("Duration")});
                return Xml.pack(port + "ToPack", "ReturnFlag", OK);
            });
        }
        for (String port : new String[]{"RefundApplyQuery", "CAChatRefundApplyQuery"}) {
            server.port(port, call -> {
                StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><" + port + "ToPack>");
                Xml.element(sb, "ReturnFlag", store.members.containsKey(call.get("Dialer")) ? OK : FAIL);
                for (String reason : store.refundReasons) {
                    Xml.element(sb.append("<Reason>"), "Content", reason).append("</Reason>");
                }
                return sb.append("</").append(port).append("ToPack>").toString();
            });
        }
        for (String port : new String[]{"RefundDialerApplying", "CAChatCallRefundDialerApplying"}) {
            server.port(port, call -> refundApplying(store, port, call));
        }
        server.port("CAChatRefundVerify", call -> refundVerify(store, call));
        for (String port : new String[]{"ConsumeChatCallEvaluateModify", "ProvideChatEvaluateModify"}) {
            server.port(port, call -> {
                String stars = call.get("EvaluateMark");
                if (!stars.matches("[1-5]")) {
                    return Xml.pack(port + "ToPack", "ReturnFlag", FAIL, "ReturnText", "请先选择评价星级");
                }
                store.callRatings.add(new String[]{port, call.get("CallID"), call.get("Dialer"), call.get("Picker"), stars});
                return Xml.pack(port + "ToPack", "ReturnFlag", OK, "ReturnText", "评价成功");
            });
        }
        server.port("ChargeGradeBrowse", call -> {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><ChargeGradeBrowseToPack>");
            Xml.element(sb, "ReturnFlag", OK);
            for (String[] g : store.chargeGrades) {
                if (g[0].equals(call.get("ChargeType"))) {
                    Xml.element(sb.append("<ChargeGrade>"), "GradeName", g[1]);
                    Xml.element(Xml.element(sb, "GradeDescription", g[2]), "GradePrice", g[3]).append("</ChargeGrade>");
                }
            }
            return sb.append("</ChargeGradeBrowseToPack>").toString();
        });
        server.port("CAChatCallBuild", call -> consumeCall(store, call));
        server.port("CAChatCallToll", call -> consumeToll(store, call));
        for (String port : new String[]{"CAChatCallReset", "CAChatCallModify"}) {
            server.port(port, call -> {
                java.util.Map<String, String> request = store.consumeRequests.get(call.get("CallID"));
                if (request == null || !request.get("Dialer").equals(call.get("Dialer"))) {
                    return Xml.pack(port + "ToPack", "ReturnFlag", FAIL, "ReturnText", "通话不存在");
                }
                request.put(port.equals("CAChatCallReset") ? "Reset" : "Credit", call.get("Status"));
                return Xml.pack(port + "ToPack", "ReturnFlag", OK, "CallID", call.get("CallID"), "Status", call.get("Status"));
            });
        }
        server.port("CallGiftPresentedQuery", call -> {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><CallGiftPresentedQueryToPack>");
            Xml.element(sb, "ReturnFlag", OK);
            for (String[] g : store.calls.gifts) {
                if (g[0].equals(call.get("CallID")) && g[1].equals(call.get("MemberID"))) {
                    Xml.element(sb.append("<Gift>"), "GiftID", g[3]);
                    Xml.element(sb, "GiftName", g[4]).append("</Gift>");
                }
            }
            return sb.append("</CallGiftPresentedQueryToPack>").toString();
        });
    }

    /** A caller's refund application for a call, stored with its reason and recording; one per call. */
    private static String refundApplying(Store store, String port, Call call) {
        String root = port + "ToPack";
        String callId = call.get("CallID");
        if (callId.isEmpty() || !store.members.containsKey(call.get("Dialer"))) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "退款申请信息不全");
        }
        if (call.get("RefundContent").isEmpty()) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "请填写退款原因");
        }
        for (String[] a : store.refundApplications) {
            if (a[1].equals(callId)) {
                return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "该通话已申请过退款");
            }
        }
        store.refundApplications.add(new String[]{port, callId, call.get("Dialer"), call.get("Picker"),
                call.get("RefundContent"), call.get("RecordUrl")});
        return Xml.pack(root, "ReturnFlag", OK, "ReturnText", "退款申请已提交，请等待审核");
    }

    /**
     * Find-someone call stages: ConsumeWaiting opens a request (the caller must afford a minute; the
     * members of the wanted gender receive it), ConsumeCancel withdraws a waiting one, any later stage
     * is recorded on the request.
     */
    private static String consumeCall(Store store, Call call) {
        String root = "CAChatCallBuildToPack";
        String callId = call.get("CallID");
        String dialer = call.get("Dialer");
        java.util.Map<String, String> request = store.consumeRequests.get(callId);
        if ("ConsumeWaiting".equals(call.get("Status"))) {
            if (!store.members.containsKey(dialer) || callId.isEmpty() || request != null) {
                return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "求聊信息有误");
            }
            int price = call.get("ChatPrice").matches("[0-9]{1,6}") ? Integer.parseInt(call.get("ChatPrice")) : 0;
            int balance = store.wallet(dialer).balance;
            if (price <= 0 || balance < price) {
                return Xml.pack(root, "ReturnFlag", CallPorts.BALANCE, "ReturnText", "余额不足，请先充值");
            }
            request = new java.util.LinkedHashMap<>();
            for (String name : new String[]{"CallID", "Dialer", "ChatType", "ChatGender", "TakeWord", "ChatPrice"}) {
                request.put(name, call.get(name));
            }
            request.put("Status", "ConsumeWaiting");
            store.consumeRequests.put(callId, request);
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><" + root + ">");
            Xml.element(sb, "ReturnFlag", OK);
            Xml.element(Xml.element(Xml.element(sb, "CallID", callId), "OverTime", "120"), "AccountBalance", String.valueOf(balance));
            for (Store.Member m : store.members.values()) {
                if (!m.id.equals(dialer) && m.gender.equals(call.get("ChatGender"))) {
                    Xml.element(sb.append("<Picker>"), "IconImage", m.avatar).append("</Picker>");
                }
            }
            return sb.append("</").append(root).append(">").toString();
        }
        if (request == null || !request.get("Dialer").equals(dialer)) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "求聊不存在");
        }
        if ("ConsumeCancel".equals(call.get("Status")) && !"ConsumeWaiting".equals(request.get("Status"))) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "求聊已结束");
        }
        request.put("Status", call.get("Status"));
        return Xml.pack(root, "ReturnFlag", OK, "CallID", callId, "Status", call.get("Status"));
    }

    /** May the caller of a find-someone call ask for a refund: own call, not yet applied, three a day at most. */
    private static String refundVerify(Store store, Call call) {
        String root = "CAChatRefundVerifyToPack";
        java.util.Map<String, String> request = store.consumeRequests.get(call.get("CallID"));
        if (request == null || !request.get("Dialer").equals(call.get("Dialer"))) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "通话不存在");
        }
        int mine = 0;
        for (String[] a : store.refundApplications) {
            if (a[1].equals(call.get("CallID"))) {
                return Xml.pack(root, "ReturnFlag", "#FAILURE#$Applied$", "ReturnText", "#FAILURE#$该通话已申请过退款$");
            }
            mine += a[2].equals(call.get("Dialer")) ? 1 : 0;
        }
        if (mine >= 3) {
            return Xml.pack(root, "ReturnFlag", "#FAILURE#$MoreThanTimesDay$", "ReturnText", "#FAILURE#$今天的退款次数已用完$");
        }
        return Xml.pack(root, "ReturnFlag", OK);
    }

    /**
     * One minute of a find-someone call: the caller's wallet pays the price, the provider receives 60 %;
     * with too little left the reply says BalanceInsufficient and nothing is charged.
     */
    private static String consumeToll(Store store, Call call) {
        String root = "CAChatCallTollToPack";
        java.util.Map<String, String> request = store.consumeRequests.get(call.get("CallID"));
        if (request == null || !request.get("Dialer").equals(call.get("Dialer"))) {
            return Xml.pack(root, "ReturnFlag", FAIL, "Status", "CallException", "ReturnText", "通话不存在");
        }
        String dialer = call.get("Dialer");
        String picker = call.get("Picker").isEmpty() ? request.getOrDefault("Picker", "") : call.get("Picker");
        int price = Integer.parseInt(request.get("ChatPrice"));
        Store.Wallet wallet = store.wallet(dialer);
        if (wallet.balance < price) {
            return Xml.pack(root, "ReturnFlag", OK, "Status", "BalanceInsufficient", "Message", String.valueOf(wallet.balance));
        }
        wallet.balance -= price;
        store.wallet(picker).balance += price * 60 / 100;
        request.put("Picker", picker);
        request.put("Tolled", String.valueOf(Integer.parseInt(request.getOrDefault("Tolled", "0")) + 1));
        for (String[] entry : new String[][]{{dialer, "Payment", String.valueOf(price)}, {picker, "Receipt", String.valueOf(price * 60 / 100)}}) {
            Store.LedgerEntry e = new Store.LedgerEntry();
            e.id = String.valueOf(store.walletLedger.size() + 1);
            e.memberId = entry[0];
            e.kind = entry[1];
            e.name = "求聊通话";
            e.amount = Integer.parseInt(entry[2]);
            store.walletLedger.add(e);
        }
        return Xml.pack(root, "ReturnFlag", OK, "Status", "CallTalking", "Message", String.valueOf(wallet.balance));
    }
}
