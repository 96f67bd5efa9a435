/*
 * Part of the back-end stand-in: the ports of the older account screens (old register, code and
 * password ports) and of the group screens that have no port elsewhere (song search). The SMS code
 * itself is GuardBPorts' SendAuthCode (store.authCodes); new-device login is GuardPorts' PhoneLogin.
 */
package standin.server;

import java.util.List;

final class AccountPorts {

    static final String OK = "#SUCCESS#";

    private AccountPorts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("SoundResourceSearch", call -> soundSearch(store, call));
        server.port("PhoneRegist", call -> phoneRegist(store, call));
        // the store keeps no invitation by device, so a device has none
        server.port("InvitationCodeQuery", call -> Xml.pack("InvitationCodeQueryToPack", "ReturnFlag", OK, "InvitationCode", ""));
    }

    /** The old register: the SMS code sent for this phone was checked by AuthCodeVerify before; it is used up here. */
    private static String phoneRegist(Store store, Call call) {
        String[] phone = GuardPorts.splitPhone(call.get("PhoneNumber"));
        if (store.byPhone(phone[1]) != null) {
            return Xml.pack("PhoneRegistToPack", "ReturnFlag", "#FAILURE#$Phone_Exist$", "ReturnText", "该手机号已注册，请直接登录");
        }
        if (store.authCodes.remove(phone[1]) == null) {
            return Xml.pack("PhoneRegistToPack", "ReturnFlag", "#FAILURE#$AuthCode_Error$", "ReturnText", "请先获取验证码");
        }
        if (call.get("PassWord").length() < 6) {
            return Xml.pack("PhoneRegistToPack", "ReturnFlag", "#FAILURE#$PassWord_Error$", "ReturnText", "密码至少6位");
        }
        Store.Member member = store.newMember();
        member.areaCode = phone[0];
        member.phone = phone[1];
        member.password = call.get("PassWord");
        member.deviceId = call.get("DeviceID");
        member.channel = call.get("ChannelID");
        return Xml.pack("PhoneRegistToPack", "ReturnFlag", OK, "ReturnText", "", "MemberID", member.id);
    }

    /** Songs whose name holds the keyword (SongResource) and songs whose singer does (SingerResource), 20 of each from the cursor. */
    private static String soundSearch(Store store, Call call) {
        String keyword = call.get("Keyword").trim().toLowerCase();
        if (keyword.isEmpty()) {
            return Xml.pack("SoundResourceSearchToPack", "ReturnFlag", "#FAILURE#", "ReturnText", "请输入歌曲名/歌手名");
        }
        int cursor = call.get("CursorLocation").matches("\\d+") ? Integer.parseInt(call.get("CursorLocation")) : 0;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><SoundResourceSearchToPack>");
        Xml.element(sb, "ReturnFlag", OK);
        songs(sb, "SongResource", store.songs, keyword, 1, cursor);
        songs(sb, "SingerResource", store.songs, keyword, 2, cursor);
        return sb.append("</SoundResourceSearchToPack>").toString();
    }

    private static void songs(StringBuilder sb, String tag, List<String[]> songs, String keyword, int column, int cursor) {
        int matched = 0;
        for (String[] song : songs) {
            if (!song[column].toLowerCase().contains(keyword) || matched++ < cursor || matched > cursor + 20) {
                continue;
            }
            sb.append('<').append(tag).append('>');
            Xml.element(sb, "ResourceID", song[0]);
            Xml.element(sb, "ResourceName", song[1]);
            Xml.element(sb, "SingerName", song[2]);
            Xml.element(sb, "ResourceUrl", song[3]);
            sb.append("</").append(tag).append('>');
        }
    }
}
