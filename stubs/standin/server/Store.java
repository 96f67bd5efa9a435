/*
 * Part of the back-end stand-in: the one in-memory store that every port reads and writes.
 */
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    /** A registered member. */
    public static class Member {
        public String id;
        public String areaCode = "86";
        public String phone;
        public String password;
        public String token;
        public String deviceId;
        public String nickname = "";
        public String gender = "";
        public String birthday = "";
        public String city = "";
        public String avatar = "";
        /** Third-party account bound to this member: type (QQ/WeChat/SinaWeiBo) and user id. */
        public String userType = "";
        public String userId = "";
        /** Channel tips sent with the phone registration. */
        public String channel = "";
        /** Provide card: SVIP member, call switches ("Allow"), prices per minute, cover, rating (the one copy the Mine page sets). */
        public boolean svip;
        public String videoEnabled = "Allow";
        public String audioEnabled = "Allow";
        public int videoPrice;
        public int audioPrice;
        public String coverImage = "";
        public String coverStory = "";
        public String evaluateMark = "";
        /** The call channel the member accepts calls on: "Provide" (plain dialers) or "NIM" (offer dialers). */
        public String acceptCallType = "Provide";
        /** Chat coins to pay for calls. */
        public int coins;
        public long registerTime = System.currentTimeMillis();
        public long lastActive;
    }

    /** A private-customisation module: members whose gender or city code equals filed ("" = all). */
    public static class CustomizeModule {
        public String detailID;
        public String name;
        public String filed = "";
    }

    /** Provide side: customisation modules (the home config shows module 5 when any), and whether they need SVIP. */
    public final java.util.List<CustomizeModule> customizeModules = new java.util.ArrayList<>();
    public boolean customizeLocked = true;
    /** Advertisements by slot (AdvertiseType or hall Function); each a map of element name to text. */
    public final Map<String, java.util.List<Map<String, String>>> advertisements = new LinkedHashMap<>();
    /** Emoticon groups: id to name, and id to image urls. */
    public final Map<String, String> emoticonCovers = new LinkedHashMap<>();
    public final Map<String, java.util.List<String>> emoticonContents = new LinkedHashMap<>();
    /** Coupon offers waiting for a member (memberID to {chatSum, deadLine, discount}) and coupons made, by unid. */
    public final Map<String, String[]> couponOffers = new LinkedHashMap<>();
    public final Map<String, Coupon> coupons = new LinkedHashMap<>();

    /** A call coupon: its holder pays the discount (a fraction, "0" = free) of the callee's price, once, until the deadline. */
    public static class Coupon {
        public String unid;
        public String memberId;
        public String beMemberId;
        public String chatSum;
        public String deadLine;
        public String discount = "0";
        public boolean used;
    }
    /** Calls authorised: callID to {caller, callee, callType, price}. */
    public final Map<String, String[]> callAuths = new LinkedHashMap<>();
    /** Daily receipts (memberID to yyyy-MM-dd) of free time and free dial time. */
    public final Map<String, String> freeTimeReceived = new LinkedHashMap<>();
    public final Map<String, String> freeDialReceived = new LinkedHashMap<>();
    /** Subject status by member ("0" waiting for an answer), who recalled whom, honor popup invitations. */
    public final Map<String, String> subjectStatus = new LinkedHashMap<>();
    public final Map<String, String> recalledBy = new LinkedHashMap<>();
    public final Map<String, java.util.List<String>> popupCalls = new LinkedHashMap<>();
    /** Private messages sent from a member's page: {from, to, content, source}. */
    public final java.util.List<String[]> noticeMessages = new java.util.ArrayList<>();
    /** Latest app version offered by the update check, its notes and download address ("" = none). */
    public String latestVersion = "";
    public String updateContent = "";
    public String downloadUrl = "";
    /** Sign-in side: whether the version check at start makes an older app update before login. */
    public boolean forceUpdate;
    /** Sign-in side: auto-logins reported at start, {deviceID, loginMode, userType}. */
    public final java.util.List<String[]> autoLogins = new java.util.ArrayList<>();

    /** Member ids have eight digits (the profile screen builds a default nickname from the last six). */
    private final AtomicInteger nextId = new AtomicInteger(10000001);

    public final Map<String, Member> members = new LinkedHashMap<>();

    /** SMS codes sent, by phone number. */
    public final Map<String, String> authCodes = new LinkedHashMap<>();

    /** Channel tips the ChannelConfigBrowse port hands to a registering app ("" = none). */
    public String configurationTips = "";

    /** Files uploaded through the UploadFile port, by the file name the port gave them. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    public Member newMember() {
        Member member = new Member();
        member.id = String.valueOf(nextId.getAndIncrement());
        member.token = java.util.UUID.randomUUID().toString().replace("-", "");
        members.put(member.id, member);
        return member;
    }

    public Member byPhone(String phone) {
        for (Member member : members.values()) {
            if (phone != null && phone.equals(member.phone)) {
                return member;
            }
        }
        return null;
    }

    public Member byUser(String userType, String userId) {
        for (Member member : members.values()) {
            if (userType.equals(member.userType) && userId.equals(member.userId)) {
                return member;
            }
        }
        return null;
    }

    public boolean isComplete(Member member) {
        return !member.nickname.isEmpty() && !member.gender.isEmpty();
    }

    /** Wallet of a member: chat-coin balance and free call minutes. */
    public static class Wallet {
        public int balance;
        public int freeDialTime;
        public int freePickTime;
    }

    /** Standing of a member ("1" = on / yes); call switches, prices and SVIP are kept on the Member. */
    public static class Settings {
        public String noticePrice = "0";
        public String vipStatus = "0";
        public String roleType = "";
        public String roleLevel = "";
        public String titleLevel = "1";
        public String certState = "0";
        public String divideRatio = "50%";
    }

    /** A payment order (VIP, SVIP, recharge) or a withdrawal; state "Unpaid", "Paid", "Pending" or "Failed" (a withdrawal, with its cause). */
    public static class Order {
        public String id;
        public String memberId;
        public String kind;
        public String payWay;
        public String fee;
        public String months = "";
        public String access = "";
        public String state;
        public String failCause = "";
        public long time = System.currentTimeMillis();
    }

    /** A pay package on sale: kind "VIP" or "SVIP". */
    public static class PayPackage {
        public String kind;
        public String months;
        public String price;
        public String originalPrice;
        public String label;
        public String slogan = "";
        public String weiXinShow = "1";
    }

    /** A chat order a man placed for women to grab; state "Open", "Matched" or "Canceled". */
    public static class ChatOrder {
        public String orderId;
        public String callNo;
        public String callerId;
        public String chatType;
        public String price;
        public String state = "Open";
        public String pickerId = "";
        public String callId = "";
        public String netCallId = "";
    }

    public final Map<String, Wallet> wallets = new LinkedHashMap<>();

    public final Map<String, Settings> settings = new LinkedHashMap<>();

    public final java.util.List<Order> orders = new java.util.ArrayList<>();

    public final java.util.List<PayPackage> payPackages = new java.util.ArrayList<>();

    /** "1": WeChat is paid through the wap page, otherwise through the SDK. */
    public String weiXinPaySwitch = "0";

    public final java.util.List<ChatOrder> chatOrders = new java.util.ArrayList<>();

    /** Call status reported by members ("Idle", "Busy" …). */
    public final Map<String, String> memberStatus = new LinkedHashMap<>();

    /** Page views reported: member id and page code. */
    public final java.util.List<String[]> pageViews = new java.util.ArrayList<>();

    /** Copy configuration: each entry WordType, ShowType, Title, Content, LinkUrl. */
    public final java.util.List<Map<String, String>> appWords = new java.util.ArrayList<>();

    {
        addPackage("VIP", "1", "30", "45", "月卡");
        addPackage("VIP", "3", "78", "135", "季卡");
        addPackage("VIP", "12", "258", "540", "年卡");
        addPackage("SVIP", "1", "98", "128", "SVIP月卡");
        addPackage("SVIP", "3", "258", "384", "SVIP季卡");
        addPackage("SVIP", "12", "898", "1536", "SVIP年卡");
    }

    private void addPackage(String kind, String months, String price, String originalPrice, String label) {
        PayPackage p = new PayPackage();
        p.kind = kind;
        p.months = months;
        p.price = price;
        p.originalPrice = originalPrice;
        p.label = label;
        payPackages.add(p);
    }

    public Wallet wallet(String memberId) {
        return wallets.computeIfAbsent(memberId, id -> new Wallet());
    }

    public Settings settings(String memberId) {
        return settings.computeIfAbsent(memberId, id -> new Settings());
    }

    /** The catalogue's gift with that id, or null. */
    public Gift gift(String id) {
        for (Gift g : gifts) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    /* Main frame and notice side (MainPorts). */

    /** Home modules hidden from members, by module code ("1004" provide tab, "1006" acquire tab). */
    public final java.util.Set<String> moduleHidden = new java.util.LinkedHashSet<>();

    /** Memo (remark) names a member gave others: owner id to (other id to {memo name, time stamp}). */
    public final Map<String, Map<String, String[]>> memoNames = new LinkedHashMap<>();

    /** How many of noticeMessages each member had when last browsing the message lobby (later ones to them are unread). */
    public final Map<String, Integer> lobbySeen = new LinkedHashMap<>();
    /** How many entries the Mine page's lists held when each member last looked at them ("memberId|Visits" visits,
     *  "|Gifts" calls.gifts, "|Invites" inviters); later ones to the member are new. */
    public final Map<String, Integer> mineLooked = new LinkedHashMap<>();

    /** A call between two members: type "PV"/"PA", start time (ms), seconds talked (0 = not answered), seen by the callee. */
    public static class CallRecord {
        public String callId;
        public String callerId;
        public String calleeId;
        public String callType = "PV";
        public long time = System.currentTimeMillis();
        public int seconds;
        public boolean seen;
    }

    public final java.util.List<CallRecord> callRecords = new java.util.ArrayList<>();

    /** Intimacy between a man and a woman: grade "1"-"7", whether he holds a call coupon for her. */
    public static class Intimacy {
        public String maleId;
        public String femaleId;
        public String grade = "1";
        public boolean coupon;
    }

    public final java.util.List<Intimacy> intimacies = new java.util.ArrayList<>();

    /** A guard: a man (guarder) guards a woman; state "Wait", "Being" or "Ended"; desc may mark a part with ##. */
    public static class Guard {
        public String guarderId;
        public String guardedId;
        public String state = "Wait";
        public String desc = "";
        public long time = System.currentTimeMillis();
    }

    public final java.util.List<Guard> guards = new java.util.ArrayList<>();

    /** A gift on sale: id, name, price in chat coins, image address. */
    public static class Gift {
        public String id;
        public String name;
        public int price;
        public String imageUrl = "";
    }

    /** The gift catalogue the gift shop and the in-call gift panels list. */
    public final java.util.List<Gift> gifts = new java.util.ArrayList<>();

    {
        String[][] catalogue = {{"1", "玫瑰", "10"}, {"2", "棒棒糖", "20"}, {"3", "香吻", "50"}, {"4", "钻戒", "200"}, {"5", "跑车", "520"}};
        for (String[] row : catalogue) {
            Gift gift = new Gift();
            gift.id = row[0];
            gift.name = row[1];
            gift.price = Integer.parseInt(row[2]);
            gifts.add(gift);
        }
    }

    /** Follows: fromId follows toId (a fan of toId; both ways = friends); seen once toId was told. */
    public static class Follow {
        public String fromId;
        public String toId;
        public boolean seen;
    }

    public final java.util.List<Follow> follows = new java.util.ArrayList<>();

    /* Wallet side (WalletPorts). */

    /** A movement of chat coins: kind "Payment" (spent) or "Receipt" (earned), what for, amount, time (ms). */
    public static class LedgerEntry {
        public String id;
        public String memberId;
        public String kind;
        public String name;
        public int amount;
        public long time = System.currentTimeMillis();
    }

    public final java.util.List<LedgerEntry> walletLedger = new java.util.ArrayList<>();

    /** Payout accounts, the one copy for wallet and invite withdrawals: bankCardID to {memberID, bankName ("ALIPAY",
     *  "WEIXIN" or a bank), accountBank, cardNo (the Alipay account or WeChat open id), cardName (name or WeChat nickname)}. */
    public final Map<String, String[]> bankCards = new LinkedHashMap<>();

    /** Whether WeChat recharge goes through the swiftpass channel. */
    public boolean wftSwitch;

    /** Members hidden from others (invisible mode). */
    public final java.util.Set<String> hiddenMembers = new java.util.LinkedHashSet<>();

    /** Share texts by share code: each entry ShareCode, Title, Content, ImageUrl, Url. */
    public final java.util.List<Map<String, String>> shareConfigs = new java.util.ArrayList<>();

    /** Feedback sent: {memberID, content}. */
    public final java.util.List<String[]> feedbacks = new java.util.ArrayList<>();

    /** Calls and what belongs to them (CallPorts). */
    public final CallData calls = new CallData();

    /* Dynamics (friend circle) side (DynamicPorts). */

    /** A dynamic: author, text, photo file names, view price in chat coins, who praised, who paid. */
    public static class Dynamic {
        public String id;
        public String memberId;
        public String content = "";
        public java.util.List<String> photos = new java.util.ArrayList<>();
        public int price;
        public long time = System.currentTimeMillis();
        public final java.util.List<String> praisedBy = new java.util.ArrayList<>();
        public final java.util.Set<String> paidBy = new java.util.LinkedHashSet<>();
    }

    /** A comment on a dynamic. */
    public static class Comment {
        public String dynamicId;
        public String memberId;
        public String content;
        public long time = System.currentTimeMillis();
    }

    /** Dynamics by id, in release order; ids come from a running counter, never reused. */
    public final Map<String, Dynamic> dynamics = new LinkedHashMap<>();
    public final AtomicInteger nextDynamicId = new AtomicInteger(1);
    public final java.util.List<Comment> comments = new java.util.ArrayList<>();
    /** Reports from the report page: {informer, beInformer, reportType, reportId, content, entrance}. */
    public final java.util.List<String[]> reports = new java.util.ArrayList<>();
    /** View prices a member may set on a dynamic's photos, and how many dynamics a member may release a day. */
    public final java.util.List<String> dynamicPrices = java.util.stream.Stream.concat(java.util.stream.Stream.of("0"),
            java.util.Arrays.stream(com.ixdarix.knowchat.utils.PriceOptions.PRICES)).collect(java.util.stream.Collectors.toCollection(java.util.ArrayList::new)); // free, or the app's price wheel
    public int dynamicDailyLimit = 10;
    /** Last position each member reported when browsing nearby ones: {latitude, longitude}. */
    public final Map<String, double[]> locations = new LinkedHashMap<>();

    /* Contacts, invite rewards and coupons side (GroupPorts). */

    /** Blacklist entries: {ownerId, blockedId}. */
    public final java.util.List<String[]> blacklist = new java.util.ArrayList<>();

    /** Who invited whom: invitee id to inviter id. */
    public final Map<String, String> inviters = new LinkedHashMap<>();

    /** Invite reward left to withdraw or exchange, and earned in all, in fen (1/100 yuan), by member. */
    public final Map<String, Integer> inviteBalance = new LinkedHashMap<>();
    public final Map<String, Integer> inviteEarned = new LinkedHashMap<>();

    /* Member home and short videos (PersonPorts). */

    /** Home-page visits: {owner id, visitor id, time ms}. */
    public final java.util.List<String[]> visits = new java.util.ArrayList<>();
    /** Photos shown on a member's home page, by member id. */
    public final Map<String, java.util.List<String>> photos = new LinkedHashMap<>();
    /** Emotion stories by member id: {name, flag ("" shown, "Auditing", "Hidden")}. */
    public final Map<String, java.util.List<String[]>> stories = new LinkedHashMap<>();
    /** Members forbidden from the audit buttons: "memberId|Forever" or "memberId|Device". */
    public final java.util.Set<String> forbidden = new java.util.LinkedHashSet<>();

    /** A short video: publisher, cover, play address, city code, who liked it, comments. */
    public static class Video {
        public String id;
        public String memberId;
        public String coverUrl = "";
        public String videoUrl = "";
        public String cityCode = "";
        public long time = System.currentTimeMillis();
        public final java.util.Set<String> likedBy = new java.util.LinkedHashSet<>();
        /** Comments in posting order: CommentID, VideoID, CommenterID, NickName, IconImage, Content, CreateTime, Reply… */
        public final java.util.List<Map<String, String>> comments = new java.util.ArrayList<>();
    }

    /** Short videos by id, in release order. */
    public final Map<String, Video> videos = new LinkedHashMap<>();
    /* Photos picked and priced, dynamics and offers released from the old screens (ReleasePorts). */

    /** Price grades (chat coins) a member may ask for a photo; an SVIP member may use all, others up to photoPriceCap. */
    public final java.util.List<String> photoPrices = new java.util.ArrayList<>(java.util.Arrays.asList("2", "5", "10", "20", "50", "100"));
    public int photoPriceCap = 20;
    /** Ratings of a dynamic's photos: {member id, dynamic id, "Nice" or "Bad"}. */
    public final java.util.List<String[]> pictureComments = new java.util.ArrayList<>();
    /** Credit grades by member id (1 when absent), and the grade each business needs (1 when absent). */
    public final Map<String, Integer> creditGrades = new LinkedHashMap<>();
    public final Map<String, Integer> creditNeeds = new LinkedHashMap<>(Map.of("ProvideChatCall", 2));

    /* Messages, push and red packets (MessagePorts). */

    /** Push client info by member id: MemberID, ClientID, NetworkType, Operator, VersionName. */
    public final Map<String, Map<String, String>> pushClients = new LinkedHashMap<>();
    /** Red packets taken after a call: "callId|memberId" to the yuan credited. */
    public final Map<String, Integer> redPackets = new LinkedHashMap<>();
    /** Private messages of the old chat, in sending order: the pack's fields and MessageTime. */
    public final java.util.List<Map<String, String>> chatMessages = new java.util.ArrayList<>();
    /** Ratings of sent messages: message id to the comment. */
    public final Map<String, String> chatComments = new LinkedHashMap<>();

    /* Older Linphone calls (CallLinphonePorts). */

    /** Reasons a caller may pick when applying for a refund. */
    public final java.util.List<String> refundReasons = new java.util.ArrayList<>(java.util.Arrays.asList(
            "语音聊天不出声", "视频未露脸或未开摄像头", "粗暴无礼貌态度差", "聊天敷衍了事", "其他"));
    /** Refund applications: {port, call id, dialer, picker, reason, recording url}. */
    public final java.util.List<String[]> refundApplications = new java.util.ArrayList<>();
    /** Charge grades: {charge type, grade name, description, price per minute}. */
    public final java.util.List<String[]> chargeGrades = new java.util.ArrayList<>(java.util.Arrays.asList(
            new String[]{"CAChat", "普通", "", "100"}, new String[]{"CAChat", "热门", "", "200"}, new String[]{"CAChat", "女神", "", "500"}));
    /** Call ratings: {port, call id, dialer, picker, stars}. */
    public final java.util.List<String[]> callRatings = new java.util.ArrayList<>();
    /** Find-someone requests by call id: CallID, Dialer, ChatType, ChatGender, TakeWord, ChatPrice, Status, Picker. */
    public final Map<String, Map<String, String>> consumeRequests = new LinkedHashMap<>();

    /* Old account screens and group song search (AccountPorts). */

    /** Songs that the song search finds: {id, name, singer, play address}. */
    public final java.util.List<String[]> songs = new java.util.ArrayList<>();

    /* Older member pages, lists and invites (RelationPorts). */

    /** Rewards an inviter earned through each invitee, in fen: invitee id to kind (Register, Call, Charge, Honor, Income) to amount. */
    public final Map<String, Map<String, Integer>> inviteeRewards = new LinkedHashMap<>();

    /** Last position each member's nearby search sent (or a test set): member id to {longitude, latitude}. */
    public final Map<String, double[]> positions = new LinkedHashMap<>();

    /* Old launcher and main screen (MainOldPorts). */

    /** Devices reported on first start: Channel, DeviceID, DeviceIP. */
    public final java.util.List<Map<String, String>> channelDevices = new java.util.ArrayList<>();
    /** Each member's self introduction (signature). */
    public final Map<String, String> introductions = new LinkedHashMap<>();
    /** Charges toward a friend, by "memberId|friendId": the FriendChargeOptionSave fields. */
    public final Map<String, Map<String, String>> chargeOptions = new LinkedHashMap<>();
    /** Charges for messages from strangers by member: {"Charge" or "Free", price}. */
    public final Map<String, String[]> strangerCharges = new LinkedHashMap<>();

    /* Offers issued from the old publish screen (ReleasePorts). */

    /** Offers by chat id: the ProvideChatIssue fields as last issued or modified, with DynamicID. */
    public final Map<String, Map<String, String>> provideChats = new LinkedHashMap<>();

    /** Friend and provide-chat calls over Linphone by CallID: Dialer, Picker, CallTag, ChatID, Price, Status, Tolled. */
    public final Map<String, Map<String, String>> knowCalls = new LinkedHashMap<>();
    /** Callees' tags on their callers: {callId, dialer, picker, EvaluateFlag, HandleFlag, RecordUrl}. */
    public final java.util.List<String[]> dialerEvaluations = new java.util.ArrayList<>();

    /** Ids of dynamic comments (older detail screen): given on first listing, kept by identity. */
    public final Map<Comment, String> commentIds = new java.util.IdentityHashMap<>();
    public final AtomicInteger nextCommentId = new AtomicInteger(1);

    /** Provide-chat offers: who praised each (chatID to member ids). */
    public final Map<String, java.util.Set<String>> provideChatPraises = new LinkedHashMap<>();
    /** Members under an incivility penalty: member id to the reason shown when they publish or reopen an offer. */
    public final Map<String, String> incivilities = new LinkedHashMap<>();
}
