/*
 * Part of the back-end stand-in: the ports of the older generation's message, push and red-packet
 * packs. Replies are computed from the request and the Store.
 */
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

public class MessagePorts {

    private static final String OK = "#SUCCESS#";
    private static final String FAIL = "#FAILURE#";

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("ClientInfoUpload", call -> {
            String memberId = call.get("MemberID");
            if (memberId.isEmpty() || call.get("ClientID").isEmpty()) {
                return Xml.pack("ClientInfoUploadToPack", "ReturnFlag", FAIL, "ReturnText", "参数不全");
            }
            Map<String, String> info = new LinkedHashMap<>(call.fields);
            store.pushClients.put(memberId, info);
            return Xml.pack("ClientInfoUploadToPack", "ReturnFlag", OK);
        });
        server.port("KnowMessageSend", call -> send(store, call));
        server.port("ChatCommentIncrease", call -> comment(store, call));
        server.port("FriendChargeOptionQuery", call -> chargeOption(store, call));
        server.port("FriendChargeOptionSave", call -> chargeOptionSave(store, call));
        server.port("StrangerChargeQuery", call -> strangerCharge(store, call));
        server.port("StrangerChargeSave", call -> strangerChargeSave(store, call));
        server.port("ShareWordQuery", call -> shareWords(server, call));
        server.port("RedPacketMoney", call -> redPacket(server, call, "RedPacketMoneyToPack"));
        server.port("RedPacketQuery", call -> redPacket(server, call, "RedPacketQueryToPack"));
    }

    /** Share words of a module: "10001" invites, "10003"/"10004" the red packet after a call. */
    private static String shareWords(StandInServer server, Call call) {
        String type = call.get("WordType");
        if (!server.store.members.containsKey(call.get("MemberID"))
                || !(type.equals("10001") || type.equals("10003") || type.equals("10004"))) {
            return Xml.pack("ShareWordQueryToPack", "ReturnFlag", FAIL);
        }
        String[] words = words(server, call.get("MemberID"), type);
        return Xml.pack("ShareWordQueryToPack", "ReturnFlag", OK, "ShareTitle", words[0], "ShareText", words[1],
                "ShareUrl", words[2], "ShareImageUrl", words[3]);
    }

    private static String[] words(StandInServer server, String memberId, String type) {
        boolean invite = type.equals("10001");
        return new String[]{invite ? "邀请你来聊天" : "我在聊天中领到了红包", invite ? "下载就能和我聊天" : "聊天也能领红包，一起来",
                server.url() + "share/" + type + "/" + memberId, server.url() + "images/share" + type + ".png"};
    }

    /**
     * The red packet of an ended call, once per party: 1 yuan plus 1 for every full 5 minutes talked
     * (at most 5), credited to the wallet.
     */
    private static String redPacket(StandInServer server, Call call, String root) {
        Store store = server.store;
        String memberId = call.get("MemberID");
        CallData.Record record = store.calls.calls.get(call.get("CallID"));
        if (record == null || !"Ended".equals(record.status)
                || !(memberId.equals(record.dialer) || memberId.equals(record.picker))) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "没有可领取的红包");
        }
        String key = record.id + "|" + memberId;
        if (store.redPackets.containsKey(key)) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "红包已领取");
        }
        int money = Math.min(5, 1 + record.duration / 300);
        store.redPackets.put(key, money);
        store.wallet(memberId).balance += money;
        String[] words = words(server, memberId, "10003");
        return Xml.pack(root, "ReturnFlag", OK, "Money", String.valueOf(money), "Remark", "恭喜你获得" + money + "元红包",
                "ShareTitle", words[0], "ShareText", words[1], "ShareUrl", words[2], "ShareImageUrl", words[3]);
    }

    /**
     * A private message: both members must exist and the receiver must not have blacklisted the
     * sender. A chat message costs what the receiver charges ($BalanceNotEnough$ above the balance);
     * sent with ChargeNotice "Yes" at a price other than the one the sender last paid the receiver,
     * it comes back with that price first ($FirstPrice$ or $PriceChange$, "…$price"). A gift given in
     * a call (TransmittingGift of a call) is paid at its price and recorded as that call's gift. It
     * is kept (with its text in the members' message lobby, and what it cost as Debit) under the id
     * the app gave.
     */
    private static String send(Store store, Call call) {
        String root = "KnowMessageSendToPack";
        String from = call.get("Sender");
        String to = call.get("Receiver");
        if (!store.members.containsKey(from) || !store.members.containsKey(to)) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "用户不存在");
        }
        for (String[] b : store.blacklist) {
            if (b[0].equals(to) && b[1].equals(from)) {
                return Xml.pack(root, "ReturnFlag", FAIL + "$InBlacklist$", "ReturnText", "对方已将你拉黑");
            }
        }
        Call gift = new Call(Map.of(), call.get("MessageBody"));
        boolean callGift = call.get("MessageBody").contains("<TransmittingGift>") && !"Message".equals(gift.get("PortType"));
        int price = callGift ? WalletPorts.parseInt(gift.get("Price")) : charged(call.get("MessageType")) ? messagePrice(store, from, to) : 0;
        if (price > store.wallet(from).balance) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$BalanceNotEnough$", "ReturnText", "余额不足，请先充值");
        }
        int paid = lastPaid(store, from, to);
        if (!callGift && price > 0 && price != paid && "Yes".equals(call.get("ChargeNotice"))) {
            return Xml.pack(root, "ReturnFlag", FAIL + (paid == 0 ? "$FirstPrice$" : "$PriceChange$"), "ReturnText", "私信收费$" + price);
        }
        if (callGift) {
            CallPorts.give(store, gift.get("PortTypeID"), from, to, gift.get("GiftID"), price);
        } else {
            CallPorts.pay(store, from, to, price, "私信");
        }
        Map<String, String> message = new LinkedHashMap<>(call.fields);
        message.put("MessageTime", String.valueOf(System.currentTimeMillis()));
        message.put("Debit", String.valueOf(price));
        store.chatMessages.add(message);
        store.noticeMessages.add(new String[]{from, to, call.get("MessageBody"), "Chat"});
        return Xml.pack(root, "ReturnFlag", OK, "MessageID", call.get("MessageID"), "MessageTime", message.get("MessageTime"),
                "Debit", message.get("Debit"));
    }

    /** Chat messages (to a friend or a stranger) are what the message charge applies to. */
    private static boolean charged(String messageType) {
        return messageType.startsWith("#FRN#") || messageType.startsWith("#STG#");
    }

    /** The receiver's message charge to the sender: its charge toward a friend, else its charge for strangers (0 when free). */
    private static int messagePrice(Store store, String from, String to) {
        Map<String, String> option = store.chargeOptions.getOrDefault(to + "|" + from, Map.of());
        String[] charge = KnowCallPorts.friends(store, from, to) ? new String[]{option.get("MessageChargeFlag"), option.get("MessagePrice")}
                : store.strangerCharges.getOrDefault(to, new String[2]);
        return "Charge".equals(charge[0]) ? WalletPorts.parseInt(charge[1]) : 0;
    }

    /** What the sender last paid the receiver for a chat message (0 when never charged). */
    private static int lastPaid(Store store, String from, String to) {
        int paid = 0;
        for (Map<String, String> m : store.chatMessages) {
            int debit = WalletPorts.parseInt(m.getOrDefault("Debit", "0"));
            if (from.equals(m.get("Sender")) && to.equals(m.get("Receiver")) && charged(m.get("MessageType")) && debit > 0) {
                paid = debit;
            }
        }
        return paid;
    }

    /** A rating of a sent message (a paid image …), once per message. */
    private static String comment(Store store, Call call) {
        String root = "ChatCommentIncreaseToPack";
        String id = call.get("MessageID");
        boolean known = false;
        for (Map<String, String> m : store.chatMessages) {
            known |= id.equals(m.get("MessageID"));
        }
        if (!known || call.get("Comment").isEmpty()) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "消息不存在");
        }
        if (store.chatComments.putIfAbsent(id, call.get("Comment")) != null) {
            return Xml.pack(root, "ReturnFlag", FAIL + "$Commented$", "ReturnText", "已经评价过");
        }
        return Xml.pack(root, "ReturnFlag", OK);
    }

    private static final String[] CHARGE_KEYS = {"VideoChargeFlag", "VideoPrice", "AudioChargeFlag", "AudioPrice",
            "MessageChargeFlag", "MessagePrice"};

    /** A member's charges toward one friend (all free at 30 until saved); its id is "member|friend". */
    private static String chargeOption(Store store, Call call) {
        String root = "FriendChargeOptionQueryToPack";
        String me = call.get("MemberID");
        String friend = call.get("FriendID");
        if (!store.members.containsKey(me) || !store.members.containsKey(friend)) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "用户不存在");
        }
        Map<String, String> option = store.chargeOptions.getOrDefault(me + "|" + friend, Map.of());
        String[] pairs = new String[4 + CHARGE_KEYS.length * 2];
        pairs[0] = "ReturnFlag";
        pairs[1] = OK;
        pairs[2] = "ChargeOptionID";
        pairs[3] = me + "|" + friend;
        for (int i = 0; i < CHARGE_KEYS.length; i++) {
            pairs[4 + 2 * i] = CHARGE_KEYS[i];
            pairs[5 + 2 * i] = option.getOrDefault(CHARGE_KEYS[i], CHARGE_KEYS[i].endsWith("Flag") ? "Free" : "30");
        }
        return Xml.pack(root, pairs);
    }

    /** Saves the charges of a queried option; flags are "Charge" or "Free", prices whole coins. */
    private static String chargeOptionSave(Store store, Call call) {
        String root = "FriendChargeOptionSaveToPack";
        // the friend settings page saves by its two members, the chat settings by the queried option
        String id = call.get("ChargeOptionID").isEmpty() ? call.get("MemberID") + "|" + call.get("FriendID") : call.get("ChargeOptionID");
        String[] ids = id.split("\\|");
        if (ids.length != 2 || !store.members.containsKey(ids[0]) || !store.members.containsKey(ids[1])) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "收费设置不存在");
        }
        Map<String, String> option = new LinkedHashMap<>();
        for (String key : CHARGE_KEYS) {
            String value = call.get(key);
            boolean ok = key.endsWith("Flag") ? value.equals("Charge") || value.equals("Free") : value.matches("\\d+");
            if (!ok) {
                return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "收费设置有误");
            }
            option.put(key, value);
        }
        store.chargeOptions.put(id, option);
        return Xml.pack(root, "ReturnFlag", OK);
    }

    /** A member's charge for messages from strangers ("Free" at 10 until saved); the record is the member's own. */
    private static String strangerCharge(Store store, Call call) {
        String root = "StrangerChargeQueryToPack";
        String me = call.get("MemberID");
        if (!store.members.containsKey(me)) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "用户不存在");
        }
        String[] charge = store.strangerCharges.getOrDefault(me, new String[]{"Free", "10"});
        return Xml.pack(root, "ReturnFlag", OK, "ChargeType", charge[0], "Price", charge[1], "RecordID", me, "RecordOwnerID", me);
    }

    private static String strangerChargeSave(Store store, Call call) {
        String root = "StrangerChargeSaveToPack";
        String me = call.get("MemberID");
        String type = call.get("ChargeType");
        if (!store.members.containsKey(me) || !me.equals(call.get("RecordOwnerID"))) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "收费设置不存在");
        }
        if (!(type.equals("Charge") || type.equals("Free")) || !call.get("Price").matches("\\d+")) {
            return Xml.pack(root, "ReturnFlag", FAIL, "ReturnText", "收费设置有误");
        }
        store.strangerCharges.put(me, new String[]{type, call.get("Price")});
        return Xml.pack(root, "ReturnFlag", OK);
    }
}
