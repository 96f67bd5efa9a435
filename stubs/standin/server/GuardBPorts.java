/*
 * Part of the back-end stand-in: the ports of the sign-in side, part B (SMS code, phone
 * registration, channel config, profile completion, file upload, phone check and password reset).
 * The SMS stand-in: SendAuthCode keeps the code it "sends" in store.authCodes under the phone
 * number without its country code; tests read it from there. The new-device check is the
 * PhoneLogin port's (IsValid No with the code), in GuardPorts.
 */
package standin.server;

import java.security.SecureRandom;
import java.util.Base64;

final class GuardBPorts {

    static final String OK = "#SUCCESS#";

    private static final SecureRandom RANDOM = new SecureRandom();

    private GuardBPorts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("SendAuthCode", call -> sendAuthCode(store, call));
        server.port("PhoneRegister", call -> phoneRegister(store, call));
        server.port("ChannelConfigBrowse", call -> json("ReturnFlag", OK, "ReturnText", "", "ConfigurationTips", store.configurationTips));
        server.port("PerfectInfoSubmit", call -> perfectInfoSubmit(store, call));
        server.port("UploadFile", call -> uploadFile(store, call));
        server.port("PhoneExistVerify", call -> store.byPhone(GuardPorts.splitPhone(call.get("PhoneNumber"))[1]) == null
                ? json("ReturnFlag", "#FAILURE#$Phone_None$", "ReturnText", "该手机号尚未注册")
                : json("ReturnFlag", OK, "ReturnText", ""));
        server.port("PasswordReset", call -> passwordReset(store, call));
    }

    /** Purpose 1 (register) and 4 (bind to an account) need an unregistered phone; 2 (password reset) and 3 (new device) a registered one. */
    private static String sendAuthCode(Store store, Call call) {
        String phone = GuardPorts.splitPhone(call.get("PhoneNumber"))[1];
        if (!phone.matches("\\d{5,15}")) {
            return json("ReturnFlag", "#FAILURE#$Phone_Error$", "ReturnText", "手机号格式不正确");
        }
        boolean registered = store.byPhone(phone) != null;
        boolean needsNew = "1".equals(call.get("Purpose")) || "4".equals(call.get("Purpose"));
        if (needsNew && registered) {
            return json("ReturnFlag", "#FAILURE#$Phone_Exist$", "ReturnText", "该手机号已注册，请直接登录");
        }
        if (!needsNew && !registered) {
            return json("ReturnFlag", "#FAILURE#$Phone_None$", "ReturnText", "该手机号尚未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store.authCodes.put(phone, code);
        return json("ReturnFlag", OK, "ReturnText", "");
    }

    private static String checkCode(Store store, String phone, String authCode) {
        String code = store.authCodes.get(phone);
        return code != null && code.equals(authCode) ? null : "验证码错误，请重新输入";
    }

    private static String phoneRegister(Store store, Call call) {
        String[] phone = GuardPorts.splitPhone(call.get("PhoneNumber"));
        if (store.byPhone(phone[1]) != null) {
            return json("ReturnFlag", "#FAILURE#$Phone_Exist$", "ReturnText", "该手机号已注册，请直接登录");
        }
        String codeError = checkCode(store, phone[1], call.get("AuthCode"));
        if (codeError != null) {
            return json("ReturnFlag", "#FAILURE#$AuthCode_Error$", "ReturnText", codeError);
        }
        if (call.get("PassWord").length() < 6) {
            return json("ReturnFlag", "#FAILURE#$PassWord_Error$", "ReturnText", "密码至少6位");
        }
        store.authCodes.remove(phone[1]);
        Store.Member member = store.newMember();
        member.areaCode = phone[0];
        member.phone = phone[1];
        member.password = call.get("PassWord");
        member.deviceId = call.get("DeviceID");
        member.channel = call.get("VerifyToken");
        return json("ReturnFlag", OK, "ReturnText", "", "MemberID", member.id);
    }

    /** Gender can't be changed later, so it is required; the avatar is the uploaded clip (or full image) when given. */
    private static String perfectInfoSubmit(Store store, Call call) {
        Store.Member member = store.members.get(call.get("MemberID"));
        if (member == null) {
            return json("ReturnFlag", "#FAILURE#$Member_None$", "ReturnText", "用户不存在");
        }
        String gender = call.get("Gender");
        if (!"Male".equals(gender) && !"Female".equals(gender)) {
            return json("ReturnFlag", "#FAILURE#$Gender_Empty$", "ReturnText", "请选择性别");
        }
        if (call.get("Nickname").isEmpty()) {
            return json("ReturnFlag", "#FAILURE#$Nickname_Empty$", "ReturnText", "请填写昵称");
        }
        String avatar = !call.get("IconImageClip").isEmpty() ? call.get("IconImageClip") : call.get("IconImage");
        if (!avatar.isEmpty() && !store.files.containsKey(avatar)) {
            return json("ReturnFlag", "#FAILURE#$Image_None$", "ReturnText", "头像未上传");
        }
        member.nickname = call.get("Nickname");
        member.gender = gender;
        member.birthday = call.get("BirthDate");
        member.city = call.get("City");
        if (!avatar.isEmpty()) {
            member.avatar = avatar;
        }
        return json("ReturnFlag", OK, "ReturnText", "");
    }

    /** The file comes Base64-encoded in FileData; the reply names it for later ports. */
    private static String uploadFile(Store store, Call call) {
        if (!store.members.containsKey(call.get("MemberID"))) {
            return Xml.pack("UploadFileToPack", "ReturnFlag", "#FAILURE#$Member_None$", "ReturnText", "用户不存在");
        }
        byte[] data;
        try {
            data = Base64.getDecoder().decode(call.get("FileData"));
        } catch (IllegalArgumentException e) {
            data = new byte[0];
        }
        if (data.length == 0) {
            return Xml.pack("UploadFileToPack", "ReturnFlag", "#FAILURE#$File_Empty$", "ReturnText", "文件为空");
        }
        String name = call.get("MemberID") + "_" + call.get("FileType") + "_" + (store.files.size() + 1) + extension(call.get("FileName"));
        store.files.put(name, data);
        return Xml.pack("UploadFileToPack", "ReturnFlag", OK, "ReturnText", "", "FileName", name);
    }

    private static String extension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot);
    }

    /** PassWord is the new password; it is set once the SMS code sent for purpose 2 matches. */
    private static String passwordReset(Store store, Call call) {
        String phone = GuardPorts.splitPhone(call.get("PhoneNumber"))[1];
        Store.Member member = store.byPhone(phone);
        if (member == null) {
            return json("ReturnFlag", "#FAILURE#$Phone_None$", "ReturnText", "该手机号尚未注册");
        }
        String codeError = checkCode(store, phone, call.get("AuthCode"));
        if (codeError != null) {
            return json("ReturnFlag", "#FAILURE#$AuthCode_Error$", "ReturnText", codeError);
        }
        if (call.get("PassWord").length() < 6) {
            return json("ReturnFlag", "#FAILURE#$PassWord_Error$", "ReturnText", "密码至少6位");
        }
        store.authCodes.remove(phone);
        member.password = call.get("PassWord");
        return json("ReturnFlag", OK, "ReturnText", "");
    }

    /** {"k1":"v1",…} from name/value pairs. */
    static String json(String... pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
        }
        return sb.append('}').toString();
    }

    private static String quote(String value) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : (value == null ? "" : value).toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
