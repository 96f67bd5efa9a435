/*
 * Part of the back-end stand-in: the ports of the sign-in side, part A (phone and authorize login,
 * auto-login report, version check at start). The start advertisement is served by the
 * AdvertisementQuery port (slot "StartAdvertise", ProvidePorts).
 */
package standin.server;

final class GuardPorts {

    static final String OK = "#SUCCESS#";

    private GuardPorts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("PhoneLogin", call -> phoneLogin(store, call));
        server.port("AuthorizeUserLoginNew", call -> authorizeLogin(store, call));
        server.port("AutoLogin", call -> {
            store.autoLogins.add(new String[]{call.get("DeviceID"), call.get("LoginMode"), call.get("UserType")});
            return Xml.pack("AutoLoginToPack", "ReturnFlag", OK, "ReturnText", "");
        });
        server.port("CheckVersion", call -> checkVersion(store, call));
    }

    /** "(+86)13800000000" -> {"86", "13800000000"}; a number without the prefix keeps area code "86". */
    static String[] splitPhone(String full) {
        if (full.startsWith("(+") && full.indexOf(')') > 0) {
            int close = full.indexOf(')');
            return new String[]{full.substring(2, close), full.substring(close + 1)};
        }
        return new String[]{"86", full};
    }

    /** Password login (IsValid Yes, with the last login's token on an auto login) or SMS-code login (IsValid No, the code sent to that phone). */
    private static String phoneLogin(Store store, Call call) {
        String[] phone = splitPhone(call.get("PhoneNumber"));
        Store.Member member = store.byPhone(phone[1]);
        if (member == null) {
            return Xml.pack("PhoneLoginToPack", "ReturnFlag", "#FAILURE#$Phone_None$", "ReturnText", "该手机号尚未注册，是否立即注册？");
        }
        if ("No".equals(call.get("IsValid"))) {
            String code = store.authCodes.get(phone[1]);
            if (code == null || !code.equals(call.get("AuthCode"))) {
                return Xml.pack("PhoneLoginToPack", "ReturnFlag", "#FAILURE#$AuthCode_Error_Normal$", "ReturnText", "验证码错误");
            }
            store.authCodes.remove(phone[1]);
        } else if (!call.get("Token").isEmpty() && !call.get("Token").equals(member.token) && !call.get("Token").equals(call.get("DeviceID"))) {
            // The token is the member's (from the last login, sent by an auto login) or the logging-in device's own token.
            return Xml.pack("PhoneLoginToPack", "ReturnFlag", "#FAILURE#$Token_Error$", "ReturnText", "登录已失效，请重新登录");
        } else if (!call.get("PassWord").equals(member.password)) {
            return Xml.pack("PhoneLoginToPack", "ReturnFlag", "#FAILURE#$PassWord_Error$", "ReturnText", "密码错误，请重新输入");
        } else if (member.deviceId != null && !member.deviceId.isEmpty() && !member.deviceId.equals(call.get("DeviceID"))) {
            // A password login from another device first verifies by SMS code (IsValid No, above).
            return Xml.pack("PhoneLoginToPack", "ReturnFlag", "#FAILURE#$LoginDeviceID_Change$", "ReturnText", "您在新设备上登录，请先验证");
        }
        member.deviceId = call.get("DeviceID");
        member.lastActive = System.currentTimeMillis();
        return loginReply("PhoneLoginToPack", store, member);
    }

    /** The first sign-in with a third-party account creates its member, whose profile is then incomplete. */
    private static String authorizeLogin(Store store, Call call) {
        String userType = call.get("UserType");
        String userId = call.get("UserID");
        if (userId.isEmpty() || userType.isEmpty()) {
            return Xml.pack("AuthorizeUserLoginToPack", "ReturnFlag", "#FAILURE#$User_None$", "ReturnText", "授权信息不全");
        }
        Store.Member member = store.byUser(userType, userId);
        if (member == null) {
            member = store.newMember();
            member.userType = userType;
            member.userId = userId;
        }
        member.deviceId = call.get("DeviceID");
        member.lastActive = System.currentTimeMillis();
        return loginReply("AuthorizeUserLoginToPack", store, member);
    }

    private static String loginReply(String root, Store store, Store.Member member) {
        return Xml.pack(root,
                "ReturnFlag", OK,
                "ReturnText", "",
                "MemberID", member.id,
                "PhoneNumber", member.phone == null ? "" : member.phone,
                "Nickname", member.nickname,
                "Gender", member.gender,
                "BirthDate", member.birthday,
                "City", member.city,
                "IconImage3", member.avatar,
                "PortPassword", member.token,
                "NIMTokenID", member.token,
                "NodeUnid", "node-1",
                "UDPHostV4", "127.0.0.1",
                "UDPPort", "9000",
                "OnlineInterval", "60",
                "PerfectInfoFlag", store.isComplete(member) ? "Yes" : "No");
    }

    /** UpdateType: "Force" or "Optional" when the store offers a newer version, else "None". */
    private static String checkVersion(Store store, Call call) {
        boolean newer = !store.latestVersion.isEmpty() && compare(store.latestVersion, call.get("AppVersion")) > 0;
        String type = !newer ? "None" : store.forceUpdate ? "Force" : "Optional";
        return Xml.pack("CheckVersionToPack", "ReturnFlag", OK, "UpdateType", type,
                "UpdateContent", newer ? store.updateContent : "", "DownloadUrl", newer ? store.downloadUrl : "");
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
